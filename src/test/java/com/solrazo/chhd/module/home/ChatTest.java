/*
 * Exercises the chat screen, P2PActivity, reached from Home's inquiry, follow-up and drugstore
 * lists. openChat signs in through startHome, switches tab, taps the named row and builds the chat
 * from the intent Home started. It also keeps that Home in the static home field for tests that
 * return to its lists. Checks read the views through row, which scrolls a list to find a text, the
 * IM SDK's local session through MsgService, and the server tables through server and serverRow.
 * Tests may also edit those tables before opening a chat. Helpers that depend on posted work idle
 * the main looper or poll with waitUntil.
 */
package com.solrazo.chhd.module.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.p.lib.widget.dialog.CommonDialogFragment;
import com.solrazo.chhd.module.home.entity.InquiryPerson;
import com.solrazo.chhd.module.home.ui.HomeApplication;
import com.solrazo.chhd.module.home.ui.activitys.CreateRecipeActivity;
import com.solrazo.chhd.module.home.ui.activitys.HistoryUserRecipeActivity;
import com.solrazo.chhd.module.home.ui.activitys.HomeActivity;
import com.solrazo.chhd.module.home.ui.activitys.P2PActivity;
import com.solrazo.chhd.module.home.ui.fragments.DrugstoreInquiryFragment;
import com.solrazo.chhd.module.home.ui.fragments.InquiryFragment;
import com.solrazo.chhd.module.home.ui.fragments.nav.VisitFragment;
import com.solrazo.chhd.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTest {

    @Test
    public void patientChatShowsImNameAndAllTools() {
        P2PActivity chat = openChat("13800000001", InquiryFragment.class, "陈静").get();

        // A short IM account is shown as the title; pat1003 has 7 characters.
        assertEquals("pat1003", text(chat, R.id.tv_name));
        assertEquals("结束问诊", text(chat, R.id.tv_over_inquiry));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_checklist).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_transfer).getVisibility());
    }

    @Test
    public void imNameOverTenCharactersGivesWayToTheDrugstoreName() {
        // patient1004x has 12 characters, over the limit of ten, so the title falls back to the
        // drugstore's name.
        serverRow("inquiries", 1004).addProperty("pAccid", "patient1004x");

        P2PActivity chat = openChat("13800000001", InquiryFragment.class, "杨磊").get();

        assertEquals("仁心大药房", text(chat, R.id.tv_name));
    }

    @Test
    public void drugstoreChatHidesChecklistAndTransfer() {
        P2PActivity chat = openChat("13800000001", DrugstoreInquiryFragment.class, "仁心大药房").get();

        // A drugstore chat shows its own IM account and hides the two tools that patient chats
        // show.
        assertEquals("store1", text(chat, R.id.tv_name));
        assertEquals(View.GONE, chat.findViewById(R.id.ll_checklist).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.ll_transfer).getVisibility());
    }

    @Test
    public void typedMessageIsSentListedAndKeptInTheSession() {
        P2PActivity chat = openChat("13800000001", InquiryFragment.class, "陈静").get();
        EditText input = chat.findViewById(R.id.et_message);

        // Surrounding spaces are trimmed: the list and the IM session hold the text without them,
        // and the input is emptied after sending.
        input.setText("  头晕时请先测血压  ");
        chat.findViewById(R.id.tv_message_send).performClick();

        assertEquals("", input.getText().toString());
        assertTrue(shown(chat, R.id.rv_message, "头晕时请先测血压"));
        assertTrue(sessionHolds("pat1003", "头晕时请先测血压"));
        // A second chat built from the same intent shows the message too, so its list is loaded
        // from the session history and not only from the first screen's memory.
        P2PActivity again = Robolectric.buildActivity(P2PActivity.class, chat.getIntent()).setup().get();
        assertTrue(shown(again, R.id.rv_message, "头晕时请先测血压"));
    }

    @Test
    public void messageSentAfterARestartCarriesTheDoctorsImAccount() {
        signIn("13800000001");
        // A new process: the IM service's memory is gone, the saved IM account and token are left.
        NIMClient.getService(AuthService.class).logout();
        RuntimeEnvironment.getApplication().onCreate();

        P2PActivity chat = openChat("13800000001", InquiryFragment.class, "陈静").get();
        ((EditText) chat.findViewById(R.id.et_message)).setText("请按时服药");
        chat.findViewById(R.id.tv_message_send).performClick();
        List<IMMessage> session = NIMClient.getService(MsgService.class).queryMessageListBySessionId("pat1003");
        assertEquals("请按时服药", session.get(session.size() - 1).getContent());
        // The sender being doc1 shows the app logged the IM service back in with the saved
        // account.
        assertEquals("doc1", session.get(session.size() - 1).getFromAccount());
    }

    @Test
    public void phraseIsAddedEditedSentAndDeletedOnTheServer() {
        P2PActivity chat = openChat("13800000001", InquiryFragment.class, "陈静").get();
        // Switching to the phrase list and waiting for a phrase the server already holds makes
        // sure the list has loaded before one is added.
        chat.findViewById(R.id.tv_often_switch).performClick();
        waitShown(chat, R.id.recyclerview, "如症状加重请及时到医院就诊。");

        chat.findViewById(R.id.tv_often).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("添加常用语", text(dialog, R.id.tv_title));
        ((EditText) dialog.findViewById(R.id.et_tpl_name)).setText("请清淡饮食");
        // Saving stores the phrase on the server under the doctor's user id and lists it, but does
        // not send it as a message.
        dialog.findViewById(R.id.tv_save).performClick();
        waitShown(chat, R.id.recyclerview, "请清淡饮食");
        // phrase returns the server's live row object, so the later check on added sees the edit
        // applied to this same row, not to a new one.
        JsonObject added = phrase("请清淡饮食");
        assertEquals("1", added.get("dUserId").getAsString());
        assertFalse(shown(chat, R.id.rv_message, "请清淡饮食"));

        // iv_set turns on edit mode, which makes each row's edit button visible.
        chat.findViewById(R.id.iv_set).performClick();
        ShadowLooper.idleMainLooper();
        View edit = row(chat, R.id.recyclerview, "请清淡饮食").findViewById(R.id.iv_edit);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("编辑常用语", text(dialog, R.id.tv_title));
        EditText content = dialog.findViewById(R.id.et_tpl_name);
        assertEquals("请清淡饮食", content.getText().toString());
        content.setText("请清淡饮食，少油少盐");
        dialog.findViewById(R.id.tv_save).performClick();
        waitShown(chat, R.id.recyclerview, "请清淡饮食，少油少盐");
        assertEquals("请清淡饮食，少油少盐", added.get("msg").getAsString());

        // Tapping a phrase's text sends it into the chat and the IM session.
        row(chat, R.id.recyclerview, "请清淡饮食，少油少盐").findViewById(R.id.tv_msg).performClick();
        assertTrue(shown(chat, R.id.rv_message, "请清淡饮食，少油少盐"));
        assertTrue(sessionHolds("pat1003", "请清淡饮食，少油少盐"));

        // Deleting removes the phrase from the server and the list; the table is back to four rows
        // and an original phrase is still listed, so only the edited one went.
        row(chat, R.id.recyclerview, "请清淡饮食，少油少盐").findViewById(R.id.iv_delete).performClick();
        waitUntil(() -> phrase("请清淡饮食，少油少盐") == null
                && row(chat, R.id.recyclerview, "请清淡饮食，少油少盐") == null);
        assertEquals(4, server().table("phrases").size());
        assertTrue(shown(chat, R.id.recyclerview, "您好，请详细描述一下您的症状。"));
    }

    @Test
    public void phraseSentFromTheDialogIsNotStored() {
        P2PActivity chat = openChat("13800000001", InquiryFragment.class, "陈静").get();
        chat.findViewById(R.id.tv_often_switch).performClick();
        waitShown(chat, R.id.recyclerview, "如症状加重请及时到医院就诊。");

        chat.findViewById(R.id.tv_often).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_tpl_name)).setText("明天上午复诊");
        // tv_send sends the typed text straight to the chat and closes the dialog without creating
        // a phrase, so the table stays at four.
        dialog.findViewById(R.id.tv_send).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
        assertTrue(shown(chat, R.id.rv_message, "明天上午复诊"));
        assertTrue(sessionHolds("pat1003", "明天上午复诊"));
        assertEquals(4, server().table("phrases").size());
    }

    @Test
    public void endingAConsultationAsksFirstThenSetsStatus3AndCloses() {
        P2PActivity chat = openChat("13800000001", InquiryFragment.class, "陈静").get();

        // btn_left declines: the status stays 2 and the chat stays open; btn_right then confirms,
        // the server sets 3 and the chat finishes.
        answerEndDialog(chat, R.id.btn_left);
        assertEquals(2, serverRow("inquiries", 1003).get("inquiryStatus").getAsInt());
        assertFalse(chat.isFinishing());

        answerEndDialog(chat, R.id.btn_right);
        waitUntil(chat::isFinishing);
        assertEquals(3, serverRow("inquiries", 1003).get("inquiryStatus").getAsInt());
    }

    @Test
    public void anOpenChatEndsItsOwnConsultationThoughAnotherWasAskedFor() {
        P2PActivity chat = openChat("13800000001", InquiryFragment.class, "陈静").get();
        // Tapping another patient in Home's list after the chat opened must not change which
        // consultation is ended: 1003 becomes 3 while 1004 keeps 2.
        row(find(home, InquiryFragment.class).getView(), R.id.recyclerview, "杨磊").performClick();

        answerEndDialog(chat, R.id.btn_right);
        waitUntil(chat::isFinishing);
        assertEquals(3, serverRow("inquiries", 1003).get("inquiryStatus").getAsInt());
        assertEquals(2, serverRow("inquiries", 1004).get("inquiryStatus").getAsInt());
    }

    @Test
    public void endingAFollowUpSetsStatus5AndCloses() {
        P2PActivity chat = openChat("13800000001", VisitFragment.class, "周婷").get();
        // A chat from the follow-up list has its own end label, and ending it sets status 5
        // instead of 3.
        assertEquals("结束随访", text(chat, R.id.tv_over_inquiry));

        answerEndDialog(chat, R.id.btn_right);

        waitUntil(chat::isFinishing);
        assertEquals(5, serverRow("inquiries", 1007).get("inquiryStatus").getAsInt());
    }

    @Test
    public void endingADrugstoreConsultationCallsTheDrugstoreAndCloses() {
        P2PActivity chat = openChat("13800000001", DrugstoreInquiryFragment.class, "仁心大药房").get();

        answerEndDialog(chat, R.id.btn_right);

        waitUntil(chat::isFinishing);
        // Ending a drugstore chat updates only the drugInquiries row; inquiry 1004 keeps status 2.
        assertEquals(3, serverRow("drugInquiries", 2001).get("inquiryStatus").getAsInt());
        assertEquals(2, serverRow("inquiries", 1004).get("inquiryStatus").getAsInt());
    }

    @Test
    public void refusedEndShowsTheServerMessageAndKeepsTheChat() {
        P2PActivity chat = openChat("13800000001", DrugstoreInquiryFragment.class, "仁心大药房").get();
        // Marking the drugstore inquiry as ended beforehand makes the server refuse the end
        // request; its message appears as a toast and the chat stays open.
        serverRow("drugInquiries", 2001).addProperty("inquiryStatus", 3);

        answerEndDialog(chat, R.id.btn_right);

        waitUntil(() -> "咨询不存在或已结束".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(chat.isFinishing());
    }

    @Test
    public void doctorOfType1PrescribesAndSeesHistoryWithTheConsultation() {
        P2PActivity chat = openChat("13800000001", InquiryFragment.class, "陈静").get();

        chat.findViewById(R.id.ll_write_case).performClick();
        // Both tools open their screens with the consultation passed as the inquiryPerson extra,
        // id 1003.
        assertOpened(chat, CreateRecipeActivity.class, 1003);
        chat.findViewById(R.id.ll_historical_records).performClick();
        assertOpened(chat, HistoryUserRecipeActivity.class, 1003);

        chat.findViewById(R.id.ll_checklist).performClick();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        // Resetting between taps proves that the second tap raised its own toast.
        ShadowToast.reset();
        chat.findViewById(R.id.ll_transfer).performClick();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherDoctorsMayNotPrescribeNorSeeHistory() {
        P2PActivity chat = openChat("13800000002", InquiryFragment.class, "郑洁").get();

        chat.findViewById(R.id.ll_write_case).performClick();
        assertEquals("权限不足", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        chat.findViewById(R.id.ll_historical_records).performClick();
        assertEquals("权限不足", ShadowToast.getTextOfLatestToast());
        // The refused taps start no screen.
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void typingNotificationToastsOnlyForThisSessionWhileResumed() {
        // The session's account is changed so that the notifications below can target this chat by
        // it.
        serverRow("inquiries", 1003).addProperty("pAccid", "pat1003t");
        ActivityController<P2PActivity> chat = openChat("13800000001", InquiryFragment.class, "陈静");
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);

        // A notification from a different account raises no toast.
        observe.deliver(new CustomNotification("pat1004", SessionTypeEnum.P2P, "{\"id\":1}"));
        assertNull(ShadowToast.getTextOfLatestToast());
        observe.deliver(new CustomNotification("pat1003t", SessionTypeEnum.P2P, "{\"id\":1}"));
        // Content {"id":1} gives the typing toast, while {"id":2} is shown as is after a command
        // prefix.
        assertEquals("对方正在输入...", ShadowToast.getTextOfLatestToast());
        observe.deliver(new CustomNotification("pat1003t", SessionTypeEnum.P2P, "{\"id\":2}"));
        assertEquals("command: {\"id\":2}", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // Once paused and stopped, the chat no longer shows toasts even for its own session.
        chat.pause().stop();
        observe.deliver(new CustomNotification("pat1003t", SessionTypeEnum.P2P, "{\"id\":1}"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** The Home that openChat started. */
    private static HomeActivity home;

    /** Home, the tab holding the list, a tap on the row with this name, and the chat screen it starts. */
    private static ActivityController<P2PActivity> openChat(String phone, Class<? extends Fragment> list, String name) {
        // Each call replaces home; the static field outlives a test, so every test that reads it
        // calls openChat first.
        home = startHome(phone).get();
        // The inquiry list is Home's default tab, so only the other two lists need a tab tap.
        if (list == VisitFragment.class) {
            home.findViewById(R.id.ll_nav_visit).performClick();
        } else if (list == DrugstoreInquiryFragment.class) {
            home.findViewById(R.id.ll_nav_drugstore).performClick();
        }
        ShadowLooper.idleMainLooper();
        // The list is used only once the current user's dType is loaded as nonzero, so the chat
        // opens with the doctor type that the permission tests depend on.
        waitUntil(() -> HomeApplication.getCurrentUser().getdType() != 0);
        View view = find(home, list).getView();
        waitUntil(() -> row(view, R.id.recyclerview, name) != null);
        // Earlier starts are cleared so that the intent read after the tap is the chat's.
        shadowOf(home).clearNextStartedActivities();
        row(view, R.id.recyclerview, name).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Toasts raised on the way to the chat are dropped, so tests see only the chat's own.
        ShadowToast.reset();
        // setup runs create, start and resume; returning the controller lets a test pause and stop
        // the chat later.
        return Robolectric.buildActivity(P2PActivity.class, intent).setup();
    }

    private static Fragment find(FragmentActivity home, Class<? extends Fragment> type) {
        // Breadth-first walk of the fragment tree: while i advances, each fragment's children are
        // appended to this copy, so nested fragments are searched after their parents. The first
        // visible instance of the type wins, which skips tab fragments that are added but hidden.
        List<Fragment> all = new ArrayList<>(home.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i)) && all.get(i).isVisible()) {
                return all.get(i);
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private static void answerEndDialog(P2PActivity chat, int button) {
        chat.findViewById(R.id.tv_over_inquiry).performClick();
        // Idling lets the pending show of the dialog fragment run before the lookup; if several
        // CommonDialogFragments are listed, the last one is taken.
        ShadowLooper.idleMainLooper();
        CommonDialogFragment dialog = null;
        for (Fragment f : chat.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonDialogFragment) {
                dialog = (CommonDialogFragment) f;
            }
        }
        assertEquals("确认结束该患者的问诊吗？", text(dialog.getDialog(), R.id.tv_content));
        dialog.getDialog().findViewById(button).performClick();
        // Idling runs the button's handling, such as the end request, before the caller checks.
        ShadowLooper.idleMainLooper();
    }

    private static void assertOpened(Activity chat, Class<?> screen, int inquiryId) {
        // Reading consumes the next started intent, so successive calls see successive starts.
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(inquiryId, ((InquiryPerson) next.getSerializableExtra("inquiryPerson")).getId());
    }

    /** The row of the list whose text view shows exactly this text (scrolled to), or null. */
    private static View row(View root, int listId, String text) {
        RecyclerView list = root.findViewById(listId);
        // p starts at -1 to check the rows already laid out, before any scrolling; from 0 on, each
        // position is scrolled into view and given 20 ms of looper time to lay out, so rows off
        // screen are found too. For three items the passes are -1, 0, 1 and 2.
        for (int p = -1; p < list.getAdapter().getItemCount(); p++) {
            if (p >= 0) {
                list.scrollToPosition(p);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                // A row matches if any of these three text views holds exactly the text; the null
                // check skips ids a row lacks.
                for (int id : new int[]{R.id.tv_name, R.id.tv_msg, R.id.tv_message_content}) {
                    TextView tv = list.getChildAt(i).findViewById(id);
                    if (tv != null && text.equals(tv.getText().toString())) {
                        return list.getChildAt(i);
                    }
                }
            }
        }
        return null;
    }

    private static View row(Activity activity, int listId, String text) {
        return row(activity.getWindow().getDecorView(), listId, text);
    }

    private static boolean shown(Activity activity, int listId, String text) {
        // Idling first lets pending posts update the list before the single look.
        ShadowLooper.idleMainLooper();
        return row(activity, listId, text) != null;
    }

    private static void waitShown(Activity activity, int listId, String text) {
        waitUntil(() -> row(activity, listId, text) != null);
    }

    private static boolean sessionHolds(String account, String text) {
        // Looks for an exact content match among the messages the IM SDK holds for that session
        // account.
        for (IMMessage m : NIMClient.getService(MsgService.class).queryMessageListBySessionId(account)) {
            if (text.equals(m.getContent())) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject phrase(String msg) {
        // Returns the live server row object, so callers see later changes to it; returns null
        // when no phrase has this text.
        for (JsonObject o : server().table("phrases")) {
            if (msg.equals(o.get("msg").getAsString())) {
                return o;
            }
        }
        return null;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}

/*
 * Tests of Home's room tab, built on HomeTest's shared home activity and helpers such as openTab,
 * tap, serverRow and settle. They cover the header and its shortcuts, the three-state status
 * switch, the consultation and waiting tabs whose titles carry counts, the reload every ten
 * seconds driven by a TestScheduler, and Home being recreated or destroyed. Every status change is
 * checked in two places: on HomeApplication's current user and on the server's doctors row.
 */
package com.solrazo.chhd.module.home;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.google.gson.JsonObject;
import com.p.lib.app.fragments.BaseCloseFragment;
import com.p.lib.app.fragments.BaseFragment;
import com.solrazo.chhd.module.home.rmswitch.RMTristateSwitch;
import com.solrazo.chhd.module.home.ui.HomeApplication;
import com.solrazo.chhd.module.home.ui.activitys.HomeActivity;
import com.solrazo.chhd.module.home.ui.activitys.BillActivity;
import com.solrazo.chhd.module.home.ui.activitys.HistoryRecipeActivity;
import com.solrazo.chhd.module.home.ui.activitys.ServicePriceActivity;
import com.solrazo.chhd.module.home.ui.fragments.InquiryFragment;
import com.solrazo.chhd.module.home.ui.fragments.WaitFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RoomTest extends HomeTest {

    @Test
    public void headerShortcutsAndStatusSwitch() throws Exception {
        openTab(R.id.ll_nav_room);
        assertEquals("李明医生，欢迎您", text(R.id.tv_title));
        // The header date is today in yyyy-MM-dd in the default locale and time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(R.id.tv_date));
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
        // the seven-character string, which begins with Sunday.
        assertEquals("星期" + "日一二三四五六".charAt(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1), text(R.id.tv_week));
        RMTristateSwitch status = home.findViewById(R.id.rm_state);
        assertEquals(server().url() + "/clouds-hospital/seed/doctor1.png", glideModel(home.findViewById(R.id.iv_head)));
        assertEquals(RMTristateSwitch.STATE_MIDDLE, status.getState());

        // sixth 5 lifts the finger at the centre of the switch's last sixth and gives status 3.
        // sixth 0 lifts at the first sixth and gives 1, and sixth 2 lifts at the third sixth and
        // gives 2.
        slide(status, 5);
        waitUntil(() -> HomeApplication.getCurrentUser().getStatus() == 3);
        assertEquals(3, serverRow("doctors", 1).get("status").getAsInt());
        slide(status, 0);
        waitUntil(() -> HomeApplication.getCurrentUser().getStatus() == 1);
        assertEquals(1, serverRow("doctors", 1).get("status").getAsInt());
        slide(status, 2);
        waitUntil(() -> HomeApplication.getCurrentUser().getStatus() == 2);
        assertEquals(2, serverRow("doctors", 1).get("status").getAsInt());

        // opened clicks the shortcut and returns the class name of the screen it starts.
        assertEquals(HistoryRecipeActivity.class.getName(), opened(R.id.ll_recipe));
        assertEquals(BillActivity.class.getName(), opened(R.id.ll_order));
        assertEquals(ServicePriceActivity.class.getName(), opened(R.id.ll_service_price));
        tap(R.id.ll_message);
        assertEquals("正在开发中，敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedStatusChangeKeepsTheStatus() {
        openTab(R.id.ll_nav_room);
        JsonObject doctor = serverRow("doctors", 1);
        // Removing the doctor's row makes the server refuse the change. The removed JsonObject is
        // kept so its status can still be read afterwards.
        server().table("doctors").remove(doctor);

        slide(home.findViewById(R.id.rm_state), 5);
        waitUntil(() -> "医生不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, neither the local user nor the row that was removed moves from status
        // 2.
        assertEquals(2, HomeApplication.getCurrentUser().getStatus());
        assertEquals(2, doctor.get("status").getAsInt());
    }

    @Test
    public void confirmedWaitingPatientBecomesAConsultation() {
        openTab(R.id.ll_nav_room);
        final TabLayout tabs = home.findViewById(R.id.tab_layout);
        // The waiting tab's count arrives through a load, so the test waits on it. The
        // consultation tab's count is then asserted directly.
        waitUntil(() -> "正在候诊（2）".equals(tabs.getTabAt(1).getText().toString()));
        assertEquals("在线问诊（2）", tabs.getTabAt(0).getText().toString());

        tabs.getTabAt(1).select();
        RecyclerView waiting = list(page(WaitFragment.class).getView());
        assertEquals("张伟", name(waiting, 0));
        row(waiting, 0).performClick();
        // Idling lets the click's confirm dialog appear before confirm answers it.
        shadowOf(Looper.getMainLooper()).idle();
        confirm("确认开始接诊该患者吗？");
        waitUntil(() -> "在线问诊（3）".equals(tabs.getTabAt(0).getText().toString())
                && "正在候诊（1）".equals(tabs.getTabAt(1).getText().toString()));
        // Accepting the patient sets inquiry 1001 to status 2 on the server, which moves it to the
        // consultation tab.
        assertEquals(2, serverRow("inquiries", 1001).get("inquiryStatus").getAsInt());

        tabs.getTabAt(0).select();
        RecyclerView current = list(page(InquiryFragment.class).getView());
        assertEquals("张伟", name(current, 0));
        row(current, 0).performClick();
        assertChatOpened("pat1001");
    }

    @Test
    public void confirmAcceptsTheTappedPatientThoughAReloadShiftedTheList() {
        // The test clock is installed before the tab opens, so the reload interval runs on it and
        // moves only when the test advances it.
        TestScheduler clock = testClock();
        openTab(R.id.ll_nav_room);
        final TabLayout tabs = home.findViewById(R.id.tab_layout);
        waitUntil(() -> "正在候诊（2）".equals(tabs.getTabAt(1).getText().toString()));
        tabs.getTabAt(1).select();
        RecyclerView waiting = list(page(WaitFragment.class).getView());
        assertEquals("刘洋", name(waiting, 1));
        // The tapped row is inquiry 1002, the second one waiting.
        row(waiting, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A new waiting inquiry, 1012, arrives, and the reload 10 seconds later lists 3 rows while
        // the dialog for 1002 is still open.
        arrives("inquiries", 1001, 1012);
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        waitUntil(() -> "正在候诊（3）".equals(tabs.getTabAt(1).getText().toString()));
        confirm("确认开始接诊该患者吗？");
        // The dialog accepts 1002, the patient that was tapped, even though the reload may have
        // moved other rows. Inquiry 1012 keeps status 1.
        waitUntil(() -> serverRow("inquiries", 1002).get("inquiryStatus").getAsInt() == 2);
        assertEquals(1, serverRow("inquiries", 1012).get("inquiryStatus").getAsInt());
    }

    @Test
    public void listsReloadEveryTenSeconds() {
        TestScheduler clock = testClock();
        openTab(R.id.ll_nav_room);
        final TabLayout tabs = home.findViewById(R.id.tab_layout);
        waitUntil(() -> "正在候诊（2）".equals(tabs.getTabAt(1).getText().toString())
                && "在线问诊（2）".equals(tabs.getTabAt(0).getText().toString()));
        arrives("inquiries", 1001, 1012);
        // Setting inquiry 1004 to status 3 takes it off the consultation tab at the next reload,
        // which brings that tab's count from 2 to 1.
        serverRow("inquiries", 1004).addProperty("inquiryStatus", 3);

        // After 9 seconds nothing has reloaded. The 10th second triggers the reload, and both
        // counts change together.
        clock.advanceTimeBy(9, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在候诊（2）", tabs.getTabAt(1).getText().toString());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        waitUntil(() -> "正在候诊（3）".equals(tabs.getTabAt(1).getText().toString())
                && "在线问诊（1）".equals(tabs.getTabAt(0).getText().toString()));
    }

    @Test
    public void pagesRestoredInARecreatedHomeStillCountTheirTabs() {
        ActivityController<HomeActivity> controller = startHome("13800000001");
        settle();
        // recreate rebuilds Home with its fragments restored from saved state, and the counts on
        // the tab titles must still fill in.
        controller.recreate();
        home = controller.get();
        final TabLayout tabs = home.findViewById(R.id.tab_layout);
        waitUntil(() -> "在线问诊（2）".equals(tabs.getTabAt(0).getText().toString())
                && "正在候诊（2）".equals(tabs.getTabAt(1).getText().toString()));
    }

    @Test
    public void aClosedHomeTakesNoMoreHeadUpdates() {
        ActivityController<HomeActivity> controller = startHome("13800000001");
        settle();
        // After destroy, the broadcast below must reach no receiver of this Home. The test passes
        // if idling throws nothing.
        controller.pause().stop().destroy();

        // The new head picture's broadcast (see OwnFragment): a receiver of the closed Home would throw.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("action_update_head").putExtra("headUrl", "a.png"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingTheShownTabClosesWhatItOpened() {
        openTab(R.id.ll_nav_room);
        // Fragment 0 is the room page. openFragment stacks the child on it and records it in
        // room.fragments.
        BaseCloseFragment room = (BaseCloseFragment) home.getFragment(0);
        Child child = new Child();
        room.openFragment(child);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(child.isVisible());

        // Tapping the tab that is already shown removes the child, empties the page's record of
        // opened fragments, and shows the page again.
        tap(R.id.ll_nav_room);
        assertFalse(child.isAdded());
        assertEquals(0, room.fragments.size());
        assertTrue(room.isVisible());
    }

    /**
     * A minimal fragment with the empty layout, used only to be opened and then closed.
     */
    public static class Child extends BaseFragment {
        @Override
        protected int getLayoutId() {
            return R.layout.view_empty;
        }
    }

    /** A finger lifted on the switch at sixth x of its width. */
    private static void slide(RMTristateSwitch view, int sixth) {
        long now = SystemClock.uptimeMillis();
        // x is the centre of the chosen sixth. For example, with a width of 120 and sixth 5, x =
        // 120 × 5.5 / 6 = 110. y is the vertical middle of the switch.
        float x = view.getWidth() * (sixth + 0.5f) / 6, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}

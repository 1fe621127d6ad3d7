/*
 * Drives the Home drugstore tab in Robolectric against the fake server that serverRow reads and
 * writes. Each test opens the waiting page through waitingDrugstores, taps a row and answers the
 * confirm dialog. It then checks the tab captions, the server row's inquiryStatus and the chat
 * intent that was started. The captions carry list counts, so waiting for a caption to change is
 * how a test knows a load or reload has landed. The last test installs a TestScheduler first, so
 * the list's 10-second reload runs only when the test advances that clock.
 */
package com.solrazo.chhd.module.home;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.solrazo.chhd.module.home.ui.fragments.DrugstoreInquiryFragment;
import com.solrazo.chhd.module.home.ui.fragments.DrugstoreWaitFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class DrugstoreTest extends HomeTest {

    @Test
    public void consultationAndConfirmedDrugstoreOpenTheirChats() {
        final TabLayout tabs = waitingDrugstores();
        assertEquals("在线问诊（1）", tabs.getTabAt(0).getText().toString());
        RecyclerView waiting = list(page(DrugstoreWaitFragment.class).getView());
        assertEquals("百姓大药房", name(waiting, 0));
        row(waiting, 0).performClick();
        // Running the main looper lets the click's dialog fragment be added before confirm looks
        // it up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        confirm("确认开始接诊该药店吗？");
        // The waiting caption falls from 2 to 1 only after the server has accepted the store and
        // the list has reloaded, so the status checked next is already written.
        waitUntil(() -> "正在候诊（1）".equals(tabs.getTabAt(1).getText().toString()));
        assertEquals(2, serverRow("drugInquiries", 2003).get("inquiryStatus").getAsInt());
        // assertChatOpened consumes the started intent, so the later check sees only the chat
        // started by the second tap.
        assertChatOpened("store3");

        tabs.getTabAt(0).select();
        // The accepted store now also appears in the consultation list, which grows from 1 row to
        // 2.
        waitUntil(() -> "在线问诊（2）".equals(tabs.getTabAt(0).getText().toString()));
        RecyclerView current = list(page(DrugstoreInquiryFragment.class).getView());
        assertEquals("百姓大药房", name(current, 0));
        assertEquals("仁心大药房", name(current, 1));
        row(current, 1).performClick();
        assertChatOpened("store1");
    }

    @Test
    public void refusedConfirmOpensNoChat() {
        waitingDrugstores();
        // The row is changed on the server while the list still shows it, so the accept that
        // follows is answered with a refusal.
        serverRow("drugInquiries", 2003).addProperty("inquiryStatus", 4);
        row(list(page(DrugstoreWaitFragment.class).getView()), 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm("确认开始接诊该药店吗？");
        waitUntil(() -> "咨询不存在或已结束".equals(ShadowToast.getTextOfLatestToast()));
        // A refused accept starts no activity at all, and the status written on the server above
        // stays as it was.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(4, serverRow("drugInquiries", 2003).get("inquiryStatus").getAsInt());
    }

    @Test
    public void confirmAcceptsTheTappedStoreThoughAReloadShiftedTheList() {
        // The clock has to be installed before waitingDrugstores opens the tab, because the tab's
        // 10-second reload is scheduled as soon as the tab opens.
        TestScheduler clock = testClock();
        final TabLayout tabs = waitingDrugstores();
        RecyclerView waiting = list(page(DrugstoreWaitFragment.class).getView());
        assertEquals("康泰药房", name(waiting, 1));
        row(waiting, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A new row, 2005, is added to the server while the dialog is open. Advancing 10 s fires
        // the reload, the caption grows from 2 to 3, and the rows shift under the tapped position.
        arrives("drugInquiries", 2003, 2005);
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        waitUntil(() -> "正在候诊（3）".equals(tabs.getTabAt(1).getText().toString()));
        confirm("确认开始接诊该药店吗？");
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertChatOpened("store2");
        // The accept must reach 2002, the row that was tapped, even though the list moved. Row
        // 2005 must keep status 1.
        assertEquals(2, serverRow("drugInquiries", 2002).get("inquiryStatus").getAsInt());
        assertEquals(1, serverRow("drugInquiries", 2005).get("inquiryStatus").getAsInt());
    }

    /** The drugstore tab with its waiting page shown. */
    private TabLayout waitingDrugstores() {
        openTab(R.id.ll_nav_drugstore);
        final TabLayout tabs = home.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        // The caption count reflects the loaded rows, so callers can read rows as soon as this
        // returns.
        waitUntil(() -> "正在候诊（2）".equals(tabs.getTabAt(1).getText().toString()));
        return tabs;
    }
}

/*
 * Robolectric tests that drive the doctor's record screens from Home: paged prescription history
 * with refresh, its empty view, a patient's history reached through a consultation chat, and the
 * bill and order tabs. Each test starts Home for a seeded phone number, reaches the next screen
 * with open, and then polls adapter counts with waitUntil, because the rows arrive from the test
 * server's tables after the screen is built. The row counts such as 10, 11 and 12 are the sizes of
 * the seeded pages. shownList finds the visible list inside nested fragments, swipe fakes a pull
 * or push drag with three touch events, and texts reads one field from each laid-out row.
 */
package com.solrazo.chhd.module.home;

import android.app.Activity;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.p.lib.util.DateUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.solrazo.chhd.module.home.ui.HomeApplication;
import com.solrazo.chhd.module.home.ui.activitys.BillActivity;
import com.solrazo.chhd.module.home.ui.activitys.HistoryRecipeActivity;
import com.solrazo.chhd.module.home.ui.activitys.HistoryUserRecipeActivity;
import com.solrazo.chhd.module.home.ui.activitys.HomeActivity;
import com.solrazo.chhd.module.home.ui.activitys.P2PActivity;
import com.solrazo.chhd.module.home.ui.fragments.InquiryFragment;
import com.solrazo.chhd.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RecordsTest extends AppTest {

    @Test
    public void historyPrescriptionsPageByTenStopOnAShortPageAndRefreshFromTheFirst() {
        HistoryRecipeActivity history = open(startHome("13800000001").get(), R.id.ll_recipe, HistoryRecipeActivity.class);
        RecyclerView list = history.findViewById(R.id.recyclerview);
        SmartRefreshLayout refresh = history.findViewById(R.id.refreshLayout);
        // The first answer fills one page of 10 rows, and every later check depends on it.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);

        View first = list.getChildAt(0);
        assertEquals("陈静", text(first, R.id.tv_name));
        assertEquals("CF202406001", text(first, R.id.tv_prescripCode));
        assertEquals("原发性高血压", text(first, R.id.tv_diagnosis));
        // The expected date is the first seeded prescription's createTime formatted with the same
        // DateUtil pattern, so the check follows the seed data and not a fixed string.
        assertEquals(DateUtil.getStringByFormat(server().table("prescriptions").get(0).get("createTime").getAsString(),
                DateUtil.dateFormatYMD), text(first, R.id.tv_medicalTime));
        assertEquals(List.of("苯磺酸氨氯地平片", "阿司匹林肠溶片"), texts(first.findViewById(R.id.recyclerview), R.id.tv_drug_name));

        // Pushing up at the end loads the next page, which brings only 2 more rows (12 in all).
        // Because that page is shorter than 10, paging stops, so the second push right after it
        // starts no load and the state stays None.
        swipe(refresh, list, -300);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        swipe(refresh, list, -300);
        assertEquals(RefreshState.None, refresh.getState());

        // Pulling down at the top refreshes from the first page, so the count drops back to 10.
        // The push that follows reaching 12 again shows that paging restarted from page one
        // instead of going on from page three.
        swipe(refresh, list, 300);
        list.scrollBy(0, 300); // before the answer: the emptied list lays out without stale rows
        waitUntil(() -> refresh.getState() == RefreshState.None);
        assertEquals(10, list.getAdapter().getItemCount());
        swipe(refresh, list, -300);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void historyPrescriptionsShowTheEmptyViewWhenThereAreNone() {
        HistoryRecipeActivity history = open(startHome("13800000002").get(), R.id.ll_recipe, HistoryRecipeActivity.class);
        RecyclerView list = history.findViewById(R.id.recyclerview);
        // Both conditions are checked because the list may have no child, or rows of another kind,
        // until the empty answer is laid out as one row that holds tv_empty_content.
        waitUntil(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.tv_empty_content) != null);
        assertEquals("您还没有开具处方~", text(list.getChildAt(0), R.id.tv_empty_content));
    }

    @Test
    public void patientHistoryIsByConsultationWithoutDrugstoreElseByDoctorAndDrugstore() {
        HomeActivity home = startHome("13800000001").get();
        // Waits until the logged-in user's profile reports dType 1 before any history screen is
        // opened.
        waitUntil(() -> HomeApplication.getCurrentUser().getdType() == 1);

        RecyclerView byInquiry = patientHistory(home, "陈静").findViewById(R.id.recyclerview);
        waitUntil(() -> byInquiry.getAdapter().getItemCount() == 4);
        // A refresh of this history must replace its rows rather than add to them, so the count is
        // still 4 afterwards.
        swipe((SmartRefreshLayout) byInquiry.getParent(), byInquiry, 300);
        byInquiry.scrollBy(0, 300);
        waitUntil(() -> byInquiry.getAdapter().getItemCount() == 4);
        assertEquals("CF202406001", text(byInquiry.getChildAt(0), R.id.tv_prescripCode));
        // Rows of this history list each drug as a numbered line in tv1, with its specification
        // and quantity.
        assertEquals(List.of("1.  苯磺酸氨氯地平片   规格:  5mg*7片*2", "2.  阿司匹林肠溶片   规格:  100mg*30片*1"),
                texts(byInquiry.getChildAt(0).findViewById(R.id.recyclerview), R.id.tv1));

        // The second patient's history is checked through the name and diagnosis fields, not
        // through tv1 drug lines.
        RecyclerView byStore = patientHistory(home, "杨磊").findViewById(R.id.recyclerview);
        waitUntil(() -> byStore.getAdapter().getItemCount() == 4);
        assertEquals("杨磊", text(byStore.getChildAt(0), R.id.tv_name));
        assertEquals("2型糖尿病", text(byStore.getChildAt(0), R.id.tv_diagnosis));
    }

    @Test
    public void billsShowConsultationBillsWithTheirStatusAndDrugOrdersWithTheirDrugs() {
        BillActivity bills = open(startHome("13800000001").get(), R.id.ll_order, BillActivity.class);
        TabLayout tabs = bills.findViewById(R.id.tab_layout);
        assertEquals("问诊账单", tabs.getTabAt(0).getText());
        assertEquals("药品订单", tabs.getTabAt(1).getText());

        // With Fragment.class, shownList returns the first fragment in the tree that is visible
        // and has a view, which here is the page of the selected first tab.
        RecyclerView billList = shownList(bills, Fragment.class);
        waitUntil(() -> billList.getAdapter().getItemCount() == 10);
        assertEquals("陈静", text(row(billList, 0), R.id.tv_doctor_name));
        assertEquals("￥30.00", text(row(billList, 0), R.id.tv_price));
        // The first four seeded bills cover the four statuses in this order.
        String[] statuses = {"已完成", "已支付", "待支付", "已取消"};
        for (int i = 0; i < 4; i++) {
            assertEquals(statuses[i], text(row(billList, i), R.id.tv_bill_status));
        }

        // Idling the main looper lets the tab switch change which page is visible before shownList
        // searches for it.
        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        RecyclerView orders = shownList(bills, Fragment.class);
        waitUntil(() -> orders.getAdapter().getItemCount() == 10);
        View order = orders.getChildAt(0);
        assertEquals("DD202406001", text(order, R.id.tv_order_number));
        assertEquals("￥73.70", text(order, R.id.tv_total_price));
        assertEquals(List.of("苯磺酸氨氯地平片", "阿司匹林肠溶片"), texts(order.findViewById(R.id.recyclerview), R.id.tv_drug_name));
        // Quantities are shown with a × prefix and follow the same row order as the drug names.
        assertEquals(List.of("×2", "×1"), texts(order.findViewById(R.id.recyclerview), R.id.tv_num));
    }

    @Test
    public void billsAndOrdersLoadMoreAgainAfterATabSwitch() {
        BillActivity bills = open(startHome("13800000001").get(), R.id.ll_order, BillActivity.class);
        TabLayout tabs = bills.findViewById(R.id.tab_layout);
        // Two rounds over both tabs check that, after switching away and back, each page starts
        // again from 10 rows and can still load more. The totals differ per tab: 12 for bills and
        // 11 for orders.
        for (int visit = 0; visit < 2; visit++) {
            for (int tab = 0; tab < 2; tab++) {
                tabs.getTabAt(tab).select();
                ShadowLooper.idleMainLooper();
                RecyclerView list = shownList(bills, Fragment.class);
                waitUntil(() -> list.getAdapter().getItemCount() == 10);
                swipe((SmartRefreshLayout) list.getParent(), list, -300);
                int all = tab == 0 ? 12 : 11;
                waitUntil(() -> list.getAdapter().getItemCount() == all);
            }
        }
    }

    /** Home → current consultations → the patient's chat → its history button. */
    private static HistoryUserRecipeActivity patientHistory(HomeActivity home, String name) {
        // Looks for the patient by name among the laid-out rows of the current consultations list
        // on Home.
        RecyclerView shown = shownList(home, InquiryFragment.class);
        // A one-element array lets the lambda store the row it finds. If the name appears in more
        // than one row, the last match is kept.
        View[] row = new View[1];
        waitUntil(() -> {
            for (int i = 0; i < shown.getChildCount(); i++) {
                if (name.equals(text(shown.getChildAt(i), R.id.tv_name))) {
                    row[0] = shown.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        row[0].performClick();
        // The row click starts the chat, and its intent is taken from Home's started activities to
        // build that chat screen.
        P2PActivity chat = Robolectric.buildActivity(P2PActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        return open(chat, R.id.ll_historical_records, HistoryUserRecipeActivity.class);
    }

    /** Clicks the view with this id and builds the screen it starts. */
    static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        // Idling runs any posted work from the click, so the started intent is recorded before it
        // is read.
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity takes the latest recorded intent, so each call to open must
        // follow exactly one click that starts a screen.
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The list of the shown page of this type, the pages of a shown tab included. */
    private static RecyclerView shownList(FragmentActivity screen, Class<? extends Fragment> type) {
        // The list is copied because the loop appends child fragments to it while it walks.
        List<Fragment> all = new ArrayList<>(screen.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (type.isInstance(f) && f.getUserVisibleHint() && f.getView() != null) {
                return f.getView().findViewById(R.id.recyclerview);
            }
            // Each fragment's child fragments are added to the end of the list, which makes the
            // search breadth-first. The index loop also reaches the fragments that were appended.
            all.addAll(f.getChildFragmentManager().getFragments());
        }
        // Fails the test when no visible fragment of the type has a view.
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** A finger drag over the refresh layout: dy > 0 pulls down at the top, dy < 0 pushes up at the end. */
    static void swipe(SmartRefreshLayout layout, RecyclerView list, int dy) {
        // The list is first scrolled to its first or last item, so the layout sees the list at its
        // top for a pull and at its end for a push.
        list.scrollToPosition(dy > 0 ? 0 : list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        // The drag starts near the top (y 50) for a pull and lower down (y 400) for a push. For
        // example, dy -300 goes down at 400, moves to 390, and lifts at 100.
        float from = dy > 0 ? 50 : 400;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        // A first small move of 10 px in the drag's direction comes before the lift, which then
        // lands at the full distance.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, from + Math.signum(dy) * 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, from + dy, 0));
    }

    /** The texts of the view with this id in each shown row of a list. */
    static List<String> texts(ViewGroup list, int id) {
        // Only rows that are laid out as children are read, not every item in the adapter.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), id));
        }
        return out;
    }
}

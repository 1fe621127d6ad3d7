/*
 * Checks the visit tab of the home screen against the stub server. A search narrows the four
 * follow-ups to one, a tap asks for confirmation, and once the server records the start the
 * patient's chat opens. A server row changed before a pull-to-refresh drops a row from the
 * reloaded list, and tapping a follow-up already under way opens its chat without confirming.
 */
package com.solrazo.chhd.module.home;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class VisitTest extends HomeTest {

    @Test
    public void searchedFollowUpStartsAndOpensTheChat() {
        openTab(R.id.ll_nav_visit);
        final RecyclerView list = home.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);

        EditText search = home.findViewById(R.id.et_search);
        search.setText("黄");
        // IME_ACTION_SEARCH reaches the field's editor-action listener, as the keyboard's search
        // key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("黄强", name(list(list), 0));
        assertEquals("待随访", ((TextView) row(list, 0).findViewById(R.id.tv_status)).getText().toString());

        row(list, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm("确认开始随访该患者吗？");
        // Waits on the server's row rather than the screen, so the start request has been answered
        // before the chat is checked.
        waitUntil(() -> serverRow("inquiries", 1006).get("inquiryStatus").getAsInt() == 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertChatOpened("pat1006");
    }

    @Test
    public void pullRefreshesAndAFollowUpUnderWayOpensTheChatAtOnce() {
        openTab(R.id.ll_nav_visit);
        final RecyclerView list = home.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        serverRow("inquiries", 1005).addProperty("inquiryStatus", 5);

        final SmartRefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        long now = SystemClock.uptimeMillis();
        // Down, move and up drag 600 px straight down, from y 100 to 700, and the layout starts
        // refreshing when the finger lifts.
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 700, 0));
        assertEquals(RefreshState.Refreshing, refresh.getState());
        // Waits for both the three reloaded rows and the header returning to None.
        waitUntil(() -> list.getAdapter().getItemCount() == 3 && refresh.getState() == RefreshState.None);

        assertEquals("周婷", name(list(list), 1));
        row(list, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag(""));
        assertChatOpened("pat1007");
    }
}

/*
 * Tests the service price screen reached from Home's clinic tab. A valid entry is trimmed, saved
 * with two decimals on the server's doctors row, confirmed with a toast and closes the screen.
 * Invalid entries, from empty text up to values below 0.01, get the same refusal toast and no
 * server change, and 0.01 is accepted as the lowest price.
 */
package com.solrazo.chhd.module.home;

import android.widget.EditText;

import com.solrazo.chhd.module.home.ui.activitys.ServicePriceActivity;
import com.solrazo.chhd.testing.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class PriceTest extends AppTest {

    @Test
    public void aValidPriceIsSavedOnTheServerAndClosesTheScreen() {
        ServicePriceActivity screen = openPrice();
        EditText price = screen.findViewById(R.id.et_price);
        // The field is filled from the server asynchronously, and the seeded price is 30.00.
        waitUntil(() -> price.getText().length() > 0);
        assertEquals("30.00", price.getText().toString());

        // Surrounding spaces are dropped, and 45.5 is stored with two decimals as 45.50.
        price.setText(" 45.5 ");
        screen.findViewById(R.id.tv_info).performClick();
        waitUntil(screen::isFinishing);

        assertEquals("修改价格成功", ShadowToast.getTextOfLatestToast());
        assertEquals("45.50", server().table("doctors").get(0).get("servicePrice").getAsString());
    }

    @Test
    public void anEmptyUnparsableOrTooSmallPriceIsRefusedWithoutAsking() {
        ServicePriceActivity screen = openPrice();
        EditText price = screen.findViewById(R.id.et_price);
        waitUntil(() -> price.getText().length() > 0);

        // These are empty, non-numeric, below the 0.01 minimum, and negative. Each one is refused
        // on the screen, and the server keeps 30.00.
        for (String typed : new String[]{"", "abc", "0.009", "-3"}) {
            // Resetting stops a toast left by the previous round from satisfying the assertion.
            // The message argument names the value being tried.
            ShadowToast.reset();
            price.setText(typed);
            screen.findViewById(R.id.tv_info).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(typed, "价格输入有误", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(screen.isFinishing());
        assertEquals("30.00", server().table("doctors").get(0).get("servicePrice").getAsString());
        // 0.01 is the lowest value that is accepted and saved as typed.
        price.setText("0.01");
        screen.findViewById(R.id.tv_info).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("0.01", server().table("doctors").get(0).get("servicePrice").getAsString());
    }

    /** Home → clinic tab → the service price shortcut. */
    private static ServicePriceActivity openPrice() {
        return RecordsTest.open(startHome("13800000001").get(), R.id.ll_service_price, ServicePriceActivity.class);
    }
}

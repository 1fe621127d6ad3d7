/*
 * Draws a signature on SignActivity, opened from a prescription. The test checks that saving
 * finishes the screen with the uploaded file's address, that the file is stored on the test
 * server, and that the address is written to the doctor's row and to the current user. It then
 * feeds the result back to the prescription screen, which must show the image.
 */
package com.solrazo.chhd.module.home;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.p.lib.app.BaseApplication;
import com.solrazo.chhd.module.home.ui.activitys.CreateRecipeActivity;
import com.solrazo.chhd.module.home.ui.activitys.SignActivity;
import com.solrazo.chhd.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URI;

import static com.solrazo.chhd.module.home.RecipeTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The doctor's signature drawn on SignActivity from the prescription. */
public class SignTest extends AppTest {

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event's down time and event time are both now, which is enough for the pad to see a
        // single touch.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void signatureDrawnIsStoredRecordedAndShown() {
        CreateRecipeActivity recipe = openRecipe("陈静");
        recipe.findViewById(R.id.iv_dsign).performClick();
        Intent request = next(SignActivity.class);
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, request).setup().get();
        idle();
        // The drawing pad is the first child placed inside the fl_sign frame.
        View pad = ((FrameLayout) sign.findViewById(R.id.fl_sign)).getChildAt(0);
        // Down, move and up form one stroke, so the pad has something to save.
        touch(pad, MotionEvent.ACTION_DOWN, 20, 40);
        touch(pad, MotionEvent.ACTION_MOVE, 80, 90);
        touch(pad, MotionEvent.ACTION_UP, 140, 50);
        sign.findViewById(R.id.tv_sign_save).performClick();
        // The save uploads the drawing before the screen finishes, so the test waits for finishing
        // rather than checking right after the click.
        waitUntil(sign::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        String path = shadowOf(sign).getResultIntent().getStringExtra("signPath");
        assertTrue(path.startsWith(server().url() + "/clouds-hospital/android/"));
        assertTrue(server().object(URI.create(path).getPath()).length > 0);
        assertEquals(path, server().table("doctors").get(0).get("signature").getAsString());
        assertEquals(path, BaseApplication.getCurrentUser().getSignature());

        // The result is returned with the same request intent, the way the prescription screen
        // would receive it after SignActivity closes.
        shadowOf(recipe).receiveResult(request, Activity.RESULT_OK, shadowOf(sign).getResultIntent());
        ImageView shown = recipe.findViewById(R.id.iv_dsign);
        waitUntil(() -> shown.getDrawable() != null);
    }
}

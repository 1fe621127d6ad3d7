/*
 * Checks two start-up paths. With nobody signed in, the splash screen hands off to login after a
 * timed delay. A login survives a restart of the app's memory, so the next start lands on Home
 * with the user's greeting. Both use AppTest's helpers, startApp and waitUntil, with the app
 * talking to the server AppTest provides.
 */
package com.solrazo.chhd;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.p.lib.app.BaseApplication;
import com.p.lib.im.session.DemoCache;
import com.solrazo.chhd.module.home.ui.activitys.HomeActivity;

import com.solrazo.chhd.module.user.ui.activitys.LoginActivity;
import com.solrazo.chhd.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void splashOpensLoginAfterOneSecondWhenNobodyIsSignedIn() {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();

        // 900 ms and then 100 ms more pins the splash delay between 900 and 1000 ms: nothing is
        // started early, and by 1000 ms login has been started and the splash is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(welcome.get()).getNextStartedActivity());
        assertFalse(welcome.get().isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.get().isFinishing());
    }

    @Test
    public void afterALoginARestartGoesStraightToHome() throws Exception {
        final LoginActivity login = startApp(LoginActivity.class).get();
        login.findViewById(R.id.tv_cut).performClick();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_psd)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        // Login finishing is the signal that the sign-in completed and its data was kept.
        waitUntil(login::isFinishing);

        // A new process: the app's memory is gone, only what it saved is left.
        for (String name : new String[]{"user", "token"}) {
            // The static user and token are cleared by reflection, and DemoCache is cleared too,
            // so anything the next start shows must be read back from storage; onCreate then runs
            // again as it would in a fresh process.
            Field field = BaseApplication.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        DemoCache.clear();
        RuntimeEnvironment.getApplication().onCreate();

        final HomeActivity home = startApp(HomeActivity.class).get();
        // The in-memory user was wiped, so this greeting in the title can only come from the saved
        // login.
        waitUntil(() -> "李明医生，欢迎您".equals(((TextView) home.findViewById(R.id.tv_title)).getText().toString()));
    }
}

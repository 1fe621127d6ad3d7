package com.solrazo.chhd.testing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.p.lib.app.BaseApplication;
import com.p.lib.entity.DoctorEntity;
import com.p.lib.im.preference.Preferences;
import com.p.lib.im.session.DemoCache;
import com.p.lib.retrofit.ServiceFactory;
import com.solrazo.chhd.WelcomeActivity;
import com.solrazo.chhd.module.home.ui.activitys.HomeActivity;
import com.solrazo.chhd.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.net.URI;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in server on the address the chhd.server setting names (set by
 * surefire), fresh state for every test, and waiting for the app's requests while the main looper runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static StubServer server;
    /** The screens of this test and how far each got: 1 created, 2 started, 3 resumed. */
    private final Map<Activity, Integer> screens = new LinkedHashMap<>();

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(URI.create(System.getProperty("chhd.server")).getPort());
        }
        server.reset();
        // A new process: nobody signed in (preferences are fresh for every test, memory is not).
        BaseApplication.setUser(null);
        BaseApplication.setToken(null);
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { screens.put(a, 1); }
            public void onActivityStarted(Activity a) { screens.put(a, 2); }
            public void onActivityResumed(Activity a) { screens.put(a, 3); }
            public void onActivityPaused(Activity a) { screens.put(a, 2); }
            public void onActivityStopped(Activity a) { screens.put(a, 1); }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { screens.remove(a); }
        });
    }

    /** Closes this test's screens, so that their timers and receivers do not reach into the next test. */
    @After
    public void closeScreens() {
        for (Map.Entry<Activity, Integer> screen : new LinkedHashMap<>(screens).entrySet()) {
            Activity activity = screen.getKey();
            if (screen.getValue() == 3) {
                ReflectionHelpers.callInstanceMethod(activity, "performPause");
            }
            if (screen.getValue() >= 2) {
                ReflectionHelpers.callInstanceMethod(activity, "performStop",
                        ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "test end"));
            }
            ReflectionHelpers.callInstanceMethod(activity, "performDestroy");
        }
    }

    /** Tests may set test schedulers (the lists' 10 s reloads, the requests' io). */
    @After
    public void realSchedulers() {
        RxJavaPlugins.reset();
    }

    protected static StubServer server() {
        return server;
    }

    /** The state a sign-in with this phone leaves behind (see LoginActivity): token, doctor id, IM account. */
    protected static JsonObject signIn(String phone) {
        JsonObject doctor = null;
        for (JsonObject row : server.table("doctors")) {
            if (phone.equals(row.get("phone").getAsString())) {
                doctor = row;
            }
        }
        BaseApplication.setToken(server.login(phone));
        DoctorEntity user = new DoctorEntity();
        user.setId(doctor.get("id").getAsString());
        BaseApplication.setUser(user);
        DemoCache.setAccount(doctor.get("accId").getAsString());
        Preferences.saveUserAccount(doctor.get("accId").getAsString());
        Preferences.saveUserToken(doctor.get("accToken").getAsString());
        return doctor;
    }

    /** The app's start: WelcomeActivity, then the screen it opens after one second. */
    protected static <T extends Activity> ActivityController<T> startApp(Class<T> expected) {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(welcome.get()).getNextStartedActivity();
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            fail("the start opened " + next.getComponent().getClassName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return controller;
    }

    /** Signed in as the doctor with this phone, started from WelcomeActivity into Home. */
    protected static ActivityController<HomeActivity> startHome(String phone) {
        signIn(phone);
        return startApp(HomeActivity.class);
    }

    /** Waits until none of the app's requests is under way and their answers have reached the main thread. */
    protected static void settle() {
        waitUntil(() -> ServiceFactory.httpClient == null || ServiceFactory.httpClient.dispatcher().runningCallsCount() == 0);
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server's row of this table with this id, or null. */
    protected static JsonObject serverRow(String table, int id) {
        for (JsonObject row : server.table(table)) {
            if (row.get("id").getAsInt() == id) {
                return row;
            }
        }
        return null;
    }

    /** The row at this position of a list, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Runs the main looper until the condition holds (requests run on RxJava's io threads). */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("condition not reached in 10 s");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }
}

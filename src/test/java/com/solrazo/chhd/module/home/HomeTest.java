package com.solrazo.chhd.module.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solrazo.chhd.module.home.ui.activitys.HomeActivity;
import com.solrazo.chhd.testing.AppTest;


import java.lang.reflect.Field;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Home as doctor 1 leaves it after the start, and the taps the tests make on its tabs. */
abstract class HomeTest extends AppTest {
    protected HomeActivity home;

    /** Started from the splash, the clinic header loaded, then the tab behind this nav item shown. */
    protected void openTab(int navId) {
        home = startHome("13800000001").get();
        final TextView title = home.findViewById(R.id.tv_title);
        waitUntil(() -> title.getText().length() > 0);
        // The clinic tab sends the saved status when it shows it, and a tab loads its list more
        // than once when shown: let those requests land before the test acts.
        settle();
        tap(navId);
        settle();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the notification settings page the start may have opened
        }
    }

    protected void tap(int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen a tap on this view starts. */
    protected String opened(int id) {
        tap(id);
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    protected String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** The shown list under this tab's fragment view, laid out. */
    protected RecyclerView list(View parent) {
        RecyclerView list = parent.findViewById(R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    protected String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_name)).getText().toString();
    }

    /** Taps the right button of the confirm dialog showing this question. */
    protected void confirm(String question) {
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("");
        TextView view = dialog.getDialog().findViewById(R.id.tv_content);
        assertEquals(question, view.getText().toString());
        dialog.getDialog().findViewById(R.id.btn_right).performClick();
    }

    /** A test clock for the lists' 10 s reloads; set it before the tab starts them. */
    protected static TestScheduler testClock() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        return clock;
    }

    /** A new row on the server: a copy of the row with this id, under a new id. */
    protected static void arrives(String table, int copyOf, int id) {
        JsonObject row = serverRow(table, copyOf).deepCopy();
        row.addProperty("id", id);
        server().table(table).add(row);
    }

    /** The chat screen opened, for this IM account. */
    protected void assertChatOpened(String account) {
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("com.solrazo.chhd.module.home.ui.activitys.P2PActivity", next.getComponent().getClassName());
        assertEquals(account, next.getStringExtra("account"));
    }

    /** The page of this type in the shown tab's pager. */
    protected Fragment page(Class<? extends Fragment> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return child;
                }
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The address Glide was last asked to load into this view. */
    protected static Object glideModel(ImageView view) throws Exception {
        Object request = view.getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }
}

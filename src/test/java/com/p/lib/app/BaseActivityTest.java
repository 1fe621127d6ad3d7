/*
 * Drives a minimal BaseActivity subclass under Robolectric to check the library's activity
 * behaviour: loading-dialog counting, the three custom dialog kinds and what their listeners
 * receive, runtime permission requests with the settings dialog shown on denial, and the locale
 * taken from stored preferences. Dialog fragments are committed asynchronously, so the helpers
 * idle the main looper before looking a dialog up by its tag. Clicks idle the looper again, so a
 * dismissal has taken effect before the next assertion.
 */
package com.p.lib.app;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.heartware.sh.commonlib.R;
import com.p.lib.app.activitys.BaseActivity;
import com.p.lib.mvp.presenter.BasePresenter;
import com.p.lib.widget.dialog.CustomDialogFragment;
import com.p.lib.widget.dialog.CustomInput2DialogFragment;
import com.p.lib.widget.dialog.CustomInputDialogFragment;
import com.solrazo.chhd.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BaseActivityTest extends AppTest {

    /** A library caller's screen. */
    public static class Screen extends BaseActivity<BasePresenter> {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme has to be set before super.onCreate so it is in place for anything the
            // base onCreate creates.
            setTheme(com.solrazo.chhd.R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        /**
         * With no presenter, these tests reach only BaseActivity's own code.
         */
        protected BasePresenter createPresenter() { return null; }

        protected int getLayoutId() { return R.layout.view_empty; }
    }

    /**
     * Listener calls are appended in order across all three dialogs and compared once at the end
     * of the dialog test.
     */
    private final List<String> clicks = new ArrayList<>();

    private static Screen screen() {
        return Robolectric.buildActivity(Screen.class).setup().get();
    }

    private static View dialogView(Screen screen, String tag) {
        // show() only schedules the fragment transaction, so without this idle findFragmentByTag
        // would still return null here.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    private static String shownText(View root, int id) {
        TextView v = root.findViewById(id);
        // Returns null for a view that is not visible, so assertNull on it means the view is
        // hidden, for example a button given an empty label.
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : null;
    }

    /** A tap; the looper then runs as it does between a user's taps. */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void loadingClosesOnTheDismissMatchingTheFirstShow() {
        Screen screen = screen();
        // Three shows need three dismisses: the dialog stays up at a count of 1 and closes at 0.
        // The fourth, unmatched dismiss must not stop the next show from displaying the dialog
        // again.
        screen.showLoading();
        screen.showLoading();
        screen.showLoading();
        Dialog loading = ShadowDialog.getLatestDialog();
        screen.dismissLoading();
        screen.dismissLoading();
        assertTrue(loading.isShowing());
        screen.dismissLoading();
        assertFalse(loading.isShowing());
        screen.dismissLoading();
        screen.showLoading();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void customDialogsShowTheirTextsAndHandTheInputToTheListener() {
        Screen screen = screen();
        screen.showCustomDialog(new CustomDialogFragment.OnDialogClickListener() {
            public void onMoreClick() { clicks.add("more"); }
            public void onCancelClick() { clicks.add("cancel"); }
            public void onSureClick() { clicks.add("sure"); }
        }, "标题", "内容", "更多", "", "确定");
        View v = dialogView(screen, "customDialog");
        assertEquals("内容", shownText(v, R.id.tv_content));
        assertNull(shownText(v, R.id.tv_cancel));
        click(v, R.id.tv_more);
        // The "more" button both reaches the listener and removes the dialog fragment.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("customDialog"));

        screen.showCustomInputDialog(new CustomInputDialogFragment.OnDialogClickListener() {
            public void onMoreClick() { }
            public void onCancelClick() { }
            public void onSureClick(String content) { clicks.add(content); }
        }, R.string.permission_dialog_title, 0, R.string.permission_dialog_content, 0, 0, R.string.permission_dialog_ok);
        v = dialogView(screen, "customInputDialog");
        assertEquals("缺少必要的权限，请在设置中开启", ((EditText) v.findViewById(R.id.et_content)).getHint().toString());
        // The padding is trimmed before the listener sees the text, which is why the result list
        // holds "头痛三天".
        type(v, R.id.et_content, "  头痛三天  ");
        click(v, R.id.tv_sure);

        CustomInput2DialogFragment.OnDialogClickListener input2Listener = new CustomInput2DialogFragment.OnDialogClickListener() {
            public void onMoreClick() { }
            public void onCancelClick() { }
            public void onSureClick(String content, int number) { clicks.add(content + "/" + number); }
        };
        screen.showCustomInput2Dialog(input2Listener, "用量", null, "数量", "备注", null, null, "确定");
        v = dialogView(screen, "customInput2Dialog");
        assertEquals("数量", ((EditText) v.findViewById(R.id.et_number)).getHint().toString());
        // The number field is trimmed and parsed as an int, so " 42 " arrives as 42.
        type(v, R.id.et_number, " 42 ");
        type(v, R.id.et_content, " 饭后 ");
        click(v, R.id.tv_sure);
        // This overload takes only a title resource. With no content typed, content arrives empty,
        // and "4.5" is not an integer, so the number arrives as 0, giving "/0".
        screen.showCustomInput2Dialog(input2Listener, R.string.loading);
        v = dialogView(screen, "customInput2Dialog");
        type(v, R.id.et_number, "4.5");
        click(v, R.id.tv_sure);

        assertEquals("[more, 头痛三天, 饭后/42, /0]", clicks.toString());
    }

    @Test
    public void deniedPermissionToastsAndItsDialogOpensThisAppsSettings() {
        Screen screen = screen();
        String[] wanted = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE};
        // With RECORD_AUDIO already granted, the request below has to list only the other two
        // permissions, in their original order.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertFalse(screen.checkPermission(wanted));
        screen.requestPermission(wanted);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(BaseActivity.REQ_PERMISSION, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);

        // One result per requested permission. The granted one toasts first and the denied one
        // toasts last, then opens the custom dialog with only the settings button visible.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.showedToast("权限已获取"));
        assertEquals("权限被拒绝", ShadowToast.getTextOfLatestToast());
        View v = dialogView(screen, "customDialog");
        assertEquals("权限申请", shownText(v, R.id.tv_title));
        assertEquals("去设置", shownText(v, R.id.tv_cancel));
        assertNull(shownText(v, R.id.tv_sure));
        // That button opens this app's details page in system settings, addressed by a package:
        // URI.
        click(v, R.id.tv_cancel);
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.solrazo.chhd", settings.getDataString());

        shadowOf(screen.getApplication()).grantPermissions(wanted);
        assertTrue(screen.checkPermission(wanted));
    }

    @Test
    public void screensUseTheStoredLanguage() {
        assertEquals(Locale.SIMPLIFIED_CHINESE, screen().getResources().getConfiguration().getLocales().get(0));
        // commit writes synchronously, so the next screen built reads "en" from the "language" key
        // and gets an English locale.
        BaseApplication.getPreferences().edit().putString("language", "en").commit();
        assertEquals(Locale.ENGLISH, screen().getResources().getConfiguration().getLocales().get(0));
    }
}

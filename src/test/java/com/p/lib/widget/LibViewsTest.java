/*
 * Checks the library's views and dialogs inside a bare FragmentActivity that uses the app theme.
 * It covers the empty-state layout types, the common and prompt dialog fragments with their
 * listeners, landscape window sizing, the inner view's loading broadcasts and presenter detach,
 * the square image view's measuring, and the typefaces the font views load for each language.
 * Fragment transactions and local broadcasts are handled on the main looper, so the tests idle it
 * before reading results.
 */
package com.p.lib.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.heartware.sh.commonlib.R;
import com.p.lib.app.BaseApplication;
import com.p.lib.app.views.BaseInnerView;
import com.p.lib.app.views.EmptyDefultLayout;
import com.p.lib.mvp.presenter.BasePresenter;
import com.p.lib.mvp.presenter.BaseView;
import com.p.lib.widget.dialog.CommonDialogFragment;
import com.p.lib.widget.dialog.PromptDialogFragment;
import com.p.lib.widget.fontview.button.FontButton_B;
import com.p.lib.widget.fontview.edittext.FontEditText_B;
import com.p.lib.widget.fontview.textview.FontTextView;
import com.p.lib.widget.fontview.textview.FontTextView_B;
import com.p.lib.widget.imageview.SqureImageView;
import com.solrazo.chhd.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LibViewsTest extends AppTest {

    private final List<String> seen = new ArrayList<>();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static FragmentActivity activity() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The theme is set after setup, so it applies to the views the tests create later from
        // this context.
        activity.setTheme(com.solrazo.chhd.R.style.AppTheme);
        return activity;
    }

    private static String shownText(View root, int id) {
        TextView v = root.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : null;
    }

    private static int picture(View empty) {
        // The empty picture is read from the view's background, not from its image source.
        return shadowOf(((ImageView) empty.findViewById(R.id.iv_empty)).getBackground()).getCreatedFromResId();
    }

    private static String font(TextView view) {
        // Robolectric records the asset path the typeface was created from as its family name.
        return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
    }

    @Test
    public void emptyLayoutTypesPickTheirPictureAndText() {
        EmptyDefultLayout empty = new EmptyDefultLayout(activity());
        // Types 2 and 5 share the order-icon picture but have different texts.
        int[] pictures = {R.mipmap.perch_message, R.mipmap.perch_order_icon, R.mipmap.perch_visit, R.mipmap.perch_follow,
                R.mipmap.perch_order_icon, R.mipmap.perch_bill, R.mipmap.perch_recipe, R.mipmap.perch_evaluate};
        String[] texts = {"暂没有相关数据~", "暂时没有药品模板", "暂没有随访记录~", "没有搜到相关药品~",
                "您还没有订单~", "暂没有订单~", "您还没有开具处方~", "暂没有任何评价~"};
        for (int type = 1; type <= 8; type++) {
            empty.setFromType(type);
            assertEquals(texts[type - 1], shownText(empty, R.id.tv_empty_content));
            assertEquals("type " + type, pictures[type - 1], picture(empty));
        }
        // Type 9 gets the same text and picture as type 8.
        empty.setFromType(9);
        assertEquals("暂没有任何评价~", shownText(empty, R.id.tv_empty_content));
        assertEquals(R.mipmap.perch_evaluate, picture(empty));
    }

    @Test
    public void dialogFragmentsShowTheirTextsAndTheirButtonsReachTheListenerAndClose() {
        FragmentActivity activity = activity();
        // The null content leaves the content view hidden, which is checked below.
        CommonDialogFragment common = CommonDialogFragment.newInstance("提示", null, "取消", "确认");
        common.setOnButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
            public void cancelButtonClick() { seen.add("cancel"); }
            public void confrimButtonClcik() { seen.add("confirm"); }
        });
        common.show(activity.getSupportFragmentManager(), "common");
        idle();
        View v = common.getView();
        assertEquals("提示", shownText(v, R.id.tv_title));
        assertNull(shownText(v, R.id.tv_content));
        assertEquals("取消", shownText(v, R.id.btn_left));
        // The right button reaches confirmation and dismisses the dialog, so no fragment is left
        // under "common".
        v.findViewById(R.id.btn_right).performClick();
        idle();

        // An empty button label is replaced with the default "确定", and the content text takes the
        // given colour resource.
        PromptDialogFragment prompt = PromptDialogFragment.newInstance("提示", "处方已提交", "", com.solrazo.chhd.R.color.actionsheet_red);
        prompt.setOnButtonClickListener(new PromptDialogFragment.onDialogButtonClickListener() {
            public void confrimButtonClcik() { seen.add("ok"); }
        });
        prompt.show(activity.getSupportFragmentManager(), "prompt");
        idle();
        v = prompt.getView();
        assertEquals("处方已提交", shownText(v, R.id.tv_content));
        assertEquals(activity.getResources().getColor(com.solrazo.chhd.R.color.actionsheet_red),
                ((TextView) v.findViewById(R.id.tv_content)).getCurrentTextColor());
        assertEquals("确定", shownText(v, R.id.btn_confrim));
        v.findViewById(R.id.btn_confrim).performClick();
        idle();

        assertEquals("[confirm, ok]", seen.toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("common"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("prompt"));
    }

    @Test
    @Config(qualifiers = "land")
    public void dialogsKeepTheirOwnListenerAndShowInLandscape() {
        FragmentActivity activity = activity();
        // The second dialog gets its own listener but is never shown. The final assertion shows
        // that clicking the first dialog reaches only the first dialog's listener.
        CommonDialogFragment first = CommonDialogFragment.newInstance("", "一", "取消", "确认");
        first.setOnButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
            public void cancelButtonClick() { }
            public void confrimButtonClcik() { seen.add("first"); }
        });
        CommonDialogFragment.newInstance("", "二", "取消", "确认").setOnButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
            public void cancelButtonClick() { }
            public void confrimButtonClcik() { seen.add("second"); }
        });
        PromptDialogFragment prompt = PromptDialogFragment.newInstance("提示", "三", "");
        first.show(activity.getSupportFragmentManager(), "first");
        prompt.show(activity.getSupportFragmentManager(), "prompt");
        idle();
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, activity.getResources().getConfiguration().orientation);
        for (DialogFragment dialog : new DialogFragment[]{first, prompt}) {
            WindowManager.LayoutParams size = dialog.getDialog().getWindow().getAttributes();
            // MATCH_PARENT and WRAP_CONTENT are negative constants, so positive values mean each
            // window was given explicit pixel sizes.
            assertTrue(size.width > 0 && size.height > 0);
        }

        first.getView().findViewById(R.id.btn_right).performClick();
        assertEquals("[first]", seen.toString());
    }

    @Test
    public void innerViewBroadcastsLoadingAndCloseDetachesItsPresenter() {
        // These are the actions the inner view sends through the app's local broadcast manager.
        IntentFilter filter = new IntentFilter("base_action_show_loading_dialog");
        filter.addAction("base_action_dismiss_loading_dialog");
        BaseApplication.getLocalBroadcastManager().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                seen.add(intent.getAction());
            }
        }, filter);
        BaseInnerView<BasePresenter> inner = new BaseInnerView<BasePresenter>(activity()) {
            {
                // An instance initializer fills the protected presenter field, and detachView is
                // overridden so the detach shows up in seen.
                presenter = new BasePresenter<Object, BaseView>(null, this) {
                    public void detachView() { seen.add("detached"); }
                };
            }
        };
        inner.showLoading();
        inner.dismissLoading();
        // Local broadcasts are delivered asynchronously on the main looper, so the receiver has
        // seen nothing until this idle.
        idle();
        // doClose returns true and detaches the presenter, which adds "detached" after the two
        // broadcasts.
        assertTrue(inner.doClose());
        assertEquals("[base_action_show_loading_dialog, base_action_dismiss_loading_dialog, detached]", seen.toString());
    }

    @Test
    public void squareImageTakesItsWidthOrTheScreenWidthForBothSides() {
        FragmentActivity activity = activity();
        FrameLayout root = new FrameLayout(activity);
        SqureImageView byWidth = new SqureImageView(activity);
        SqureImageView byScreen = new SqureImageView(activity);
        byScreen.setFitScreenWidth(true);
        // Both views are given 300 by 200. The first takes its width, 300, for its height too; the
        // second ignores both and uses the display width for each side.
        root.addView(byWidth, new FrameLayout.LayoutParams(300, 200));
        root.addView(byScreen, new FrameLayout.LayoutParams(300, 200));
        activity.setContentView(root);
        idle();
        assertEquals(300, byWidth.getHeight());
        assertEquals(300, byWidth.getWidth());
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screen, byScreen.getWidth());
        assertEquals(screen, byScreen.getHeight());
    }

    @Test
    public void fontViewsLoadTheirFontsAndTheEnglishOneWhenEnglish() {
        FragmentActivity activity = activity();
        // The bold typeface is cached, so it is reset before each language change. The last reset
        // keeps the English font from reaching later tests.
        FontTextView_B.reset();
        assertEquals("fonts/Lantinghei_s.ttf", font(new FontTextView(activity)));
        assertEquals("fonts/Lantinghei_b.ttf", font(new FontTextView_B(activity)));
        assertEquals("fonts/Lantinghei_b.ttf", font(new FontButton_B(activity)));

        // The language is stored under the same "language" key that screens read for their locale.
        BaseApplication.getPreferences().edit().putString("language", "en").commit();
        FontTextView_B.reset();
        // The bold edit text uses the same English font as the bold text view.
        assertEquals("fonts/SFUITextCondensed-Semibold.otf", font(new FontEditText_B(activity)));
        assertEquals("fonts/SFUITextCondensed-Semibold.otf", font(new FontTextView_B(activity)));
        FontTextView_B.reset();
    }
}

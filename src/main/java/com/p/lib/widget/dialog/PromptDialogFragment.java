/*
 * Shows a modal prompt with a title, body text and one confirm button, configured only through the
 * arguments Bundle filled by newInstance. onCreate copies those arguments into fields,
 * onCreateView inflates the layout and applies them, and onStart sizes the window and sets its
 * animation once the dialog exists. Pressing the button first notifies the listener given to
 * setOnButtonClickListener, then dismisses the dialog, and touching outside does not close it.
 */
package com.p.lib.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.heartware.sh.commonlib.R;

public class PromptDialogFragment extends DialogFragment {

    private String titleText;
    private String contentText;
    private String buttonText;
    /**
     * A color resource id, not a color value, because it is passed to getColor; 0 means keep the
     * layout's own text color, and 0 is also what getInt returns when the three-argument factory
     * was used.
     */
    private int contentColor;
    private TextView title;
    private TextView content;
    private Button confirm;

    private boolean isUpdate = false;
    /**
     * Held only in memory, not in the arguments, so a fragment rebuilt from saved state has no
     * listener until one is set again.
     */
    private onDialogButtonClickListener buttonOnClickListener;
    /**
     * Last size computed by setDialogSize, in pixels.
     */
    private int width, height;

    public interface onDialogButtonClickListener {
        void confrimButtonClcik();
    }

    /**
     * Values go into the arguments Bundle rather than fields so they survive the framework
     * recreating the fragment.
     */
    public static PromptDialogFragment newInstance(String title, String content, String buttonText) {

        PromptDialogFragment dialogFrag = new PromptDialogFragment();

        Bundle args = new Bundle();
        args.putString("titleText", title);
        args.putString("contentText", content);
        args.putString("buttonText", buttonText);
        dialogFrag.setArguments(args);

        return dialogFrag;
    }

    /**
     * Pass a color resource id here, or 0 to keep the layout's color.
     */
    public static PromptDialogFragment newInstance(String title, String content, String buttonText, int contentColor) {

        PromptDialogFragment dialogFrag = new PromptDialogFragment();

        Bundle args = new Bundle();
        args.putString("titleText", title);
        args.putString("contentText", content);
        args.putString("buttonText", buttonText);
        args.putInt("contentColor", contentColor);
        dialogFrag.setArguments(args);

        return dialogFrag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to have been built through newInstance; without arguments
        // getArguments is null and these calls throw.
        titleText = getArguments().getString("titleText");
        contentText = getArguments().getString("contentText");
        buttonText = getArguments().getString("buttonText");
        contentColor = getArguments().getInt("contentColor");
        setStyle(STYLE_NORMAL, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is shown as a plain embedded fragment, so sizing is
        // skipped then.
        if (getDialog() != null) {
            // Runs on every start, so the size is worked out again when the dialog comes back, for
            // example after rotation.
            setDialogSize();
            getDialog().getWindow().setWindowAnimations(R.style.DialogAnimation);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // requestFeature must come before content is set, and DialogFragment sets the returned
        // view as content only after onCreateView, so this is the place for it.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the inflated layout's own background form the
        // visible edges.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.view_prompt_dialog, container,
                false);
        this.title = view.findViewById(R.id.tv_title);
        this.content = view.findViewById(R.id.tv_content);
        this.confirm = view.findViewById(R.id.btn_confrim);

        this.title.setText(titleText);
        this.content.setText(contentText);
        if (contentColor != 0)
            this.content.setTextColor(getResources().getColor(contentColor));
        // A null or empty label keeps the button text from the layout.
        if (!TextUtils.isEmpty(buttonText)) {
            confirm.setText(buttonText);
        }

        // There is no else branch, so with empty content the text view keeps whatever visibility
        // the layout gives it.
        if (!TextUtils.isEmpty(contentText)) {
            content.setVisibility(View.VISIBLE);
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is optional and runs before the dismiss below; the dialog closes
                // whether or not one is set.
                if (buttonOnClickListener != null) {
                    buttonOnClickListener.confrimButtonClcik();
                }

                getDialog().dismiss();
            }
        });

        return view;
    }

    public void setOnButtonClickListener(
            onDialogButtonClickListener listener) {
        buttonOnClickListener = listener;
    }

    private void setDialogSize() {
        // 获取Dialog的窗口
        Window dialogWindow = getDialog().getWindow();
        // 设置Dialog的重心
        dialogWindow.setGravity(Gravity.CENTER);
        // 获取窗口管理器
        WindowManager windowManager = getActivity().getWindowManager();
        // 创建DisplayMetrics对象
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // 将当前窗口的一些信息放在DisplayMetrics类中
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // 获取布局参数
        WindowManager.LayoutParams layoutParams = dialogWindow
                .getAttributes();
        // 竖屏时设置Dialog的宽为屏幕宽度乘以0.75，高为屏幕高度乘以0.25；横屏时宽高取同样大小
        if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
            // For example 1080x1920 gives 810x480, and so does 1920x1080.
            width = (int) (displayMetrics.widthPixels * 0.75);
            height = (int) (displayMetrics.heightPixels * 0.25);
        } else {
            // Landscape swaps the axes so width still comes from the shorter side and height from
            // the longer; a square 1000x1000 screen also falls here and gets 750x250.
            width = (int) (displayMetrics.heightPixels * 0.75);
            height = (int) (displayMetrics.widthPixels * 0.25);
        }
        // 设置宽高
        layoutParams.width = width;
        layoutParams.height = height;
        // 设置透明度
        layoutParams.alpha = 1.0f;
        // 为Dialog的窗口设置布局参数
        dialogWindow.setAttributes(layoutParams);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base handling, which finishes removing the fragment, runs only while isUpdate is
        // false.
        if (!isUpdate) {
            super.onDismiss(dialog);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (!isUpdate) {
            super.onCancel(dialog);
        }
    }

}

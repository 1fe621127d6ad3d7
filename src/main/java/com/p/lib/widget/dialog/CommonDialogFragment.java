/*
 * A two-button confirm dialog fragment: newInstance packs the title, content and both button
 * labels into the arguments, and onCreate reads them back. onCreateView binds them to the inflated
 * layout and wires the buttons, and onStart sizes the window. Each button calls the registered
 * listener, if any, and then dismisses the dialog whether or not a listener is set. The listener
 * lives only in a field, so it is not restored with the arguments when the fragment is recreated
 * and must be set again.
 */
package com.p.lib.widget.dialog;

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

public class CommonDialogFragment extends DialogFragment {

    /**
     * Optional; while it is null the buttons still dismiss the dialog.
     */
    private onDialogButtonClickListener buttonOnClickListener;
    private TextView title, content;
    private String titleText, contentText, leftBtnName, rightBtnName;
    private Button cancel, confirm;
    /**
     * Last size computed by setDialogSize, in pixels.
     */
    private int width, height;

    public interface onDialogButtonClickListener {
        void cancelButtonClick();

        void confrimButtonClcik();
    }

    /**
     * The argument keys here must match the ones read in onCreate; the last parameter is the label
     * of the right (confirm) button.
     */
    public static CommonDialogFragment newInstance(String title, String content, String leftBtnName, String righBtntName) {
        CommonDialogFragment _dialog = new CommonDialogFragment();
        Bundle args = new Bundle();
        args.putString("titleText", title);
        args.putString("contentText", content);
        args.putString("leftBtnName", leftBtnName);
        args.putString("rightBtnName", righBtntName);
        _dialog.setArguments(args);
        return _dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check, so the fragment must be built through
        // newInstance.
        titleText = getArguments().getString("titleText");
        contentText = getArguments().getString("contentText");
        leftBtnName = getArguments().getString("leftBtnName");
        rightBtnName = getArguments().getString("rightBtnName");
    }


    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog; the size is applied here
        // because the window exists by this point.
        if (getDialog() != null) {
            setDialogSize();
            getDialog().getWindow().setWindowAnimations(R.style.DialogAnimation);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features have to be requested before content is set on the dialog, which happens
        // after this view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false); //按对话框以外的地方不起作用
        View v = inflater.inflate(R.layout.view_common_dialog, container);
        title = v.findViewById(R.id.tv_title);
        content = v.findViewById(R.id.tv_content);
        cancel = v.findViewById(R.id.btn_left);
        confirm = v.findViewById(R.id.btn_right);
        title.setText(titleText);
        content.setText(contentText);
        cancel.setText(leftBtnName);
        confirm.setText(rightBtnName);
        // Content is only forced visible when it is non-empty; otherwise it keeps the visibility
        // it was inflated with.
        if (!TextUtils.isEmpty(contentText)){
            content.setVisibility(View.VISIBLE);
        }
        /**
         * cancel按钮单击事件处理
         */
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonOnClickListener != null) {
                    buttonOnClickListener.cancelButtonClick();
                }
                getDialog().dismiss();
            }
        });
        /**
         * confirm按钮单击事件处理
         */
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonOnClickListener != null) {
                    buttonOnClickListener.confrimButtonClcik();
                }
                getDialog().dismiss();
            }
        });
        return v;
    }

    public void setOnButtonClickListener(onDialogButtonClickListener buttonClickListener) {
        this.buttonOnClickListener = buttonClickListener;
    }

    /**
     * 设置弹出框显示效果,居中显示
     */
    private void setDialogSize() {
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager w = getActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        w.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width always comes from the shorter screen side and height from the longer, so rotating
        // the screen does not change the dialog size.
        if (dm.widthPixels < dm.heightPixels) {
            // A 1080x1920 portrait screen gives 810x480; landscape 1920x1080 gives the same.
            width = (int) (dm.widthPixels * 0.75);//竖屏时按屏幕宽度设置
            height = (int) (dm.heightPixels * 0.25);//竖屏时按屏幕高度设置
        } else {
            width = (int) (dm.heightPixels * 0.75);//横屏时按屏幕高度设置
            height = (int) (dm.widthPixels * 0.25);//横屏时按屏幕宽度设置
        }
        lp.width = width; // 宽度
        lp.height = height; // 高度
        // Alpha 0.85 makes the whole dialog window slightly see-through, not only its background.
        lp.alpha = 0.85f; // 透明度
        dialogWindow.setAttributes(lp);
    }

}

/*
 * A dialog fragment with up to three text buttons (more, cancel, sure) plus an optional title and
 * content. newInstance stores the five strings as arguments and onCreate reads them back.
 * onCreateView hides each view whose string is null or empty and sets the rest, and onStart sizes
 * the window to 95% of the screen width. Every button routes through onClick, which forwards to
 * the registered listener and dismisses only when a listener is set.
 */
package com.p.lib.widget.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.heartware.sh.commonlib.R;

/**
 * 自定义提示框
 */

public class CustomDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String TAG = CustomDialogFragment.class.getSimpleName();

    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_more;
    private TextView tv_cancel;
    private TextView tv_sure;

    /**
     * Set after construction and not saved in the arguments, so it must be set again if the
     * fragment is recreated; while it is null, no button dismisses the dialog.
     */
    private OnDialogClickListener onDialogClickListener;

    public void setOnButtonClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener {
        void onMoreClick();

        void onCancelClick();

        void onSureClick();
    }

    private String title;
    private String content;
    private String btnMore;
    private String btnCancel;
    private String btnSure;

    /**
     * Argument keys here must match those read in onCreate; pass null or an empty string to hide a
     * title, content or button.
     */
    public static CustomDialogFragment newInstance(String title, String content, String btnMore, String btnCancel, String btnSure) {
        CustomDialogFragment _dialog = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("btnMore", btnMore);
        args.putString("btnCancel", btnCancel);
        args.putString("btnSure", btnSure);
        _dialog.setArguments(args);
        return _dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was built without setArguments, as newInstance does, which would
        // make the reads below fail.
        Bundle bundle = getArguments();
        title = bundle.getString("title");
        content = bundle.getString("content");
        btnMore = bundle.getString("btnMore");
        btnCancel = bundle.getString("btnCancel");
        btnSure = bundle.getString("btnSure");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment places the returned view in its dialog
        // itself.
        View view = inflater.inflate(R.layout.view_custom_dialog_alert, container, false);
        tv_title = view.findViewById(R.id.tv_title);
        tv_content = view.findViewById(R.id.tv_content);
        tv_more = view.findViewById(R.id.tv_more);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_sure = view.findViewById(R.id.tv_sure);
        getDialog().setCanceledOnTouchOutside(false); //按对话框以外的地方不起作用
        // Each text is shown only when non-empty; null and "" both hide the view with GONE, so it
        // takes no space in the layout.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        } else {
            tv_content.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(btnMore)) {
            tv_more.setText(btnMore);
        } else {
            tv_more.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(btnCancel)) {
            tv_cancel.setText(btnCancel);
        } else {
            tv_cancel.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(btnSure)) {
            tv_sure.setText(btnSure);
        } else {
            tv_sure.setVisibility(View.GONE);
        }
        // GONE views receive no clicks, so only visible buttons reach onClick.
        tv_more.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing runs here, when the dialog window exists, rather than in onCreateView.
        setDialogSize();
    }

    @Override
    public void onClick(View v) {
        // R.id values are not constant in a library module, so no switch here
        int id = v.getId();
        if (id == R.id.tv_more) {
            // Dismissal sits inside the null check, so with no listener a click leaves the dialog
            // open.
            if (onDialogClickListener != null) {
                onDialogClickListener.onMoreClick();
                getDialog().dismiss();
            }
        } else if (id == R.id.tv_cancel) {
            if (onDialogClickListener != null) {
                onDialogClickListener.onCancelClick();
                getDialog().dismiss();
            }
        } else if (id == R.id.tv_sure) {
            if (onDialogClickListener != null) {
                onDialogClickListener.onSureClick();
                getDialog().dismiss();
            }
        }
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
        // Width is 95% of the current screen width, e.g. 1080 px gives 1026; the height wraps the
        // content.
        lp.width = (int) (dm.widthPixels * 0.95);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }
}

/*
 * An input dialog fragment with a number field and a text field, an optional title and content,
 * and up to three text buttons. newInstance stores seven strings as arguments and onCreate reads
 * them back. onCreateView hides empty labels, sets the two hints and wires the buttons, and
 * onStart sizes the window. On the sure button, onClick reads both fields and passes the trimmed
 * text and a parsed integer to the listener before dismissing; no button dismisses while no
 * listener is set.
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
import android.widget.EditText;
import android.widget.TextView;

import com.heartware.sh.commonlib.R;

/**
 * 自定义提示框 输入
 */

public class CustomInput2DialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String TAG = CustomInput2DialogFragment.class.getSimpleName();

    private TextView tv_title;
    private TextView tv_content;
    private EditText et_number;
    private EditText et_content;
    private TextView tv_more;
    private TextView tv_cancel;
    private TextView tv_sure;

    /**
     * Not kept in the arguments, so it is lost when the fragment is recreated and must be set
     * again.
     */
    private OnDialogClickListener onDialogClickListener;

    public void setOnButtonClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener {
        void onMoreClick();

        void onCancelClick();

        /**
         * number is 0 when the number field is empty or does not parse as an int.
         */
        void onSureClick(String content, int number);
    }

    private String title;
    private String content;
    private String hint;
    private String hint_number;
    private String btnMore;
    private String btnCancel;
    private String btnSure;

    /**
     * The number hint comes before the text hint in the parameters; the keys must match those read
     * in onCreate.
     */
    public static CustomInput2DialogFragment newInstance(String title, String content, String hint_number, String hint, String btnMore, String btnCancel, String btnSure) {
        CustomInput2DialogFragment _dialog = new CustomInput2DialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("hint_number", hint_number);
        args.putString("hint", hint);
        args.putString("btnMore", btnMore);
        args.putString("btnCancel", btnCancel);
        args.putString("btnSure", btnSure);
        _dialog.setArguments(args);
        return _dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null unless the fragment was given arguments, as newInstance does.
        Bundle bundle = getArguments();
        title = bundle.getString("title");
        content = bundle.getString("content");
        hint_number = bundle.getString("hint_number");
        hint = bundle.getString("hint");
        btnMore = bundle.getString("btnMore");
        btnCancel = bundle.getString("btnCancel");
        btnSure = bundle.getString("btnSure");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false; the DialogFragment adds the returned view to its dialog.
        View view = inflater.inflate(R.layout.view_custom_input2_dialog_alert, container, false);
        tv_title = view.findViewById(R.id.tv_title);
        tv_content = view.findViewById(R.id.tv_content);
        et_number = view.findViewById(R.id.et_number);
        et_content = view.findViewById(R.id.et_content);
        tv_more = view.findViewById(R.id.tv_more);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_sure = view.findViewById(R.id.tv_sure);
        getDialog().setCanceledOnTouchOutside(false); //按对话框以外的地方不起作用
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
        // Hints are set without an empty check, and this code never hides the two input fields,
        // unlike the labels.
        et_number.setHint(hint_number);
        et_content.setHint(hint);

        // A null or empty label hides its button with GONE, so it takes no space and gets no
        // clicks.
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
        tv_more.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing waits for onStart, when the dialog window exists.
        setDialogSize();
    }

    @Override
    public void onClick(View v) {
        // R.id values are not constant in a library module, so no switch here
        int id = v.getId();
        // Ids are compared one by one; a click from any other view does nothing.
        if (id == R.id.tv_more) {
            if (onDialogClickListener != null) {
                onDialogClickListener.onMoreClick();
                // Dismissal sits inside the listener check, so without a listener the button
                // leaves the dialog open.
                getDialog().dismiss();
            }
        } else if (id == R.id.tv_cancel) {
            if (onDialogClickListener != null) {
                onDialogClickListener.onCancelClick();
                getDialog().dismiss();
            }
        } else if (id == R.id.tv_sure) {
            if (onDialogClickListener != null) {
                // Surrounding spaces are trimmed, so "  abc " arrives as "abc".
                String content = et_content.getText().toString().trim();
                int number = 0;
                try {
                    // parseInt accepts an optional sign and decimal digits only: " 42 " trims to
                    // 42 and "-5" gives -5, while "", "4.2", "abc" or "3000000000" (beyond int
                    // range) throw and leave 0.
                    number = Integer.parseInt(et_number.getText().toString().trim());
                } catch (Exception e) {
                    // not a number, keep 0
                }
                onDialogClickListener.onSureClick(content, number);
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
        // 95% of the screen width, e.g. 720 px gives 684; the height follows the content.
        lp.width = (int) (dm.widthPixels * 0.95);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }
}

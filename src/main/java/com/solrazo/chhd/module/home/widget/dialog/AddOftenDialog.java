/*
 * Shows a centred dialog where the user types one piece of text, with a live character count, and
 * passes the trimmed text to a caller-supplied OnBtnClick through either the save button or the
 * send button. onCreate inflates the layout and calls init, which binds the views and attaches the
 * listeners. show then resizes the window every time the dialog is displayed. setmTitleText,
 * setHint and setContent write to views bound in init, so they only work once onCreate has run.
 * Both action buttons ignore empty or whitespace-only input; on success they hide the keyboard,
 * clear the field and dismiss.
 */
package com.solrazo.chhd.module.home.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.p.lib.util.DensityUtil;
import com.p.lib.util.SoftInputUtils;
import com.p.lib.util.ToastUtil;
import com.solrazo.chhd.module.home.R;

/**
 *  常用自定义录入模板
 */
public class AddOftenDialog extends Dialog implements View.OnClickListener {

    private TextView mSave;
    private TextView mSend;
    private TextView mTitleText;
    private EditText et_tpl_name;
    private ImageView iv_close;
    private TextView tv_intro_count;

    /**
     * Receives the trimmed text from save or send. It is called without a null check, so it must
     * be set before either button can be pressed.
     */
    private OnBtnClick onBtnClick;

    public void setOnBtnClick(OnBtnClick onBtnClick) {
        this.onBtnClick = onBtnClick;
    }

    public AddOftenDialog(@NonNull Context context) {
        super(context, R.style.SelectDrugDialog);
    }

    public AddOftenDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AddOftenDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets the inflated layout draw its own background instead
        // of the window's.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_add_often);
        // Tapping outside does nothing; only the close button or the back key ends the dialog.
        setCanceledOnTouchOutside(false);
        init();
    }

    private void init() {
        mTitleText = findViewById(R.id.tv_title);
        et_tpl_name = findViewById(R.id.et_tpl_name);
        mSave = findViewById(R.id.tv_save);
        mSend = findViewById(R.id.tv_send);
        iv_close = findViewById(R.id.iv_close);
        tv_intro_count = findViewById(R.id.tv_intro_count);
        mSave.setOnClickListener(this);
        mSend.setOnClickListener(this);
        iv_close.setOnClickListener(this);


        et_tpl_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the raw length, so it counts leading and trailing spaces that
                // save and send later trim off; for example, "  ab" shows 4.
                tv_intro_count.setText(String.valueOf(s.length()));
                // This only warns and does not shorten the text. The toast fires again on every
                // further edit while the length stays at 200 or more.
                if (s.length() >= 200) {
                    ToastUtil.showShort(getContext(), "字数已达上限");
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // The width is six sevenths of DensityUtil's screen width, using integer division: 1080
        // pixels gives 6480 / 7 = 925.
        layoutParams.width = DensityUtil.screenWidth * 6 / 7;
        this.getWindow().setAttributes(layoutParams);
        Log.d("ServiceDialog", "show dialog ~~~");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            // Save and send follow the same path and differ only in which callback they call. Text
            // that trims to empty, such as three spaces, is ignored with no message and the dialog
            // stays open.
            if (!TextUtils.isEmpty(et_tpl_name.getText().toString().trim())) {
                SoftInputUtils.closedSoftInput(et_tpl_name);
                onBtnClick.saveClick(et_tpl_name.getText().toString().trim());
                // Clearing the field after the callback means a reused instance opens empty, and
                // getName returns an empty string after a successful save or send.
                et_tpl_name.setText("");
                dismiss();
            }
        } else if (v.getId() == R.id.tv_send) {
            if (!TextUtils.isEmpty(et_tpl_name.getText().toString().trim())) {
                SoftInputUtils.closedSoftInput(et_tpl_name);
                onBtnClick.sendClick(et_tpl_name.getText().toString().trim());
                et_tpl_name.setText("");
                dismiss();
            }
        } else if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    /**
     * 获取输入内容
     */
    public String getName() {
        // Reads the live field, so it returns whatever the user has typed at the moment of the
        // call, trimmed.
        return et_tpl_name.getText().toString().trim();
    }

    public void setmTitleText(String title) {
        this.mTitleText.setText(title);
    }

    /***
     * 设置输入框提示文字
     * @param hint
     */
    public void setHint(String hint) {
        SpannableString s = new SpannableString(hint);
        et_tpl_name.setHint(s);
    }


    /***
     * 设置内容
     * @param content
     */
    public void setContent(String content) {
        // Setting content fires the text watcher, so preset text also updates the counter and can
        // trigger the limit toast.
        et_tpl_name.setText(content);
    }


    /**
     * 单击
     */
    public interface OnBtnClick {
        void saveClick(String name);

        void sendClick(String name);
    }
}

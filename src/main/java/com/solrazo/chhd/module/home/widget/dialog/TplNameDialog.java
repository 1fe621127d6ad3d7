/*
 * Shows a centred dialog that asks for a template name, with a cancel button and a finish button.
 * onCreate inflates the layout and binds the views in init, and show resizes the window each time
 * it is displayed. Finish only acts when the trimmed text is non-empty. It then hides the
 * keyboard, calls finishClick with no argument and clears the field. It does not dismiss, so the
 * dialog stays open until cancel, the back key or a dismiss from elsewhere.
 */
package com.solrazo.chhd.module.home.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.p.lib.util.DensityUtil;
import com.p.lib.util.SoftInputUtils;
import com.solrazo.chhd.module.home.R;

/**
 *  生成新模板
 */
public class TplNameDialog extends Dialog implements View.OnClickListener {

    private TextView mCancelText;
    private TextView mFinishText;
    private TextView mTitleText;
    private EditText et_tpl_name;


    /**
     * Must be set before finish can be pressed, since it is called without a null check.
     */
    private OnTxtClick onTxtClick;

    public void setOnTxtClick(OnTxtClick onTxtClick) {
        this.onTxtClick = onTxtClick;
    }

    public TplNameDialog(@NonNull Context context) {
        super(context, R.style.SelectDrugDialog);
    }

    public TplNameDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TplNameDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_tpl_name);
        // Tapping outside does nothing; only cancel or the back key closes the dialog from the
        // inside.
        setCanceledOnTouchOutside(false);
        init();
    }

    private void init() {
        mTitleText = findViewById(R.id.tv_title);
        et_tpl_name = findViewById(R.id.et_tpl_name);
        mCancelText = findViewById(R.id.tv_cancel);
        mFinishText = findViewById(R.id.tv_finish);
        mCancelText.setOnClickListener(this);
        mFinishText.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Six sevenths of the screen width with integer division; for example, 720 pixels gives
        // 4320 / 7 = 617.
        layoutParams.width = DensityUtil.screenWidth * 6 / 7;
        this.getWindow().setAttributes(layoutParams);
        Log.d("ServiceDialog", "show dialog ~~~");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_finish) {
            if (!TextUtils.isEmpty(et_tpl_name.getText().toString().trim())) {
                SoftInputUtils.closedSoftInput(et_tpl_name);
                // finishClick carries no text, so a listener must read getName inside the
                // callback. The field is cleared right after it returns, and getName would then
                // give an empty string.
                onTxtClick.finishClick();
                et_tpl_name.setText("");
            }

        } else if (v.getId() == R.id.tv_cancel) {
            dismiss();
        }
    }

    /**
     * 获取输入内容
     */
    public String getName() {
        // Trims the input, so a name typed as "  abc " comes back as "abc".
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

    /**
     * 单击事件
     */
    public interface OnTxtClick {
        void finishClick();
    }
}

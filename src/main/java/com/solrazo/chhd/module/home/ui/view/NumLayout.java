/*
 * A quantity stepper that inflates a minus image, a plus image and a number text into this row.
 * Each click reads the number shown in the text, steps it by one within the range 1 to maxNum,
 * writes it back and reports the new value to the optional listener. The text view holds the real
 * value: the num field is reloaded from it on every click, so a value set with setNum(String) is
 * what the next click starts from.
 */
package com.solrazo.chhd.module.home.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrazo.chhd.module.home.R;

/**
 * 数量加减控件
 *
 */
public class NumLayout extends LinearLayout {

    private ImageView mMinus;
    private ImageView mAdd;
    private TextView mNum;

    //当前数量
    private int num;
    /**
     * Upper bound for the plus button, 99 unless setMaxNum changes it; changing it does not clamp
     * a number already shown.
     */
    private int maxNum = 99;

    /**
     * Optional; both click handlers check it for null before calling it.
     */
    private OnChangeListener onChangeListener;

    public NumLayout(Context context) {
        super(context);
        init(context);
    }

    public NumLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 设置最大数量
     *
     * @param maxNum
     */
    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated children, which the findViewById calls
        // below rely on.
        View.inflate(context, R.layout.view_num_layout, this);

        mMinus = findViewById(R.id.iv_minus);
        mAdd = findViewById(R.id.iv_add);
        mNum = findViewById(R.id.et_num);

        mMinus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Integer.parseInt does not trim, so text that is empty, has spaces or is not a
                // whole number throws NumberFormatException here.
                num = Integer.parseInt(mNum.getText().toString());

                // The floor is 1: text "5" becomes 4 and is reported, while text "1" leaves
                // everything unchanged and the listener is not called.
                if (num > 1) {
                    num--;
                    setNum(num);

                    if (onChangeListener != null) {
                        onChangeListener.change(num);
                    }
                }
            }
        });

        mAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                num = Integer.parseInt(mNum.getText().toString());
                // With the default bound, text "98" becomes 99, and text "99" is left alone
                // without a callback.
                if (num < maxNum) {
                    num++;
                    setNum(num);

                    if (onChangeListener != null) {
                        onChangeListener.change(num);
                    }
                }
            }
        });
    }

    /**
     * 设置当前数量
     *
     * @param num
     */
    private void setNum(int num) {
        // Keeps the field and the shown text in step after a click.
        this.num = num;
        mNum.setText(String.valueOf(num));
    }

    /**
     * Sets only the text, with no range check and no callback; the field catches up on the next
     * click.
     */
    public void setNum(String num) {
        mNum.setText(num);
    }

    /**
     * Trimmed, so spaces around the number are dropped for callers.
     */
    public String getNum() {
        return mNum.getText().toString().trim();
    }

    public interface OnChangeListener {
        void change(int num);
    }
}

/*
 * A button that draws its text in the typeface cached by FontTextView_B.getYuanti, so it matches
 * that text view's language-dependent font. Each constructor calls init after super, once the view
 * exists.
 */
package com.p.lib.widget.fontview.button;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.p.lib.widget.fontview.textview.FontTextView_B;

public class FontButton_B extends AppCompatButton{
    public FontButton_B(Context context) {
        super(context);
        init();
    }

    public FontButton_B(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FontButton_B(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    void init(){
        setTypeface(FontTextView_B.getYuanti(getContext()));
    }
}

/*
 * A text view whose typeface is chosen once by BaseApplication.isEnglish and then cached
 * statically for it and for FontButton_B and FontEditText_B.
 */
package com.p.lib.widget.fontview.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.p.lib.app.BaseApplication;

public class FontTextView_B extends AppCompatTextView {

    private static Typeface yuanti;

    /**
     * The language is checked only while the cache is empty, so after a language change reset must
     * run before new views get the other font.
     */
    public static Typeface getYuanti(Context context) {
        if (yuanti == null) {
            if (BaseApplication.isEnglish()) {
                yuanti = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/SFUITextCondensed-Semibold.otf");
            } else {
                yuanti = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/Lantinghei_b.ttf");
            }
        }
        return yuanti;

    }

    public static void reset() {
        yuanti = null;
    }

    public FontTextView_B(Context context) {
        this(context, null);
    }

    /**
     * Chaining down with textViewStyle keeps the platform's default text view style when inflated
     * from XML.
     */
    public FontTextView_B(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FontTextView_B(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(getYuanti(getContext()));
    }


}

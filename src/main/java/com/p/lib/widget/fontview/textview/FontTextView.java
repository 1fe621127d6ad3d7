/*
 * A text view that always draws in one typeface loaded from an asset font file and cached in a
 * static field shared by all instances.
 */
package com.p.lib.widget.fontview.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class FontTextView extends AppCompatTextView {

    private  static Typeface yuanti;

    /**
     * Loads the font on the first call only; later calls return the same object whatever context
     * they are given.
     */
    public static Typeface getYuanti(Context context){
        if (yuanti==null){
            yuanti = Typeface.createFromAsset(context.getResources().getAssets(),"fonts/Lantinghei_s.ttf");
        }

        return yuanti;
    }

    /**
     * Clears the cache so the next call reloads the file; views already created keep their old
     * typeface.
     */
    public static void reset(){
        yuanti=null;
    }

    public FontTextView(Context context) {
        super(context);
        setTypeface(getYuanti(getContext()));
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getYuanti(getContext()));
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(getYuanti(getContext()));
    }
}

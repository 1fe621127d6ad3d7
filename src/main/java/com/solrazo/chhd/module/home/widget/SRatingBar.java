/*
 * Shows a rating as a row of five text stars. The constructor creates the five star views once,
 * and setRating only rewrites their glyph and colour, so it depends on those children existing.
 */
package com.solrazo.chhd.module.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Read-only 0–5 star rating: filled ★ up to the rating, empty ☆ after. */
public class SRatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;

    public SRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            TextView star = new TextView(context);
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            addView(star);
        }
        setRating(0);
    }

    public void setRating(float rating) {
        // Rounds half up, so 2.5 fills three stars and 2.4 fills two; anything above 5 fills all
        // five and a negative rating fills none.
        int filled = Math.round(rating);
        for (int i = 0; i < STAR_COUNT; i++) {
            TextView star = (TextView) getChildAt(i);
            star.setText(i < filled ? "★" : "☆");
            star.setTextColor(i < filled ? Color.parseColor("#FFB400") : Color.parseColor("#CCCCCC"));
        }
    }
}

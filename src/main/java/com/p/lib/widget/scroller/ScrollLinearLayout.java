/*
 * Adds nothing to LinearLayout; its one constructor hands context, attributes and default style
 * straight to the parent.
 */
package com.p.lib.widget.scroller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The LinearLayout base of BaseInnerView.
 */
public class ScrollLinearLayout extends LinearLayout {
    public ScrollLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * An image view that makes itself square after layout by setting its layout width and height to
 * one size. Each constructor registers a global layout listener, which is never removed.
 */
package com.p.lib.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * 正方形的图片
 */
public class SqureImageView extends ImageView {

    /**
     * Read on each layout pass, so setting it affects only later passes.
     */
    private boolean fitScreenWidth = false;

    public SqureImageView(Context context) {
        super(context);
        init();
    }

    public SqureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SqureImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    //图片的宽高是否是屏幕的宽度
    public void setFitScreenWidth(boolean fitScreenWidth) {
        this.fitScreenWidth = fitScreenWidth;
    }

    private void init() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // setLayoutParams triggers another layout, which fires this listener again; the
                // equality check ends that loop. A 300x200 view becomes 300x300 and the next pass
                // stops, and an already square view is left alone even when fitScreenWidth is set.
                if (getMeasuredWidth() != getMeasuredHeight()) {
                    int size = getMeasuredWidth();
                    if (fitScreenWidth){
                        size = getResources().getDisplayMetrics().widthPixels;
                    }
                    ViewGroup.LayoutParams params = getLayoutParams();
                    params.width = size;
                    params.height = size;
                    setLayoutParams(params);
                }
            }
        });
    }
}

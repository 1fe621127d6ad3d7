/*
 * A custom three-state switch View. The current state indexes two parallel arrays, a background
 * colour and an optional thumb drawable, which onDraw reads. setState is the only place the state
 * changes: it redraws and notifies every registered observer, but only when the value actually
 * differs. toggle cycles through the states, and a touch release picks the state from which third
 * of the width was touched. The default size is three heights wide by one height tall.
 */
package com.solrazo.chhd.module.home.rmswitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Three-position switch: a rounded track in the state's colour with the state's thumb at left, middle or right. */
public class RMTristateSwitch extends View implements TristateCheckable {
    public static final int STATE_LEFT = 0;
    public static final int STATE_MIDDLE = 1;
    public static final int STATE_RIGHT = 2;

    public interface RMTristateSwitchObserver {
        void onCheckStateChange(RMTristateSwitch switchView, int state);
    }

    private int mState = STATE_LEFT;
    /**
     * Thumbs are indexed by state and stay null until set; onDraw then draws only the track for
     * that state.
     */
    private final Drawable[] mThumbs = new Drawable[3];
    /**
     * Every state starts light grey until one of the colour setters replaces it.
     */
    private final int[] mBkgColors = {Color.LTGRAY, Color.LTGRAY, Color.LTGRAY};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final List<RMTristateSwitchObserver> mObservers = new ArrayList<>();

    public RMTristateSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwitchToggleLeftDrawableRes(int resId) {
        setThumb(STATE_LEFT, resId);
    }

    public void setSwitchToggleMiddleDrawableRes(int resId) {
        setThumb(STATE_MIDDLE, resId);
    }

    public void setSwitchToggleRightDrawableRes(int resId) {
        setThumb(STATE_RIGHT, resId);
    }

    public void setSwitchBkgLeftColor(int color) {
        mBkgColors[STATE_LEFT] = color;
        invalidate();
    }

    public void setSwitchBkgMiddleColor(int color) {
        mBkgColors[STATE_MIDDLE] = color;
        invalidate();
    }

    public void setSwitchBkgRightColor(int color) {
        mBkgColors[STATE_RIGHT] = color;
        invalidate();
    }

    private void setThumb(int state, int resId) {
        // state must be 0, 1 or 2, since it indexes the thumb array directly.
        mThumbs[state] = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void addSwitchObserver(RMTristateSwitchObserver observer) {
        mObservers.add(observer);
    }

    @Override
    public void toggle() {
        // Cycles LEFT to MIDDLE to RIGHT and back: (2 + 1) % 3 = 0.
        setState((mState + 1) % 3);
    }

    @Override
    public void setState(int state) {
        // Setting the current state again neither redraws nor notifies observers. Any other value
        // is stored without a range check and later indexes mThumbs and mBkgColors, so callers
        // must pass 0, 1 or 2.
        if (state == mState) return;
        mState = state;
        invalidate();
        for (RMTristateSwitchObserver observer : mObservers) {
            observer.onCheckStateChange(this, state);
        }
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred height is 36dp and the width is three times that. At density 2 this asks
        // for 216x72 px, and resolveSize then clamps the request to whatever the parent allows.
        int h = (int) (36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(h * 3, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        mPaint.setColor(mBkgColors[mState]);
        mRect.set(0, 0, w, h);
        // A corner radius of half the height turns both ends of the track into semicircles.
        canvas.drawRoundRect(mRect, h / 2f, h / 2f, mPaint);
        Drawable thumb = mThumbs[mState];
        if (thumb != null) {
            // The thumb is a square of side h. For w=216 and h=72 its left edge is 0, (216-72)/2 =
            // 72, or 216-72 = 144.
            int left = mState == STATE_LEFT ? 0 : mState == STATE_MIDDLE ? (w - h) / 2 : w - h;
            thumb.setBounds(left, 0, left + h, h);
            thumb.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch returns false so its touches go to the views behind it.
        if (!isEnabled()) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Maps the release x into a third of the width. For width 300: x=150 gives 450/300 = 1
            // (middle), and x=300 gives 3, which min clamps to RIGHT.
            setState(Math.min(STATE_RIGHT, (int) (event.getX() * 3 / getWidth())));
            // Runs any click listener and the accessibility click handling after the state has
            // changed.
            performClick();
        }
        // Consuming ACTION_DOWN (and every other event) is what lets the view receive the later
        // ACTION_UP of the same gesture.
        return true;
    }
}

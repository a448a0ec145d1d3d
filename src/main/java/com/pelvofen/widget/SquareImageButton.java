/*
 * An ImageButton that shrinks to 95% scale when pressed and grows back when released or cancelled.
 * When its width is fixed and its height is not, it also sets its own height from the screen
 * width. In init it reads two layout attributes, captures the screen width and binds one animator,
 * and every later measure and touch reuses these. It listens to its own touches and returns false,
 * so normal press and click handling still runs.
 */
package com.pelvofen.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.lanrelor.librarys.R;

/**
 * @Des 按下时缩放的button
 */
public class SquareImageButton extends ImageButton implements View.OnTouchListener {

    /**
     * Display width in pixels, read once at construction; onMeasure derives the height from this
     * and not from the measured width.
     */
    private int screenWidth;
    /**
     * From the half_width attribute, default false; when true, the computed height plus padding is
     * halved.
     */
    private boolean halfWidth;
    /**
     * Extra pixels from padding_height, default 0, added before any halving.
     */
    private int paddingHeight;
    private DecelerateInterpolator pressInterpolator = new DecelerateInterpolator();
    /**
     * A tension of 0 returns the scale to 1.0 without going past it.
     */
    private OvershootInterpolator releaseInterpolator = new OvershootInterpolator(0.0F);
    /**
     * Bound to this view in init; each touch starts a new scale animation on it and first swaps in
     * the matching interpolator.
     */
    private ViewPropertyAnimator animator = null;

    public SquareImageButton(Context context) {
        super(context);
        init(context, null);
    }

    public SquareImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @SuppressLint("NewApi")
    public SquareImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context, AttributeSet attrs) {
        // With null attrs, as from the one-argument constructor, both attributes take their
        // defaults.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SquareButton);
        halfWidth = ta.getBoolean(R.styleable.SquareButton_half_width, false);
        paddingHeight = ta.getDimensionPixelSize(R.styleable.SquareButton_padding_height, 0);
        // Both values are read before recycling, because the TypedArray can't be used afterwards.
        ta.recycle();
        animator = ViewPropertyAnimator.animate(this);
        // Press and release both take 200 ms.
        animator.setDuration(200L);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // A view holds a single OnTouchListener, so setting another one later would replace this
        // one and stop the scaling.
        this.setOnTouchListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only a fixed width with a flexible height is handled here; every other combination falls
        // back to ImageButton's own measuring.
        if ((widthMode == MeasureSpec.EXACTLY) && !(heightMode == MeasureSpec.EXACTLY)) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Integer steps run left to right: for a 1080-pixel screen, 1080*255=275400, /540=510,
            // *225=114750, /255=450.
            int height = screenWidth * 255 / 540 * 225 / 255;
            if (heightMode == MeasureSpec.AT_MOST) {
                // An AT_MOST parent can only lower the height; under UNSPECIFIED the full computed
                // value is kept.
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }

            if (halfWidth) {
                // With height 450 and paddingHeight 20, the measured height is (450+20)/2 = 235.
                this.setMeasuredDimension(width, (height + paddingHeight) / 2);
            } else {
                this.setMeasuredDimension(width, height + paddingHeight);
            }

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The new animation replaces any release animation still running, so a quick re-press
            // shrinks from the current scale.
            animator.setInterpolator(pressInterpolator).scaleX(0.95f).scaleY(0.95f);

        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            animator.setInterpolator(releaseInterpolator).scaleX(1.0f).scaleY(1.0f);
        }
        // Returning false passes the event on to the button, so pressed state and click listeners
        // still work.
        return false;
    }

}

/*
 * A RelativeLayout that paints its own solid rounded-rectangle background beneath its children.
 * Each draw fills a bitmap the size of the view with fillColor, using a 10-pixel corner radius,
 * and draws it at the origin. setFillColor stores the colour and invalidates the view so that the
 * change is drawn.
 */
package com.lanbevo.lanrelor.rubikui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 带有圆角背景的Relative，背景色由外部统一设置，不需要每个子view去设计背景了，
 * 目前只支持纯色。
 */
public class RoundBGRelativeLayout extends RelativeLayout {

    /**
     * Measured in pixels, and used as both the x and y radius.
     */
    private static final int DEFAULT_RADIUS = 10;

    private int cornerRadius = DEFAULT_RADIUS;

    /**
     * Stays 0, which is fully transparent, until setFillColor is called.
     */
    private int fillColor;

    public RoundBGRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundBGRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundBGRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default, and clearing this flag lets the background be
        // painted.
        setWillNotDraw(false);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * No attributes are read here; the radius is simply reset to the default.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        cornerRadius = DEFAULT_RADIUS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A new bitmap is built on every draw from the measured size, so a colour change shows on
        // the next frame.
        Bitmap bitmap = createBackground(getMeasuredWidth(), getMeasuredHeight());
        canvas.drawBitmap(bitmap, 0, 0, null);
        // The background is drawn before super.onDraw, so the layout's own drawing lands on top of
        // it.
        super.onDraw(canvas);
    }


    // 使用bitmap来作为背景
    private Bitmap createBackground(int width, int height) {
        // 涂抹背景色
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);

        // 创建绘制区域
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);
        return bitmap;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }
}

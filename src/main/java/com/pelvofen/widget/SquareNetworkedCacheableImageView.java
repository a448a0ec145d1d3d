/*
 * An image view from the bitmap-cache library that takes its height from its width using a
 * width:height ratio, 3:2 by default, whenever its width is exact and its height is not.
 */
package com.pelvofen.widget;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.bitmapcache.widget.NetworkedCacheableImageView;

public class SquareNetworkedCacheableImageView extends NetworkedCacheableImageView {
    /**
     * Ratio parts; ratioWidth must not be 0, since onMeasure divides by it.
     */
    private int ratioWidth = 3;
    private int ratioHeight = 2;

    public SquareNetworkedCacheableImageView(Context context) {
        super(context);
    }

    public SquareNetworkedCacheableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareNetworkedCacheableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The new ratio is used at the next measure pass; neither setter requests a layout itself.
     */
    public void setRatioWidth(int ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public void setRatioHeight(int ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if ((widthMode == MeasureSpec.EXACTLY) && !(heightMode == MeasureSpec.EXACTLY)) {
            int width = MeasureSpec.getSize(widthMeasureSpec);

            // Multiplying before dividing keeps precision: a width of 301 at 3:2 gives 2*301 =
            // 602, and 602/3 = 200.
            int height = ratioHeight * width / ratioWidth;
            this.setMeasuredDimension(width, height);
        } else {
            // Exact heights, and widths that are not exact, use the parent class's measuring
            // unchanged.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

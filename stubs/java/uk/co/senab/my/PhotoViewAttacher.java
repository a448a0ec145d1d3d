// Stand-in for uk.co.senab.my.PhotoViewAttacher, a repackaged copy of Chris Banes' PhotoView
// attacher that no repository serves under this package (its log package is in src/main/java).
// It watches taps on an ImageView and reports each tap that lands on the picture as fractions
// (0..1) of the rectangle the drawable is shown in.
package uk.co.senab.my;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher {

    public interface OnPhotoTapListener {

        /**
         * @param view the ImageView tapped
         * @param x    tap position from the picture's left edge, as a fraction of its shown width
         * @param y    tap position from the picture's top edge, as a fraction of its shown height
         */
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        final GestureDetector detector = new GestureDetector(imageView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return onTap(e.getX(), e.getY());
                    }
                });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    private boolean onTap(float x, float y) {
        if (photoTapListener == null) {
            return false;
        }
        RectF rect = getDisplayRect();
        if (rect == null || !rect.contains(x, y)) {
            return false;
        }
        photoTapListener.onPhotoTap(imageView, (x - rect.left) / rect.width(),
                (y - rect.top) / rect.height());
        return true;
    }

    /**
     * The drawable's bounds mapped through the view's image matrix, in view coordinates; null
     * while there is no drawable or it has not been laid out.
     */
    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null || drawable.getBounds().isEmpty()) {
            return null;
        }
        RectF rect = new RectF(drawable.getBounds());
        imageView.getImageMatrix().mapRect(rect);
        rect.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
        return rect.isEmpty() ? null : rect;
    }
}

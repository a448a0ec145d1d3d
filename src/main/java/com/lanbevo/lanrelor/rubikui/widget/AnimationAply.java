/*
 * Flips between two photo image views with a two-stage 3D rotation. flipViews turns the visible
 * view from one angle to another. When that first turn ends, a DisplayNext listener hides that
 * view, shows the other one and turns it back to 0 degrees. Both stages last 300 ms, the first
 * accelerating and the second decelerating, so together they read as a single turn. The first
 * stage's target angle decides which side the second view swings in from.
 */
package com.lanbevo.lanrelor.rubikui.widget;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import uk.co.senab.photoview.PhotoViewAttacher;

public final class AnimationAply {

    private AnimationAply() {
    }

    /**
     * 添加View切换动画
     *
     * @param last 要隐藏的View
     * @param next 要显示的View
     */
    public static void flipViews(PhotoViewAttacher last, PhotoViewAttacher next,
                                 int from, int to) {
        final View lastImpl = last.getImageView();
        final View nextImpl = next.getImageView();

        float centerX = lastImpl.getWidth() / 2.0f;
        float centerY = nextImpl.getHeight() / 2.0f;
        // The pivot is half of a width and half of a height; for example, views of 400x600 pixels
        // give a pivot of (200, 300).
        final Rotate3dAnimation rotation = new Rotate3dAnimation(from, to,
                centerX, centerY, 0, true);
        rotation.setDuration(300);
        rotation.setInterpolator(new AccelerateInterpolator());
        // The listener is given both attachers so that the second stage can run on the other view
        // once this one finishes.
        rotation.setAnimationListener(new DisplayNext(last, next, from, to));
        lastImpl.startAnimation(rotation);
    }

    /**
     * 动画监听事件
     */
    static class DisplayNext implements Animation.AnimationListener {

        /**
         * Of the constructor arguments, only the first stage's end angle is kept, and it picks the
         * start angle of the second stage.
         */
        private int to;

        private PhotoViewAttacher last;
        private PhotoViewAttacher next;

        public DisplayNext(PhotoViewAttacher last, PhotoViewAttacher next, int from, int to) {
            this.last = last;
            this.next = next;

            this.to = to;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            final View lastImpl = last.getImageView();
            final View nextImpl = next.getImageView();

            Rotate3dAnimation rotation;
            // If the first stage ended at -90, the next view starts at +90 and turns to 0, which
            // continues the turn in the same direction. Any other end angle starts it at -90
            // instead. Visibility is swapped before the second animation starts, so the two views
            // never show together.
            if (to == -90) {
                lastImpl.setVisibility(View.INVISIBLE);
                nextImpl.setVisibility(View.VISIBLE);

                float centerX = nextImpl.getWidth() / 2.0f;
                float centerY = nextImpl.getHeight() / 2.0f;
                rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 0, false);
            } else {
                lastImpl.setVisibility(View.INVISIBLE);
                nextImpl.setVisibility(View.VISIBLE);

                float centerX = lastImpl.getWidth() / 2.0f;
                float centerY = lastImpl.getHeight() / 2.0f;
                rotation = new Rotate3dAnimation(-90f, 0, centerX, centerY, 0, false);
            }

            rotation.setDuration(300);
            rotation.setInterpolator(new DecelerateInterpolator());

            // The second stage runs on the next view because the last one is now invisible.
            nextImpl.startAnimation(rotation);
        }

    }
}

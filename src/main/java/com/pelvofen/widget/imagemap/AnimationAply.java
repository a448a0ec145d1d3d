package com.pelvofen.widget.imagemap;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Static helpers only.
 */
public final class AnimationAply {

	private AnimationAply() {
	}

	/**
	 * A 3-D flip: last turns about its vertical axis from `from` to `to` degrees (300 ms, speeding
	 * up), then it is hidden and next is shown, turning on from -to back to 0 (300 ms, slowing
	 * down), so the turn keeps one direction.
	 */
	public static void rotate(PhotoViewAttacher last, PhotoViewAttacher next, int from, final int to) {
		final View lastImpl = last.getImageView();
		final View nextImpl = next.getImageView();
		lastImpl.setRotationY(from);
		lastImpl.animate().rotationY(to).setDuration(300)
				.setInterpolator(new AccelerateInterpolator())
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						lastImpl.animate().setListener(null);
						lastImpl.setVisibility(View.INVISIBLE);
						lastImpl.setRotationY(0);
						nextImpl.setVisibility(View.VISIBLE);
						nextImpl.setRotationY(-to);
						nextImpl.animate().rotationY(0).setDuration(300)
								.setInterpolator(new DecelerateInterpolator()).setListener(null);
					}
				});
	}
}

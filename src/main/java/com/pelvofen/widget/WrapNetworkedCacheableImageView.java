/*
 * Shows an image loaded from a URL. It checks the shared in-memory bitmap cache first; if the
 * image is not there, a background task asks the cache again or downloads the image and stores it.
 * loadImage cancels any earlier task, so only the latest request can update the view. The task
 * holds the view weakly and delivers its result through setImageDrawable, which records the
 * bitmap's height and width as the measuring ratio. onMeasure then sets the height from the width
 * by that ratio, so the view follows the loaded image's shape.
 */
package com.pelvofen.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.bonree.agent.android.instrumentation.HttpInstrumentation;
import com.bonree.agent.android.instrumentation.Instrumented;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

import uk.co.senab.bitmapcache.BitmapCacheConstants;
import uk.co.senab.bitmapcache.BitmapLruCache;
import uk.co.senab.bitmapcache.CacheableBitmapDrawable;
import uk.co.senab.bitmapcache.CacheableImageView;
import uk.co.senab.bitmapcache.PicassoBitmapOptions;
import uk.co.senab.bitmapcache.utils.AsyncTaskCompat;
import uk.co.senab.bitmapcache.utils.BitmapCacheUtils;

/**
 * 加载网络图片，支持内存缓存.
 */
public class WrapNetworkedCacheableImageView extends CacheableImageView {

	private static final String TAG = "WrapNetworkedCacheableImageView";

	private static boolean debugLog = BitmapCacheConstants.DEBUG;
	/**
	 * Obtained once per view from BitmapCacheUtils and passed to each load task.
	 */
	private final BitmapLruCache bitmapCache;
	/**
	 * The most recent task, kept so the next loadImage can cancel it.
	 */
	private ImageUrlAsyncTask loadTask;

	public interface OnImageLoadedListener {
		public void onImageLoaded(CacheableBitmapDrawable result);
	}

	public interface BitmapLruCacheListener {
		public BitmapLruCache getCache();
	}

	/**
	 * Caller-supplied list; loadImage adds each cache key to it once, skipping keys already
	 * present. When null, nothing is recorded.
	 */
	private ArrayList<String> recentUrls;
	private UpdateImageContentListener contentListener;

	public void setRecentUrls(ArrayList<String> recentUrls) {
		this.recentUrls = recentUrls;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (contentListener != null) {
			contentListener.onDetached();

			if (debugLog)
				Log.d(TAG, "");
		}
	}

	public WrapNetworkedCacheableImageView(Context context) {
		this(context, null);
	}

	public WrapNetworkedCacheableImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WrapNetworkedCacheableImageView(final Context context,
			final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		bitmapCache = BitmapCacheUtils.getBitmapCache(context);
	}

	/**
	 * A non-zero error image wins over the placeholder. With null options nothing is set, so the
	 * previous image stays. Also used when a download yields no result.
	 */
	private static void showPlaceholder(ImageView view,
			PicassoBitmapOptions options) {
		if (options != null) {
			if (options.error != 0) {
				try {
					view.setImageResource(options.error);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (options.place != 0) {
				try {
					view.setImageResource(options.place);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * @param url
	 * @return 是否从内存缓存中加载了图片
	 */
	public boolean loadImage(final String url, PicassoBitmapOptions options,
			OnImageLoadedListener listener) {
		// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so an older, slower
		// request cannot overwrite the image of this one.
		if (loadTask != null) {
			loadTask.cancel(true);
		}

		// A null or empty URL shows the error or placeholder image and starts no task.
		if (TextUtils.isEmpty(url)) {
			showPlaceholder(this, options);
			return false;
		}
		// The memory lookup and recentUrls use this key, while the background task gets the plain
		// URL.
		String cacheKey = options == null ? url : options.cacheKey(url);
		if (recentUrls != null && !recentUrls.contains(cacheKey)) {
			recentUrls.add(cacheKey);
		}

		CacheableBitmapDrawable wrapper = bitmapCache
				.getFromMemoryCache(cacheKey);

		// Check to see if we have a cached Bitmap.
		if (wrapper != null) {
			// The cache has it, so just display the bitmap
			setImageDrawable(wrapper);
			// True only on a memory-cache hit; the listener is not called on this path.
			return true;
		} else {
			// Memory Cache doesn't have the URL, do threaded request...
			if (options == null) {
				// Built from this view, so the task always gets non-null options even when the
				// caller passed none.
				options = new PicassoBitmapOptions(this);
			}
			if (options.place != 0) {
				try {
					setImageResource(options.place);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			loadTask = new ImageUrlAsyncTask(this, bitmapCache, options, listener);

			// If execution is rejected, the placeholder stays and the listener is never called.
			try {
				// Execute the task
				AsyncTaskCompat.execute(loadTask, new String[]{url});
			} catch (RejectedExecutionException e) {
				// This shouldn't happen, but might.
			}
			// Also false when the task could not be started.
			return false;
		}

	}

	@Override
	public void setImageDrawable(final Drawable drawable) {
		// Only bitmap drawables update the ratio; other drawables keep the previous one. For
		// example, a 400x300 bitmap in a 720-pixel-wide view then measures 300*720/400 = 540 high.
		if (drawable != null && drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmap = (BitmapDrawable) drawable;
			Log.v("height -- width", bitmap.getBitmap().getHeight()
					+ "--" + bitmap.getBitmap().getWidth());
			ratioHeight = bitmap.getBitmap().getHeight();
			ratioWidth = bitmap.getBitmap().getWidth();
		}
		super.setImageDrawable(drawable);
		notifyContentChanged();
	}

	@Override
	public void setImageBitmap(final Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		notifyContentChanged();
	}

	@Instrumented
	private static class ImageUrlAsyncTask extends
			AsyncTask<String, Void, CacheableBitmapDrawable> {

		/**
		 * Held weakly so a pending load does not keep a discarded view alive; if the view is
		 * collected, its result is dropped.
		 */
		private final WeakReference<WrapNetworkedCacheableImageView> viewRef;
		private final BitmapLruCache cache;
		private final PicassoBitmapOptions options;
		private final OnImageLoadedListener listener;

		ImageUrlAsyncTask(WrapNetworkedCacheableImageView imageView,
				BitmapLruCache cache, PicassoBitmapOptions options,
				OnImageLoadedListener listener) {
			this.cache = cache;
			this.viewRef = new WeakReference<WrapNetworkedCacheableImageView>(
					imageView);
			this.listener = listener;
			this.options = options;
		}

		@Override
		protected CacheableBitmapDrawable doInBackground(String... params) {
			try {
				// Skips all work if the view is already gone when the task starts.
				if (viewRef.get() == null) {
					return null;
				}

				// Get the URL from the parameters
				final String url = params[0];

				// A second lookup, made off the main thread, keyed by the raw URL together with
				// the options.
				CacheableBitmapDrawable wrapper = cache.get(url, options);

				if (wrapper == null) {
					if (debugLog) {
						Log.d("ImageUrlAsyncTask", "Downloading: " + url);
					}

					// The connection is opened through HttpInstrumentation instead of directly
					// from the URL.
					HttpURLConnection urlConnection = (HttpURLConnection) HttpInstrumentation
							.openConnection(new URL(url).openConnection());
					BufferedInputStream in = new BufferedInputStream(
							urlConnection.getInputStream());

					// Whatever the cache's put returns becomes the task's result.
					wrapper = cache.put(url, in, options);
				} else if (debugLog) {
					Log.d("ImageUrlAsyncTask", "Got from Cache: " + url);
				}

				return wrapper;
			} catch (IOException e) {
				if (debugLog) {
					Log.e("ImageUrlAsyncTask", e.toString());
				}
				return null;
			}
		}

		@Override
		protected void onPostExecute(CacheableBitmapDrawable result) {
			deliverResult(result);
		}

		/**
		 * Runs on the main thread through onPostExecute. The listener is called even when the view
		 * is gone, and gets null on failure.
		 */
		protected void deliverResult(CacheableBitmapDrawable result) {
			super.onPostExecute(result);
			if (debugLog) {
				Log.d("ImageUrlAsyncTask", "onPostExecute");
			}

			WrapNetworkedCacheableImageView wrapperView = viewRef.get();
			if (wrapperView != null) {
				if (result != null) {
					wrapperView.setImageDrawable(result);
				} else {
					showPlaceholder(wrapperView, options);
				}
			}

			if (listener != null) {
				listener.onImageLoaded(result);
			}
		}
	}

	public interface UpdateImageContentListener {
		public void onContentChanged();

		public void onDetached();
	}

	/**
	 * 3:2 until a bitmap drawable or one of the setters replaces it.
	 */
	private int ratioWidth = 3;
	private int ratioHeight = 2;

	public void setRatioWidth(int ratioWidth) {
		this.ratioWidth = ratioWidth;
	}

	public void setRatioHeight(int ratioHeight) {
		this.ratioHeight = ratioHeight;
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if ((widthMode == MeasureSpec.EXACTLY)
				&& !(heightMode == MeasureSpec.EXACTLY)) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// The ratio usually comes from the last bitmap drawable set, so the height keeps that
			// image's aspect at the given width.
			int height = ratioHeight * width / ratioWidth;
			this.setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private void notifyContentChanged() {
		if (contentListener != null) {
			contentListener.onContentChanged();

			if (debugLog)
				Log.d(TAG, "");
		}
	}
}

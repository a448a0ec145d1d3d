// Stand-in for uk.co.senab.bitmapcache.widget.NetworkedCacheableImageView of the modified
// Android-BitmapCache fork the app was built with (no repository serves it). It shows an image
// from an http(s) URL: at once from the memory cache, otherwise fetched in the background from
// the disk cache or the network (and cached), with the placeholder shown meanwhile.
package uk.co.senab.bitmapcache.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import uk.co.senab.bitmapcache.BitmapLruCache;
import uk.co.senab.bitmapcache.CacheableBitmapDrawable;
import uk.co.senab.bitmapcache.CacheableImageView;
import uk.co.senab.bitmapcache.PicassoBitmapOptions;
import uk.co.senab.bitmapcache.utils.AsyncTaskCompat;
import uk.co.senab.bitmapcache.utils.BitmapCacheUtils;

public class NetworkedCacheableImageView extends CacheableImageView {

    /**
     * Implemented by the Application that owns the app's one cache.
     */
    public interface BitmapLruCacheListener {
        BitmapLruCache getBitmapLruCache();
    }

    public interface OnImageLoadedListener {
        /**
         * @param result the image, or null when it could not be loaded
         */
        void onImageLoaded(CacheableBitmapDrawable result);
    }

    private static final int TIMEOUT_MILLIS = 20000;

    private ImageUrlAsyncTask loadTask;

    public NetworkedCacheableImageView(Context context) {
        this(context, null);
    }

    public NetworkedCacheableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkedCacheableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param options  may be null; its placeholder shows while loading, its error image on failure
     * @param listener may be null
     * @return true when the image came from the memory cache and is already shown
     */
    public boolean loadImage(String url, PicassoBitmapOptions options, OnImageLoadedListener listener) {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (options == null) {
            options = new PicassoBitmapOptions(this);
        }
        if (TextUtils.isEmpty(url)) {
            showResource(options.error != 0 ? options.error : options.place);
            return false;
        }
        BitmapLruCache cache = BitmapCacheUtils.getBitmapCache(getContext());
        CacheableBitmapDrawable cached = cache.getFromMemoryCache(options.cacheKey(url));
        if (cached != null) {
            setImageDrawable(cached);
            if (listener != null) {
                listener.onImageLoaded(cached);
            }
            return true;
        }
        showResource(options.place);
        loadTask = new ImageUrlAsyncTask(this, cache, options, listener);
        AsyncTaskCompat.execute(loadTask, url);
        return false;
    }

    private void showResource(int resId) {
        if (resId != 0) {
            setImageResource(resId);
        } else {
            setImageDrawable(null);
        }
    }

    private static class ImageUrlAsyncTask extends AsyncTask<String, Void, CacheableBitmapDrawable> {

        private final WeakReference<NetworkedCacheableImageView> viewRef;
        private final BitmapLruCache cache;
        private final PicassoBitmapOptions options;
        private final OnImageLoadedListener listener;

        ImageUrlAsyncTask(NetworkedCacheableImageView view, BitmapLruCache cache,
                          PicassoBitmapOptions options, OnImageLoadedListener listener) {
            this.viewRef = new WeakReference<NetworkedCacheableImageView>(view);
            this.cache = cache;
            this.options = options;
            this.listener = listener;
        }

        @Override
        protected CacheableBitmapDrawable doInBackground(String... params) {
            String url = params[0];
            CacheableBitmapDrawable result = cache.get(url, options);
            if (result != null || isCancelled()) {
                return result;
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MILLIS);
                connection.setReadTimeout(TIMEOUT_MILLIS);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                try {
                    return cache.put(url, in, options);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(CacheableBitmapDrawable result) {
            NetworkedCacheableImageView view = viewRef.get();
            if (view != null && view.loadTask == this) {
                view.loadTask = null;
                if (result != null) {
                    view.setImageDrawable(result);
                } else if (options.error != 0) {
                    view.setImageResource(options.error);
                }
            }
            if (listener != null) {
                listener.onImageLoaded(result);
            }
        }
    }
}

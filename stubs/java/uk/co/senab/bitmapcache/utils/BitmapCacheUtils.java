// Stand-in for uk.co.senab.bitmapcache.utils.BitmapCacheUtils of the modified Android-BitmapCache
// fork the app was built with (no repository serves it): finds the app's one BitmapLruCache, which
// the Application holds as a NetworkedCacheableImageView.BitmapLruCacheListener.
package uk.co.senab.bitmapcache.utils;

import android.content.Context;

import uk.co.senab.bitmapcache.BitmapLruCache;
import uk.co.senab.bitmapcache.widget.NetworkedCacheableImageView;

public class BitmapCacheUtils {

    public static BitmapLruCache getBitmapCache(Context context) {
        return ((NetworkedCacheableImageView.BitmapLruCacheListener) context.getApplicationContext())
                .getBitmapLruCache();
    }
}

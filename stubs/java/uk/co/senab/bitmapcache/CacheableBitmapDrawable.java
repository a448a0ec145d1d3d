// Stand-in for uk.co.senab.bitmapcache.CacheableBitmapDrawable of the modified Android-BitmapCache
// fork the app was built with (no repository serves it): a BitmapDrawable held by BitmapLruCache.
package uk.co.senab.bitmapcache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class CacheableBitmapDrawable extends BitmapDrawable {

    CacheableBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }
}

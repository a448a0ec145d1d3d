// Stand-in for uk.co.senab.bitmapcache.PicassoBitmapOptions of the modified Android-BitmapCache
// fork the app was built with (no repository serves it): how one image is loaded for one view.
// A view with a fixed width or height gets a bitmap decoded no larger than needed, cached under
// its own key.
package uk.co.senab.bitmapcache;

import android.view.ViewGroup;
import android.widget.ImageView;

public class PicassoBitmapOptions {

    /**
     * Drawable resource shown while the image loads; 0 for none.
     */
    public int place;

    /**
     * Drawable resource shown when the image can't be loaded; 0 for none.
     */
    public int error;

    final int targetWidth;
    final int targetHeight;

    public PicassoBitmapOptions(ImageView view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        targetWidth = params != null && params.width > 0 ? params.width : 0;
        targetHeight = params != null && params.height > 0 ? params.height : 0;
    }

    public PicassoBitmapOptions placeholder(int resId) {
        place = resId;
        return this;
    }

    /**
     * @return the memory cache key of the image at url decoded with these options
     */
    public String cacheKey(String url) {
        if (targetWidth == 0 && targetHeight == 0) {
            return url;
        }
        return url + "#" + targetWidth + "x" + targetHeight;
    }
}

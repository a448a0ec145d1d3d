// Stand-in for uk.co.senab.bitmapcache.CacheableImageView of the modified Android-BitmapCache fork
// the app was built with (no repository serves it): the ImageView that shows cached bitmaps.
// The stand-in cache never recycles bitmaps, so the view needs no bookkeeping of its own.
package uk.co.senab.bitmapcache;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CacheableImageView extends ImageView {

    public CacheableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

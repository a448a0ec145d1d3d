package zj.health.patient.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Decodes the image resource into a new drawable that owns its bitmap; null when the resource
     * is not a bitmap.
     */
    public static BitmapDrawable readBitmapDrawable(Context context, int resId) {
        Resources res = context.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
        return bitmap == null ? null : new BitmapDrawable(res, bitmap);
    }

    /**
     * Frees the drawable's bitmap; a null drawable or an already freed bitmap is left alone.
     */
    public static void recycle(BitmapDrawable drawable) {
        if (drawable == null) {
            return;
        }
        Bitmap bitmap = drawable.getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}

// Stand-in for uk.co.senab.bitmapcache.BitmapCacheConstants of the modified Android-BitmapCache
// fork the app was built with (no repository serves it): the debug-log switch its callers read.
package uk.co.senab.bitmapcache;

public class BitmapCacheConstants {

    public static final boolean DEBUG = false;
}

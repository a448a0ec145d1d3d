// Stand-in for uk.co.senab.bitmapcache.BitmapLruCache (+ Builder) of the modified
// Android-BitmapCache fork the app was built with (no repository serves it). Decoded bitmaps are
// kept in an LRU memory cache bounded by their byte size; downloaded image files are kept in a
// disk cache directory, one file per URL, so they decode again without the network.
package uk.co.senab.bitmapcache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BitmapLruCache {

    private final Resources resources;
    /**
     * null when the memory cache is disabled
     */
    private final LruCache<String, CacheableBitmapDrawable> memoryCache;
    /**
     * null when the disk cache is disabled
     */
    private final File diskCacheDir;

    BitmapLruCache(Context context, int memoryCacheSize, File diskCacheDir) {
        this.resources = context.getResources();
        this.memoryCache = memoryCacheSize <= 0 ? null
                : new LruCache<String, CacheableBitmapDrawable>(memoryCacheSize) {
                    @Override
                    protected int sizeOf(String key, CacheableBitmapDrawable value) {
                        return value.getBitmap().getByteCount();
                    }
                };
        this.diskCacheDir = diskCacheDir;
    }

    /**
     * @param key a cache key, see {@link PicassoBitmapOptions#cacheKey(String)}
     */
    public CacheableBitmapDrawable getFromMemoryCache(String key) {
        if (memoryCache == null || key == null) {
            return null;
        }
        return memoryCache.get(key);
    }

    /**
     * Looks in memory, then on disk. Disk reads decode the file, so call this off the main thread.
     *
     * @return the image, or null when neither cache has it
     */
    public CacheableBitmapDrawable get(String url, PicassoBitmapOptions options) {
        String key = cacheKey(url, options);
        CacheableBitmapDrawable drawable = getFromMemoryCache(key);
        if (drawable == null && diskCacheDir != null) {
            File file = diskFile(url);
            if (file.exists()) {
                drawable = putInMemory(key, decode(file.getPath(), null, options));
            }
        }
        return drawable;
    }

    /**
     * Stores the image read from in (written to the disk cache first when it is enabled) and
     * decodes it into the memory cache.
     *
     * @return the image, or null when the data is no image
     */
    public CacheableBitmapDrawable put(String url, InputStream in, PicassoBitmapOptions options)
            throws IOException {
        Bitmap bitmap;
        if (diskCacheDir != null) {
            diskCacheDir.mkdirs();
            File file = diskFile(url);
            File tmp = File.createTempFile("download", ".tmp", diskCacheDir);
            try {
                OutputStream out = new FileOutputStream(tmp);
                try {
                    copy(in, out);
                } finally {
                    out.close();
                }
                if (!tmp.renameTo(file)) {
                    throw new IOException("can't move " + tmp + " to " + file);
                }
            } finally {
                tmp.delete();
            }
            bitmap = decode(file.getPath(), null, options);
            if (bitmap == null) {
                file.delete();
            }
        } else {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            bitmap = decode(null, out.toByteArray(), options);
        }
        return putInMemory(cacheKey(url, options), bitmap);
    }

    private CacheableBitmapDrawable putInMemory(String key, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        CacheableBitmapDrawable drawable = new CacheableBitmapDrawable(resources, bitmap);
        if (memoryCache != null) {
            memoryCache.put(key, drawable);
        }
        return drawable;
    }

    private static String cacheKey(String url, PicassoBitmapOptions options) {
        return options == null ? url : options.cacheKey(url);
    }

    private File diskFile(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b & 0xff));
            }
            return new File(diskCacheDir, name.toString());
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decodes from the file at path, or else from data, shrunk by a power of two while the result
     * stays at least as large as the options' target size.
     */
    private static Bitmap decode(String path, byte[] data, PicassoBitmapOptions options) {
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        if (options != null && (options.targetWidth > 0 || options.targetHeight > 0)) {
            decodeOptions.inJustDecodeBounds = true;
            decodeRaw(path, data, decodeOptions);
            int sample = 1;
            while (fits(decodeOptions.outWidth / (sample * 2), options.targetWidth)
                    && fits(decodeOptions.outHeight / (sample * 2), options.targetHeight)) {
                sample *= 2;
            }
            decodeOptions.inJustDecodeBounds = false;
            decodeOptions.inSampleSize = sample;
        }
        return decodeRaw(path, data, decodeOptions);
    }

    private static boolean fits(int size, int target) {
        return size > 0 && size >= target;
    }

    private static Bitmap decodeRaw(String path, byte[] data, BitmapFactory.Options options) {
        if (path == null) {
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        try {
            InputStream in = new FileInputStream(path);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    public static class Builder {

        private static final int DEFAULT_MEMORY_CACHE_SIZE = 4 * 1024 * 1024;

        private final Context context;
        private boolean memoryCacheEnabled;
        private int memoryCacheSize = DEFAULT_MEMORY_CACHE_SIZE;
        private boolean diskCacheEnabled;
        private File diskCacheLocation;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMemoryCacheEnabled(boolean enabled) {
            memoryCacheEnabled = enabled;
            return this;
        }

        /**
         * Sizes the memory cache at an eighth of the heap the VM may grow to.
         */
        public Builder setMemoryCacheMaxSizeUsingHeapSize() {
            memoryCacheSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
            return this;
        }

        public Builder setDiskCacheEnabled(boolean enabled) {
            diskCacheEnabled = enabled;
            return this;
        }

        public Builder setDiskCacheLocation(File location) {
            diskCacheLocation = location;
            return this;
        }

        public BitmapLruCache build() {
            return new BitmapLruCache(context, memoryCacheEnabled ? memoryCacheSize : 0,
                    diskCacheEnabled ? diskCacheLocation : null);
        }
    }
}

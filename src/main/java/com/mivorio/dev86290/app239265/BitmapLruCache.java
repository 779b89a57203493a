/*
 * Keeps decoded bitmaps in one process-wide LRU cache that serves as Volley's ImageLoader image
 * cache. Sizes are counted in kilobytes on both sides: the limit is a quarter of the maximum heap,
 * and each entry weighs its pixel bytes divided by 1024. Images of 2048 pixels or more on either
 * side are shrunk before they are stored. getDrawable wraps a cached bitmap for views using the
 * application context's resources.
 */
package com.mivorio.dev86290.app239265;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapLruCache extends android.support.v4.util.LruCache implements com.android.volley.toolbox.ImageLoader.ImageCache {
    private static BitmapLruCache instance = null;

    private BitmapLruCache() {
        // A 256 MB heap limit gives 262144 KB, so the cache holds up to 65536 KB of bitmaps.
        this((int) (Runtime.getRuntime().maxMemory() / 1024) / 4);
    }

    private BitmapLruCache(int sizeInKB) {
        super(sizeInKB);
    }

    /**
     * A 3000x1500 image is at least 2048 wide, so it becomes a 1024x1024 copy; a 2047x2047 image
     * passes unchanged, and so does null.
     */
    public static Bitmap scaleBitmapIfNecessary(Bitmap bitmap) {
        if (bitmap != null) {
            if (bitmap.getHeight() >= 2048 || bitmap.getWidth() >= 2048) {
                Bitmap sizedBitmap = Bitmap.createScaledBitmap(bitmap, 1024, 1024, true);
                if (sizedBitmap != null) {
                    bitmap = sizedBitmap;
                }
            }
        }

        return bitmap;
    }

    /**
     * The null check is repeated inside the class lock, so two threads that both see null build
     * only one cache.
     */
    public static BitmapLruCache getInstance() {
        if (instance == null) {
            synchronized (BitmapLruCache.class) {
                if (instance == null) {
                    instance = new BitmapLruCache();
                }
            }
        }

        return instance;
    }

    @Override
    protected final int sizeOf(Object key, Object value) {
        Bitmap bitmap = (Bitmap) value;
        // This must use the same unit as the KB limit. An ARGB_8888 bitmap of 1000x1000 has 4000
        // row bytes, giving 4000 * 1000 / 1024 = 3906 KB.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }

    @Override
    public final Bitmap getBitmap(String url) {
        return (Bitmap) super.get(url);
    }

    @Override
    public final void putBitmap(String url, Bitmap bitmap) {
        // Scaling happens before put, so the cache holds and weighs the reduced copy; a null
        // bitmap is never stored.
        if ((bitmap = scaleBitmapIfNecessary(bitmap)) != null) {
            super.put(url, bitmap);
        }
    }

    /** The cached bitmap of that key as a drawable, or null when it is not cached. */
    public final Drawable getDrawable(String key) {
        Bitmap bitmap = getBitmap(key);
        return bitmap == null ? null : new BitmapDrawable(MivorioAcraApplication.getAppContext().getResources(), bitmap);
    }
}

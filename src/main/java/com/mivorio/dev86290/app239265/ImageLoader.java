package com.mivorio.dev86290.app239265;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Images by URL: a cached one at once, a missing one downloaded on a background thread and handed
 * to its request on the main thread.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    final BitmapLruCache cache = BitmapLruCache.getInstance();
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    private ImageLoader() {
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /** The cached drawable of url, or null while it is loaded for the request. */
    public Drawable loadDrawable(String url, ImageLoadRequest request) {
        Drawable drawable = cache.getDrawable(url);
        if (drawable == null && url.length() > 0) {
            executor.execute(new ImageLoaderHost(this, new ImageRequest(url, request)));
        }
        return drawable;
    }
}

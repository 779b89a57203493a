/*
 * Runs on one of the loader's executor threads. It opens the URL, decodes the bitmap, stores it in
 * the cache under the URL key, and posts a DrawableSetter for the request to the main-thread
 * handler. If the URL cannot be opened or read, it logs a warning and posts nothing.
 */
package com.mivorio.dev86290.app239265;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Downloads one image into its loader's cache, then hands it on on the main thread. */
final class ImageLoaderHost implements Runnable {
    final ImageLoader owner;
    final ImageRequest request;

    ImageLoaderHost(ImageLoader owner, ImageRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            InputStream in = new URL(request.key).openStream();
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(new SafeSkipInputStream(in));
                // decodeStream returns null for data it cannot decode, and then nothing is cached
                // or posted.
                if (bitmap != null) {
                    owner.cache.putBitmap(request.key, bitmap);
                    owner.mainHandler.post(new DrawableSetter(this, request));
                }
            } finally {
                // The stream is closed even when decoding throws.
                in.close();
            }
        } catch (IOException e) {
            Log.w("ImageLoader", "no image at " + request.key, e);
        }
    }
}

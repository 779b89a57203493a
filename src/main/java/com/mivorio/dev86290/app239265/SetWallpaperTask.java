/*
 * Sets a bitmap as the device wallpaper on a background thread and reports success to a callback
 * on the UI thread. Both the context and the callback are held weakly, so the task never keeps
 * them alive; if either has been collected, the wallpaper is not set or the result is dropped.
 */
package com.mivorio.dev86290.app239265;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.IOException;
import java.lang.ref.WeakReference;

public final class SetWallpaperTask extends AsyncTask {
    private WeakReference contextRef = null;
    private WeakReference callbackRef = null;

    public SetWallpaperTask(Context context, WallpaperCallback callback) {
        this.contextRef = new WeakReference(context);
        this.callbackRef = new WeakReference(callback);
    }

    private boolean applyWallpaper(Bitmap bitmap) {
        Context context = null;
        if (contextRef != null) {
            context = (Context) contextRef.get();
        }

        // A missing bitmap, a collected context or an IOException from setBitmap all yield false.
        if ((bitmap != null) && (context != null)) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
            if (wallpaperManager != null) {
                try {
                    wallpaperManager.setBitmap(bitmap);
                    return true;
                }
                catch (IOException ignored) {
                }
            }
        }

        return false;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Bitmap[] bitmaps = (Bitmap[]) params;
        if (bitmaps == null) {
            return Boolean.FALSE;
        }
        // Only the first bitmap passed to execute is used.
        Bitmap bitmap = bitmaps[0];
        return applyWallpaper(bitmap);
    }

    @Override
    protected final void onCancelled() {
        // Clearing the reference means no result reaches the callback once the task is cancelled.
        this.callbackRef = null;
    }

    @Override
    protected final void onPostExecute(Object object) {
        Boolean result = (Boolean) object;
        if (this.callbackRef != null) {
            WallpaperCallback callback = (WallpaperCallback) this.callbackRef.get();
            if (callback != null) {
                callback.onResult(result);
            }
        }
    }
}

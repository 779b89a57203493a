/*
 * Runs on a handler or executor to hand a finished image to whoever asked for it. When run, it
 * looks up the request's key in the owning loader's cache and passes the drawable to the request's
 * listener. If there is no listener or no cached bitmap, nothing happens.
 */
package com.mivorio.dev86290.app239265;

import android.graphics.drawable.Drawable;

final class DrawableSetter implements Runnable {
    final ImageLoaderHost loader;
    final ImageRequest request;

    DrawableSetter(ImageLoaderHost loader, ImageRequest request) {
        this.loader = loader;
        this.request = request;
    }

    @Override
    public final void run() {
        if(request.listener != null) {
            // A drawable is built only when a listener will receive it.
            final Drawable drawable = loader.owner.cache.getDrawable(request.key);
            if(drawable != null) {
                request.listener.onDrawableReady(drawable);
            }
        }
    }
}

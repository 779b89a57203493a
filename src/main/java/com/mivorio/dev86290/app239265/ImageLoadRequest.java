package com.mivorio.dev86290.app239265;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Sets a loaded image on its view, unless the view has been given another URL meanwhile. */
final class ImageLoadRequest {
    final ImageView view;
    final String url;

    ImageLoadRequest(ImageView view, String url) {
        this.view = view;
        this.url = url;
    }

    void onDrawableReady(Drawable drawable) {
        if (url.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}

package com.mivorio.dev86290.app239265;

/** One image to load: its URL, which is its cache key, and who gets the drawable. */
final class ImageRequest {
    final String key;
    final ImageLoadRequest listener;

    ImageRequest(String key, ImageLoadRequest listener) {
        this.key = key;
        this.listener = listener;
    }
}

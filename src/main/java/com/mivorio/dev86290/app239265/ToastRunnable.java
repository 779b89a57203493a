/*
 * Wraps a short toast in a Runnable, using the service as the Context; Toast.makeText needs a
 * thread with a Looper, such as the main thread.
 */
package com.mivorio.dev86290.app239265;

import android.widget.Toast;

/** Displays a message in a Toast. */
final class ToastRunnable implements Runnable {
    String message;
    final RssService service;

    public ToastRunnable(RssService service, String message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(service, this.message, Toast.LENGTH_SHORT).show();
    }
}

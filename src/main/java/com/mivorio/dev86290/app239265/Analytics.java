/*
 * Stand-in for the analytics service, which is not rebuilt: sessions and screens are only logged.
 */
package com.mivorio.dev86290.app239265;

import android.content.Context;
import android.util.Log;

public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void startSession(Context context) {
        Log.d(TAG, "start " + context.getClass().getSimpleName());
    }

    public static void trackScreen(Context context, String screen) {
        Log.d(TAG, "screen " + screen);
    }

    public static void endSession(Context context) {
        Log.d(TAG, "end " + context.getClass().getSimpleName());
    }
}

/*
 * Stand-in for the ad service's screen hooks, which are not rebuilt: the lifecycle calls do
 * nothing, and no banner is placed.
 */
package com.mivorio.dev86290.app239265;

import android.app.Activity;
import android.widget.LinearLayout;

public final class LifecycleHelper {
    private LifecycleHelper() {
    }

    public static void handleBackPressed(Activity activity) {
    }

    public static void handleDestroy(Activity activity) {
    }

    public static void handlePause(Activity activity) {
    }

    public static void handleResume(Activity activity) {
    }

    public static void handleStart(Activity activity) {
    }

    public static void handleStop(Activity activity) {
    }

    /** The app's only placement is NONE, which shows no banner. */
    public static void setupBanner(Activity activity, LinearLayout container, AdPlacement placement, boolean top) {
    }
}

package com.mivorio.dev86290.app239265;

import android.app.Activity;
import android.provider.Settings;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** False when the system's animator duration scale is 0, that is when animations are off. */
    public static boolean isAnimationAllowed(Activity activity) {
        return Settings.Global.getFloat(activity.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f) != 0.0f;
    }
}

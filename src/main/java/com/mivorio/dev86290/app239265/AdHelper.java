/*
 * Stand-in for the ad service, which is not rebuilt: loading ads only counts the request.
 */
package com.mivorio.dev86290.app239265;

import android.app.Activity;

public final class AdHelper {
    private AdHelper() {
    }

    public static void loadAds(Activity activity) {
        if (!AdCounters.isAdsDisabled()) {
            AdCounters.adLoadCount++;
        }
    }
}

/*
 * Shared static show and load counters; isAdsDisabled always returns false.
 */
package com.mivorio.dev86290.app239265;

public final class AdCounters {
    public static int adShowCount = 0;
    public static int adLoadCount = 0;

    public static boolean isAdsDisabled() {
        return false;
    }
}

/*
 * Gives a cubic ease-out curve for animations: fast at the start, slowing to rest at the end.
 */
package com.mivorio.dev86290.app239265;

public final class Easing {
    public static float easeOutCubic(float t, float c,
                                     float d) {
        // With c = 1 and t = d / 2: t becomes -0.5, cubed -0.125, plus 1 gives 0.875; at t = d the
        // result is c.
        return c * ((t = t / d - 1.0f) * t * t + 1.0f);
    }
}

/*
 * Holds the panel strongly, so the panel stays reachable while this listener is attached; the
 * start and repeat callbacks need no action.
 */
package com.mivorio.dev86290.app239265;

import android.view.View;
import android.view.animation.Animation;

/** Sets a panel visibility to GONE when an animation completes. */
final class PanelHideListener implements Animation.AnimationListener {
    final SlidingPanel panel;

    PanelHideListener(SlidingPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Hiding happens only at the end, so the panel stays visible while it animates.
        panel.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // Do nothing
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Do nothing
    }
}

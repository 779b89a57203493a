/*
 * Holds the view through a weak reference, so a running animation does not keep it alive; if the
 * view has been collected, the end callback does nothing.
 */
package com.mivorio.dev86290.app239265;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

/** Sets a view's visibility to GONE when an animation ends. */
final class ViewAnimationListener implements Animation.AnimationListener {
    final int hiddenVisibility;
    final WeakReference viewRef;

    public ViewAnimationListener(View view) {
        this.viewRef = new WeakReference(view);
        // GONE also removes the view from layout, unlike INVISIBLE, so the space it took is
        // released.
        this.hiddenVisibility = View.GONE;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        View view = (View) viewRef.get();
        if (view != null) {
            view.setVisibility(hiddenVisibility);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}

package com.mivorio.dev86290.app239265;

import android.view.View;
import android.view.animation.Animation;

/** Starts an animation on a view when it runs, e.g. posted with a delay. */
final class DelayedAnimationStarter implements Runnable {
    final View view;
    final Animation animation;

    DelayedAnimationStarter(View view, Animation animation) {
        this.view = view;
        this.animation = animation;
    }

    @Override
    public final void run() {
        view.startAnimation(animation);
    }
}

package com.mivorio.dev86290.app239265;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;

public abstract class SlidingPanel {
    PanelHost host = null;
    boolean shown = false;
    private boolean animating = false;
    protected abstract boolean canInflate();
    protected void onDestroy(Activity activity) {
    }
    protected void onDetach(Activity activity) {
    }
    protected void onActivityAttached(Activity activity) {
    }
    protected abstract int getLayoutId();
    protected abstract boolean onViewInflated(Activity activity, View view);

    public boolean show(Activity activity, ViewGroup container, BannerPosition position) {
        boolean result = false;
        if(activity != null && container != null) {
            View view = null;
            LayoutInflater inflater = activity.getLayoutInflater();
            final int layoutId = getLayoutId();
            if(canInflate() && inflater != null) {
                view = inflater.inflate(layoutId, null);
                if(view != null) {
                    onViewInflated(activity, view);
                }
            }

            if(view != null) {
                container.addView(view);

                // Slide the view out of sight after a delay, towards the top or bottom edge
                switch(position) {
                case UP:
                    if(ActivityUtils.isAnimationAllowed(activity)) {
                        Handler handler = new Handler();
                        TranslateAnimation push = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                        0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
                        push.setDuration(500);
                        push.setInterpolator(new AccelerateInterpolator(1.0F));
                        push.setAnimationListener(new ViewAnimationListener(view));
                        handler.postDelayed(new DelayedAnimationStarter(view, push), 20000L);
                    }
                    break;
                case DOWN:
                    if(ActivityUtils.isAnimationAllowed(activity)) {
                        Handler handler = new Handler();
                        TranslateAnimation push = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                        0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
                        push.setDuration(500);
                        push.setInterpolator(new AccelerateInterpolator(1.0F));
                        push.setAnimationListener(new ViewAnimationListener(view));
                        handler.postDelayed(new DelayedAnimationStarter(view, push), 20000L);
                        return true;
                    }
                    break;
                default:
                    break;
                }

                result = true;
            }
        }

        return result;
    }
}

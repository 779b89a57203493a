/*
 * Base for a panel that a subclass inflates from a layout, adds to a container and later slides
 * away. show asks the subclass whether it can inflate, inflates getLayoutId with no root, and lets
 * onViewInflated fill the view. It then keeps the view for setVisibility and, when animations are
 * allowed, schedules a 500 ms slide off screen 20 seconds later. The slide goes up or down
 * depending on the banner position. Lifecycle hooks are empty by default, and SavedState carries
 * the shown flag through a parcel.
 */
package com.mivorio.dev86290.app239265;

import android.app.Activity;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;

public abstract class SlidingPanel {
    PanelHost host = null;
    boolean shown = false;
    private boolean animating = false;
    private View panelView;
    protected abstract boolean canInflate();
    protected void onDestroy(Activity activity) {
    }
    protected void onDetach(Activity activity) {
    }
    protected void onActivityAttached(Activity activity) {
    }
    protected abstract int getLayoutId();
    protected abstract boolean onViewInflated(Activity activity, View view);

    /**
     * Returns false for a null activity or container, or when no view was inflated; otherwise it
     * returns true, whether or not an animation was scheduled.
     */
    public boolean show(Activity activity, ViewGroup container, BannerPosition position) {
        boolean result = false;
        if(activity != null && container != null) {
            View view = null;
            LayoutInflater inflater = activity.getLayoutInflater();
            final int layoutId = getLayoutId();
            if(canInflate() && inflater != null) {
                // With a null root, the view's own layout params are not applied; addView gives it
                // the container's default params.
                view = inflater.inflate(layoutId, null);
                if(view != null) {
                    // The view is added to the container whatever this returns.
                    onViewInflated(activity, view);
                }
            }

            if(view != null) {
                container.addView(view);
                panelView = view;

                // Slide the view out of sight after a delay, towards the top or bottom edge
                switch(position) {
                case UP:
                    if(ActivityUtils.isAnimationAllowed(activity)) {
                        // The handler is bound to the calling thread's looper, so show must run on
                        // a thread that has one, such as the UI thread.
                        Handler handler = new Handler();
                        // Moves along Y from 0 to -1 times the view's own height, so the panel
                        // leaves by exactly its height upward.
                        TranslateAnimation push = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                        0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
                        push.setDuration(500);
                        push.setInterpolator(new AccelerateInterpolator(1.0F));
                        push.setAnimationListener(new ViewAnimationListener(view));
                        // The animation starts 20000 ms after show, through the handler.
                        handler.postDelayed(new DelayedAnimationStarter(view, push), 20000L);
                    }
                    break;
                case DOWN:
                    if(ActivityUtils.isAnimationAllowed(activity)) {
                        Handler handler = new Handler();
                        // Same slide as UP, ending at +1 times its height, so the panel leaves
                        // downward.
                        TranslateAnimation push = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                        0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
                        push.setDuration(500);
                        push.setInterpolator(new AccelerateInterpolator(1.0F));
                        push.setAnimationListener(new ViewAnimationListener(view));
                        handler.postDelayed(new DelayedAnimationStarter(view, push), 20000L);
                        // Returning here gives the same true that falling through to the result
                        // would.
                        return true;
                    }
                    break;
                // Any other position leaves the panel in place with no animation.
                default:
                    break;
                }

                result = true;
            }
        }

        return result;
    }

    /** Sets the visibility of the shown panel's view; before show it does nothing. */
    public void setVisibility(int visibility) {
        if(panelView != null) {
            panelView.setVisibility(visibility);
        }
    }

    /** Whether the panel was shown, kept across a restart of its activity. */
    public static class SavedState implements Parcelable {
        /**
         * Android finds this creator by the public CREATOR field name when it reads SavedState
         * from a parcel.
         */
        public static final Parcelable.Creator CREATOR = new SlidingPanelStateCreator();
        final boolean shown;

        public SavedState(boolean shown) {
            this.shown = shown;
        }

        SavedState(Parcel in) {
            // Any nonzero int reads back as shown, matching the 1 or 0 written by writeToParcel.
            this(in.readInt() != 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(shown ? 1 : 0);
        }
    }
}

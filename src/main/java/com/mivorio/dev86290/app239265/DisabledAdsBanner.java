/*
 * A SlidingPanel whose show always reports failure and which never inflates: canInflate and
 * onViewInflated return false, and the layout id is 0.
 */
package com.mivorio.dev86290.app239265;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class DisabledAdsBanner extends SlidingPanel {
    @Override
    public final boolean show(Activity activity, ViewGroup owner, BannerPosition position) {
        return false;
    }

    @Override
    protected final boolean canInflate() {
        return false;
    }

    @Override
    protected final int getLayoutId() {
        return 0;
    }

    @Override
    protected final boolean onViewInflated(Activity activity, View bannerView) {
        return false;
    }
}

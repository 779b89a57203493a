/*
 * A stub SlidingPanel whose every hook refuses: it cannot inflate, its layout id is 0, and show and
 * onViewInflated both return false.
 */
package com.mivorio.dev86290.app239265;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class EmptyAdsBanner extends SlidingPanel {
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

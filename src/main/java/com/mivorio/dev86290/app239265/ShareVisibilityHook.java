/*
 * Answers visibility queries by asking the provider's ShareVisibilityCheck at call time; with no
 * check set, the share action is reported as not visible.
 */
package com.mivorio.dev86290.app239265;

final class ShareVisibilityHook implements VisibilityProvider {
    final ShareActionProvider provider;

    ShareVisibilityHook(ShareActionProvider provider) {
        this.provider = provider;
    }

    @Override
    public final boolean isVisible() {
        boolean visible = false;

        if (this.provider.visibilityCheck != null) {
            ShareVisibilityCheck visibility = this.provider.visibilityCheck;
            visible = visibility.canShow();
        }
        return visible;
    }
}

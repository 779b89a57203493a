package com.mivorio.dev86290.app239265;

/** An interface for determining whether a share action should be visible. */
public interface ShareVisibilityCheck {
    /**
     * @return true to show the share action.
     */
    boolean canShow();
}

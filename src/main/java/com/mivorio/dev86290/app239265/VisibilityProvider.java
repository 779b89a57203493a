package com.mivorio.dev86290.app239265;

/** Tells whether an action shows itself. */
public interface VisibilityProvider {
    boolean isVisible();
}

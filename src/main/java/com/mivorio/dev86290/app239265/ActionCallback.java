package com.mivorio.dev86290.app239265;

/** An action that a screen hands to a menu item or a decider, run by onAction. */
public interface ActionCallback {
    void onAction();
}

package com.mivorio.dev86290.app239265;

/** What holds a SlidingPanel. */
public interface PanelHost {
}

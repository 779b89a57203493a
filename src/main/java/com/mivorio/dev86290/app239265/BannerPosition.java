package com.mivorio.dev86290.app239265;

/** The edge that a sliding panel leaves by. */
public enum BannerPosition {
    UP,
    DOWN
}

/*
 * Stand-in for the ad service's banner placements: the app places no banner.
 */
package com.mivorio.dev86290.app239265;

public enum AdPlacement {
    NONE
}

/*
 * Names four playback states: Stopped, Preparing, Playing and Paused.
 */
package com.mivorio.dev86290.app239265;

enum PlaybackState {
    Stopped,
    Preparing,
    Playing,
    Paused
}

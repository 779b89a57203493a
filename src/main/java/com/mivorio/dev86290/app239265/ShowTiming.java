/*
 * Lists the five points, from before showing to closing or failure, that a callback can be tied
 * to.
 */
package com.mivorio.dev86290.app239265;

/** When a callback is run relative to showing. */
public enum ShowTiming {
    RUN_BEFORE_SHOWING,

    RUN_AFTER_SHOWING,

    RUN_ON_CLOSED,

    RUN_ON_CLOSED_OR_FAILED,

    HANDLED_BY_SUBCLASS
}

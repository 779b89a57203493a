/*
 * A callback that receives two untyped lists at once, the product ids and then the prices.
 */
package com.mivorio.dev86290.app239265;

import java.util.List;

/** Receives product ids and their prices. */
public interface ResultsListener {
    void onResults(List productIds, List prices);
}

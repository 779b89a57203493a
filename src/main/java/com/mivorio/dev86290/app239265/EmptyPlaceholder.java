/*
 * Declares a final class with no fields or methods of its own.
 */
package com.mivorio.dev86290.app239265;

public final class EmptyPlaceholder {
}

/*
 * Declares one call that returns an array of class names for a given context.
 */
package com.mivorio.dev86290.app239265;

import android.content.Context;

public interface ClassNameProvider {
	public String[] getClassNamesArray(Context context);
}

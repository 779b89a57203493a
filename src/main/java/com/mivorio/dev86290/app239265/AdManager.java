package com.mivorio.dev86290.app239265;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Finds the art that the screens ask for by name. */
public final class AdManager {
    /** The drawable resource of that name, or null when the app has none. */
    public Drawable getIcon(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : context.getResources().getDrawable(id);
    }
}

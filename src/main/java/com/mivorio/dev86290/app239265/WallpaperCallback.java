/*
 * Receives whether applying a wallpaper bitmap succeeded, from SetWallpaperTask when it completes.
 */
package com.mivorio.dev86290.app239265;

public interface WallpaperCallback {
    public abstract void onResult(boolean success);
}

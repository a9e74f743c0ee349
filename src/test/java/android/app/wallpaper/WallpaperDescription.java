package android.app.wallpaper;

/**
 * Stand-in for an Android 16 class that is missing from android-all 15: Robolectric 4.18.1's
 * wallpaper shadow names it in a method signature, so without it WallpaperManager can't load
 * under SDK 35. Nothing calls it there.
 */
public final class WallpaperDescription {
}

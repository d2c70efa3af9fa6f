// Robolectric 4.18.1's wallpaper shadow names this SDK 36 class, which SDK 35's android-all lacks.
package android.app.wallpaper;

/**
 * It has no members; the wallpaper shadow only needs the class to exist.
 */
public class WallpaperDescription {
}

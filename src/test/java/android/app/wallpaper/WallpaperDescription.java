/*
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class, which the SDK 35 jar
 * lacks, so WallpaperManager cannot load in tests. This empty class stands in for it there only.
 */
package android.app.wallpaper;

/**
 * Keep this class empty and in this package; only its name needs to resolve.
 */
public class WallpaperDescription {
}

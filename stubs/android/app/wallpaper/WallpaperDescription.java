// Stand-in for android.app.wallpaper.WallpaperDescription (API 36), for Robolectric as host.
// Robolectric 4.18.1's ShadowWallpaperManager names this class in method signatures, but the sdk 35
// android-all jar lacks it, so WallpaperManager could not even be initialised under the tests
// (AppUtils.isLiveWallpaperActive, called by ConfigActivity). Nothing calls its members. On a
// device the framework's own class is used.
package android.app.wallpaper;

public final class WallpaperDescription {
}

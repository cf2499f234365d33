/*
 * Static helpers for this app's Android plumbing: reading a shared image from an incoming intent,
 * checking and launching the app's live wallpaper, starting intents for feedback mail, the store
 * listing and app settings, and reading version and permission state. The methods share no state,
 * and sendFeedback is the only one that calls another helper, getVersionInfo, to put the version
 * in its subject.
 */
package com.rk.elvolor.util;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.rk.elvolor.ProductiveWallpaperService;
import com.rk.elvolor.R;

public class AppUtils {

	/**
	 * Returns null unless the action matches and the MIME type starts with "image/"; a send intent
	 * carries the image in its stream extra, an attach-data intent in its data Uri.
	 */
	public static Uri getSharedImageUri(Intent intent) {
		String action = intent.getAction();
		String type = intent.getType();
		Uri sharedImage = null;
		if(Intent.ACTION_SEND.equals(action) && type != null && type.startsWith("image/")) {
			sharedImage = intent.getParcelableExtra(Intent.EXTRA_STREAM);
		} else if(Intent.ACTION_ATTACH_DATA.equals(action) && type != null && type.startsWith("image/")) {
			sharedImage = intent.getData();
		}
		return sharedImage;
	}
	
	/**
	 * True only when the active wallpaper is a live one from this package; a static wallpaper
	 * gives null info, and any exception also yields false.
	 */
	public static boolean isLiveWallpaperActive(Context context) {
		boolean isLiveWallpaperActive = false;
		try {
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(context.getApplicationContext());
			WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
			if(wallpaperInfo != null) {
				isLiveWallpaperActive = context.getPackageName().equals(wallpaperInfo.getPackageName());
			}
		} catch (Exception ex) {
		}
		return isLiveWallpaperActive;
	}

	/**
	 * Presets the system picker to ProductiveWallpaperService; if no activity handles the action,
	 * a long toast reports the failure instead of a crash.
	 */
	public static void setLiveWallpaper(Activity activity) {
		try {
			Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, ProductiveWallpaperService.class));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(activity, R.string.msg_failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		}
	}
	
	public static void openPhotosLink(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://photos.example/gallery"));
		// NEW_TASK lets a Context that is not an Activity start this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static class VersionInfo {
		public String versionName;
		public int versionCode;
	}

	/**
	 * If the package lookup fails it logs, sets the name to "unknown" and leaves versionCode at 0.
	 */
	public static VersionInfo getVersionInfo(Context context) {
		VersionInfo versionInfo = new VersionInfo();
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionInfo.versionName = pi.versionName;
			versionInfo.versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Utils", "Can't get version of the app", e);
			versionInfo.versionName = "unknown";
		}
		return versionInfo;
	}

	public static void sendFeedback(Context context) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@app.example", null));
		VersionInfo versionInfo = AppUtils.getVersionInfo(context);
		// With model ModelX, API level 28 and version 1.2, the subject ends in " (ModelX / 28,
		// 1.2)".
		String subject =  context.getString(R.string.feedback_subject) + " (" + Build.MODEL + " / " + Build.VERSION.SDK_INT + ", " + versionInfo.versionName + ")";
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.feedback)));
	}

	/**
	 * The market: URI targets an installed store app; if starting it throws, for instance when
	 * nothing handles that scheme, the same package opens as an http store page instead.
	 */
	public static void openStoreListing(Context context) {
		String packageName = context.getPackageName();
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

    /**
     * A chooser is started only when no activity matches. A titleId of 0 means the chooser has no
     * title, and NEW_TASK is copied to the chooser so a non-activity Context can still launch it.
     */
    public static void startActivityOrChooser(Context context, Intent intent, final int titleId) {
        try {
            context.startActivity(intent);
        } catch (final ActivityNotFoundException ex) {
            String title = (0 != titleId ? context.getString(titleId) : null);
            Intent chooser = Intent.createChooser(intent, title);
            if(Intent.FLAG_ACTIVITY_NEW_TASK == (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);
        }
    }

    public static Intent createAppSettingsIntent(Context context) {
        Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        settingsIntent.setData(uri);
        return settingsIntent;
    }

	/**
	 * Checks a permission through the support library.
	 * @param context the context of the calling application
	 * @param permission the permission to check
	 * @return the check result, or PERMISSION_DENIED if the check throws
	 */
	public static int checkPermission(Context context, String permission) {
		// Starts as denied so any exception from the check reports denied.
		int result = PackageManager.PERMISSION_DENIED;
		try {
			result = android.support.v4.content.ContextCompat.checkSelfPermission(context, permission);
		} catch (Exception e) {
			// ignore
		}
		return result;
	}

	/**
	 * Rounds a float value by adding 0.5 and truncating.
	 * @param value float value to be rounded
	 * @return rounded int value
	 */
	public static int roundToInt(final float value) {
		// The cast truncates toward zero: 2.5 becomes 3.0 and then 3, 2.4 becomes 2.9 and then 2,
		// and -0.7 becomes -0.2 and then 0.
		return (int) (value + 0.5f);
	}
}

/*
 * Builds and inspects uris for the wallpaper's background image: resource uris for bundled images,
 * the EXIF orientation of an image and its rotation in degrees, and a copy of a picked image
 * placed under the app's files directory. saveWallpaper checks the read permission before it opens
 * anything, then streams the image into a new file and deletes that file unless the copy finished.
 * Read failures are logged and become a fallback value (ORIENTATION_UNDEFINED or null).
 * closeQuietly closes the streams in finally blocks.
 */
package com.rk.elvolor.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.os.CancellationSignal;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uris and files of the wallpaper's background image.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";
    /**
     * Used as the authority of the resource uri, so it has to be the package that owns the
     * resources.
     */
    private static final String PACKAGE = "com.rk.elvolor";
    private static final String WALLPAPER_DIR = "wallpapers";

    /**
     * An android.resource uri for one of the app's raw resources, e.g. the default image.
     */
    public static Uri getResourceUri(int resId) {
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(PACKAGE)
                .appendPath(String.valueOf(resId))
                .build();
    }

    /**
     * The EXIF orientation code of the image (ExifInterface.ORIENTATION_*); ORIENTATION_UNDEFINED
     * when it has none or can't be read.
     */
    public static int getOrientation(Context context, Uri uri) {
        InputStream in = null;
        try {
            ExifInterface exif;
            // A file uri is read straight from its path; any other uri goes through the content
            // resolver as a stream.
            if (isFileUri(uri)) {
                exif = new ExifInterface(uri.getPath());
            } else {
                in = context.getContentResolver().openInputStream(uri);
                // openInputStream can return null instead of throwing, and that is treated as no
                // orientation.
                if (in == null) {
                    return ExifInterface.ORIENTATION_UNDEFINED;
                }
                exif = new ExifInterface(in);
            }
            return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        } catch (Exception e) {
            Log.w(TAG, "Can't read orientation of " + uri, e);
            return ExifInterface.ORIENTATION_UNDEFINED;
        } finally {
            // in stays null on the file-path branch, and closeQuietly accepts that.
            closeQuietly(in);
        }
    }

    /**
     * Clockwise rotation in degrees for an EXIF orientation code; 0 for codes without rotation.
     */
    public static int exifOrientationToDegrees(int orientation) {
        // Mirrored codes such as ORIENTATION_TRANSPOSE fall to the default, which gives 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Copies the picked image into the app's own storage and returns the copy's path, or null when
     * the copy was cancelled or failed. Reading a file outside the app's storage without
     * READ_EXTERNAL_STORAGE throws a SecurityException naming that permission.
     */
    public static String saveWallpaper(Context context, Uri uri, CancellationSignal cancellationSignal) {
        // Only file uris outside the app's own storage are checked here; content uris are not
        // checked.
        if (isFileUri(uri) && !isOwnFile(context, new File(uri.getPath()))
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Reading " + uri + " requires "
                    + Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        File dir = new File(context.getFilesDir(), WALLPAPER_DIR);
        // isDirectory is checked first because mkdirs returns false for a directory that already
        // exists.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.e(TAG, "Can't create " + dir);
            return null;
        }
        // The name is wallpaper- followed by the current time in milliseconds.
        File file = new File(dir, "wallpaper-" + System.currentTimeMillis());
        InputStream in = null;
        OutputStream out = null;
        // complete is set only after the whole stream is copied, so the finally block deletes the
        // file after a cancel, an error or a null stream.
        boolean complete = false;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Cancellation is checked once per 16 KiB chunk, so at most one more chunk is read
                // after a cancel.
                if (cancellationSignal != null && cancellationSignal.isCanceled()) {
                    return null;
                }
                out.write(buffer, 0, read);
            }
            complete = true;
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "Can't copy " + uri, e);
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            // Both streams are closed before the delete. When the stream was null, the file was
            // never created and delete does nothing.
            if (!complete) {
                file.delete();
            }
        }
    }

    /**
     * Null for a null string.
     */
    public static Uri parseUri(String uri) {
        return uri == null ? null : Uri.parse(uri);
    }

    /**
     * True for a file:// uri; false for null.
     */
    public static boolean isFileUri(Uri uri) {
        return uri != null && ContentResolver.SCHEME_FILE.equals(uri.getScheme());
    }

    /**
     * True when the path lies under the app's data directory, or under the parent of its external
     * files directory.
     */
    private static boolean isOwnFile(Context context, File file) {
        String path = file.getAbsolutePath();
        // The separator is appended so that a sibling such as /data/data/com.rk.elvolor2/x does
        // not match the prefix /data/data/com.rk.elvolor.
        if (path.startsWith(new File(context.getApplicationInfo().dataDir).getAbsolutePath() + File.separator)) {
            return true;
        }
        // getExternalFilesDir can return null, for example while shared storage is unavailable.
        File external = context.getExternalFilesDir(null);
        return external != null && external.getParentFile() != null
                && path.startsWith(external.getParentFile().getAbsolutePath() + File.separator);
    }

    /**
     * Exceptions from close are dropped so that they cannot replace the value a finally block's
     * method returns.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}

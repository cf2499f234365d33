/*
 * Launches a system picker for one file of a given MIME type and reports the chosen content Uri to
 * a PickListener. The host activity calls launchPicker, then forwards every onActivityResult here,
 * and only results carrying this helper's request code are handled. An OK result stores the Uri,
 * tries to take persistable read/write grants and calls onFileSelected. A null Uri or a missing
 * picker app calls onPickFailed, and any other result is only logged. saveState and restoreState
 * carry the launch time and Uri across activity recreation.
 */
package com.rk.elvolor.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.rk.elvolor.util.time.TimeFormats;

import java.text.ParseException;
import java.util.Date;

public class FilePickHelper {
    public enum BrowseMode {
        BROWSE_DEVICE_PERSISTENT_USAGE,
        BROWSE_DEVICE,
        USE_GALLERY_APP,
    }

    public interface PickListener {
        void onFileSelected(Uri fileUri);
        void onPickFailed();
    }

    private static final String TAG = FilePickHelper.class.getName();

    /**
     * Set to the current time by each launchPicker call and carried through saveState and
     * restoreState; no other code here reads it.
     */
    protected Date startedDate = null;
    protected Uri fileUri = null;

    private Activity activity;
    private PickListener listener;
    private int requestCode = 300;

    public FilePickHelper(Activity activity, PickListener listener, int requestCode) {
        this.activity = activity;
        this.listener = listener;
        this.requestCode = requestCode;
    }

    private static String formatDate(Date date) {
        return date == null ? null : TimeFormats.isoTimestamp.currentFormatter().format(date);
    }

    /**
     * A ParseException or NullPointerException from the formatter is swallowed, so an unreadable
     * or missing stored value restores as null.
     */
    private static Date parseDate(String date) {
        Date result = null;
        try {
            result = TimeFormats.isoTimestamp.currentFormatter().parse(date);
        } catch (ParseException e) {
        } catch (NullPointerException e) {
        }
        return result;
    }

    /**
     * Null fields are left out of the nested bundle, so restoreState later keeps whatever values
     * the helper already holds for them.
     */
    public void saveState(Bundle state) {
        Bundle bundle = new Bundle();
        if (startedDate != null)
            bundle.putString("state-date-pick-file-intent-started", formatDate(startedDate));
        if (fileUri != null)
            bundle.putString("state-file-uri", fileUri.toString());
        state.putBundle("pick-file-helper", bundle);
    }

    /**
     * Expects the Bundle that saveState filled; with no "pick-file-helper" entry nothing changes.
     */
    public void restoreState(Bundle original) {
        Bundle bundle = original.getBundle("pick-file-helper");
        if (bundle != null) {
            if (bundle.containsKey("state-date-pick-file-intent-started"))
                startedDate = parseDate(bundle.getString("state-date-pick-file-intent-started"));
            if (bundle.containsKey("state-file-uri"))
                fileUri = Uri.parse(bundle.getString("state-file-uri"));
        }
    }

    @SuppressLint("InlinedApi")
    public void launchPicker(String mimeType, String chooserTitle, BrowseMode browseMode) {
        try {
            boolean useChooser = false;
            startedDate = new Date();
            Intent intent = null;
            // Persistent mode uses ACTION_OPEN_DOCUMENT only when
            // DocumentHelper.hasDocumentSupport() is true, and otherwise falls back to
            // ACTION_GET_CONTENT like BROWSE_DEVICE; USE_GALLERY_APP, and a null mode, use
            // ACTION_PICK with no chooser.
            if (BrowseMode.BROWSE_DEVICE_PERSISTENT_USAGE == browseMode && DocumentHelper.hasDocumentSupport()) {
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                useChooser = true;
            } else if (BrowseMode.BROWSE_DEVICE == browseMode || BrowseMode.BROWSE_DEVICE_PERSISTENT_USAGE == browseMode) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                useChooser = true;
            } else {
                intent = new Intent(Intent.ACTION_PICK);
                useChooser = false;
            }
            intent.setType(mimeType);
            final Intent pickIntent;
            if (useChooser) {
                pickIntent = Intent.createChooser(intent, chooserTitle);
            } else {
                pickIntent = intent;
            }
            activity.startActivityForResult(pickIntent, requestCode);
        } catch (ActivityNotFoundException e) {
            logError(e);
            onPickError();
        }
    }

    public Uri getFileUri() {
        return fileUri;
    }

    /**
     * Returns false for other request codes so the activity can pass them on to its own handling.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean result = false;
        if (requestCode == this.requestCode) {
            handleResult(resultCode, data);
            result = true;
        }
        return result;
    }

    protected void handleResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // fileUri is overwritten on every OK result, even with null, so a previous pick is
            // replaced.
            fileUri = data != null ? data.getData() : null;
            persistUriPermission(activity, fileUri, data);
            if (fileUri != null) {
                onFileReady();
            } else {
                onNoFileUri();
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            onPickCancelled();
        } else {
            onPickCancelled();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void persistUriPermission(Context context, Uri uri, Intent data) {
        if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
            try {
                int takeFlags = data.getFlags();
                // Keeps only the read and write grant bits from the result flags, e.g. READ plus
                // unrelated bits becomes READ alone; any exception is logged as a warning so the
                // pick still completes.
                takeFlags &= Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                context.getContentResolver().takePersistableUriPermission(uri, takeFlags);
            } catch (Exception e) {
                Log.w(TAG, "Failed to take persistable uri permission");
            }
        }
    }

    private void onFileReady() {
        logMessage("Your file is: " + fileUri.toString());
        listener.onFileSelected(fileUri);
    }

    private void onNoFileUri() {
        logMessage("Could not find a fileUri that is != null");
        listener.onPickFailed();
    }

    private void onPickError() {
        listener.onPickFailed();
    }

    private void onPickCancelled() {
        logMessage("Pick file intent was canceled");
    }

    private void logError(Exception e) {
        logMessage(e.toString());
    }

    /**
     * getClass() makes subclasses log under their own class name rather than TAG.
     */
    private void logMessage(String message) {
        Log.d(getClass().getName(), message);
    }
}

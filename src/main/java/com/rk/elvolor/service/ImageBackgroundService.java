/*
 * Copies a picked image into local storage on a worker thread and checks that it decodes,
 * re-encoding it as JPEG if it does not. On success it records the image in the appearance
 * settings, along with colors taken from its palette. enqueue registers a cancellation signal
 * under a random id in a shared static map before starting the service; onHandleIntent looks that
 * signal up, passes it to the save step and removes the id when done, so hasPendingTasks covers
 * both queued and running work. Outcomes are posted as bus events: saved, failed or missing read
 * permission. Local copies from cancelled or failed saves are deleted, and after a success the
 * replaced local image is deleted.
 */
package com.rk.elvolor.service;

import android.Manifest;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v4.os.CancellationSignal;
import android.support.v7.graphics.Palette;
import android.util.Log;

import com.rk.elvolor.bus.Bus;
import com.rk.elvolor.bus.event.ImageSaveFailedEvent;
import com.rk.elvolor.bus.event.ImageEvent;
import com.rk.elvolor.bus.event.ImageSavedEvent;
import com.rk.elvolor.di.AppComponents;
import com.elvolor.model.Appearance;
import com.rk.elvolor.util.AppConfig;
import com.rk.elvolor.util.FileUtils;
import com.rk.elvolor.util.PaletteHelper;
import com.rk.elvolor.util.background.RegionDecoder;
import com.rk.elvolor.util.stream.StreamSource;
import com.rk.elvolor.util.stream.UriStreamSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Saves a picked image locally and applies it as background; queued tasks can be cancelled by id.
 */
public class ImageBackgroundService extends IntentService {

    private static final String TAG = "ImageBackgroundService";
    /**
     * Task id to cancellation signal, synchronized because callers use enqueue and cancel on their
     * own threads while onHandleIntent runs on the service worker thread.
     */
    private static final Map<String, CancellationSignal> pendingTasks;

    static {
        pendingTasks = Collections.synchronizedMap(new HashMap<String, CancellationSignal>());
    }

    /**
     * Package-private so the generated members injector can assign it.
     */
    AppConfig settings;

    public ImageBackgroundService() {
        super(TAG);
        // Injecting in the constructor sets settings before any intent reaches onHandleIntent.
        AppComponents.getImageBackgroundServiceComponent().inject(this);
    }

    // Starts the service and returns the task id.
    public static String enqueue(Context context, Uri uri) {
        // The signal is registered before startService, so cancel works while the task is still
        // queued and onHandleIntent can find it by this id.
        String id = UUID.randomUUID().toString();
        pendingTasks.put(id, new CancellationSignal());
        Intent i = new Intent(context, ImageBackgroundService.class);
        i.putExtra("uuid", id);
        i.putExtra("uri", uri.toString());
        context.startService(i);
        return id;
    }

    /**
     * An unknown or already finished id finds no signal and does nothing.
     */
    public static void cancel(String id) {
        CancellationSignal cancellationSignal = pendingTasks.get(id);
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    // Returns true if there's task queued up or in progress.
    public static boolean hasPendingTasks() {
        return !pendingTasks.isEmpty();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String uuid = intent.getStringExtra("uuid"); // Task id.
        Uri uri = Uri.parse(intent.getStringExtra("uri"));

        Palette.Swatch primarySwatch = null;
        boolean cancelled = false;
        boolean failed = true;
        boolean permissionMissing = false;

        String errorPermission = null;

        String filePath = null;
        // Used without a null check below, so every intent must carry an id registered by enqueue.
        CancellationSignal cancellationSignal = pendingTasks.get(uuid);
        try {
            filePath = FileUtils.saveWallpaper(
                    getApplicationContext(),
                    uri,
                    cancellationSignal);
        } catch (SecurityException e) {
            // String.valueOf turns a null message into the text "null", which never matches; a
            // SecurityException about any other permission ends up as a plain failure.
            if (String.valueOf(e.getMessage()).contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                errorPermission = Manifest.permission.READ_EXTERNAL_STORAGE;
            }
            Log.w(TAG, "Security error while saving file locally.", e);
        } catch (Exception e) {
            Log.e(TAG, "Error while saving file locally.", e);
        }
        // Cancellation is checked first, so a cancel that arrives after the file was written still
        // discards the new copy instead of applying it.
        if (cancellationSignal.isCanceled()) {
            // Cancelled
            cancelled = true;
            // A cancel is not a failure, so no failure event is posted and the old image state is
            // left alone.
            failed = false;
        } else if (errorPermission != null) {
            // Missing storage permission
            permissionMissing = true;
            failed = false;
        } else if (filePath != null) {
            // File saved
            if (ensureReadable(filePath)) {
                // ensureReadable may have rewritten the file at this path as JPEG, so it is
                // re-read from disk here.
                Uri fileUri = Uri.fromFile(new File(filePath));
                // Decode bounds and select primary swatch.
                Bitmap bitmap = decodeSampledBitmap(new UriStreamSource(fileUri), 512, 512);
                if (bitmap != null) {
                    // A copy downsampled to about 512 pixels is enough for palette colors and is
                    // recycled straight after.
                    Palette palette = PaletteHelper.createPalette(bitmap);
                    primarySwatch = PaletteHelper.selectSwatch(palette);
                    bitmap.recycle();
                }
                Bus.instance.post(new ImageSavedEvent());
                Appearance appearance = settings.getAppearance();
                // The previous local URI is captured before it is overwritten, so that file can be
                // deleted once the new one is recorded.
                Uri oldImageUri = FileUtils.parseUri(appearance.imageUriLocal);
                appearance.imageUri = uri.toString();
                appearance.imageUriLocal = fileUri.toString();
                appearance.imageTimestamp = System.currentTimeMillis();
                appearance.imageInvalid = false;
                // Without a swatch, the shape colors keep their previous values.
                if (primarySwatch != null) {
                    appearance.imageShapeColor = primarySwatch.getRgb();
                    appearance.imageShapeTextColor = PaletteHelper.toReadableColor(primarySwatch);
                }
                settings.scheduleSaveAppearance();
                // Delete old image.
                if (FileUtils.isFileUri(oldImageUri)
                        && !new File(oldImageUri.getPath()).delete()) {
                    // Only file URIs are deleted, and a failed delete is only logged, so the stale
                    // file stays on disk.
                    Log.w(TAG, "Failed to delete old image:" + oldImageUri);
                }
                failed = false;
            }
        }

        // Delete saved file on cancel or error.
        if (filePath != null && (cancelled || failed)) {
            // Reached when the task was cancelled or ensureReadable rejected the file, since
            // failed stays true in that branch.
            if (!new File(filePath).delete()) {
                Log.w(TAG, "Failed to delete cancelled (" + cancelled + ") or failed ("
                        + failed + ") filePath:" + filePath);
            }
        }

        // Re-enable if possible the touch circle.
        if (failed) {
            Appearance appearance = settings.getAppearance();
            Uri oldImageUri = FileUtils.parseUri(appearance.imageUriLocal);
            // If the previous image still exists on disk, mark it as valid again.
            if (appearance.imageInvalid && FileUtils.isFileUri(oldImageUri) && new File(oldImageUri.getPath()).exists()) {
                appearance.imageInvalid = false;
                settings.scheduleSaveAppearance();
            }
            // Posted on every failure, whether or not the previous image was marked valid again; a
            // missing permission is not a failure and gets the ImageEvent below instead.
            Bus.instance.post(new ImageSaveFailedEvent());
        }

        if (permissionMissing) {
            Bus.instance.post(new ImageEvent(uri, errorPermission));
        }
        // Removed last, so hasPendingTasks stays true until every event for this task has been
        // posted.
        pendingTasks.remove(uuid);
    }

    /**
     * Returns true when the file opens and RegionDecoder accepts it, or when it can be decoded to
     * a bitmap of about 1024 pixels, rewritten as JPEG at quality 90 and tagged with the original
     * EXIF orientation; returns false if the file cannot be opened, cannot be decoded or cannot be
     * written.
     */
    private boolean ensureReadable(String filePath) {
        boolean readable;
        File file = new File(filePath);
        Uri fileUri = Uri.fromFile(file);
        UriStreamSource fileSource = new UriStreamSource(fileUri);
        InputStream fis;
        try {
            fis = fileSource.open(this);
            readable = true;
        } catch (FileNotFoundException e) {
            // Not likely to happen as the file has been freshly written.
            fis = null;
            readable = false;
        }
        if (readable) {
            // Check that the image can be decoded.
            try {
                RegionDecoder.open(fis).recycle();
            } catch (IOException e) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
                // Try reencoding the image.
                int orientation = FileUtils.getOrientation(this, fileUri);
                Bitmap bitmap = decodeSampledBitmap(fileSource, 1024, 1024);
                // The original is deleted even when the decode below fails, in which case nothing
                // is left at this path.
                boolean deleted = file.delete();
                if (!deleted) {
                    Log.w(TAG, "Failed to delete original unreadable file: " + file.getAbsolutePath());
                }
                // Re-write the image.
                if (bitmap == null) {
                    readable = false;
                } else {
                    readable = true;
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    } catch (IOException e1) {
                        readable = false;
                    } finally {
                        if (fos != null) {
                            try {
                                // Errors while flushing or closing are ignored and do not clear
                                // readable.
                                fos.flush();
                                fos.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    // Propagate old exif orientation.
                    if (readable) {
                        try {
                            // A failure to write the orientation is ignored; the image still
                            // counts as readable.
                            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
                            exif.saveAttributes();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }
        return readable;
    }

    /**
     * Decodes in two passes: the first reads only the bounds, which consumes the stream, so the
     * source is reopened for the sampled decode. Returns null if opening or closing fails with an
     * IOException, or if BitmapFactory cannot decode the data.
     */
    private Bitmap decodeSampledBitmap(StreamSource source, int reqWidth, int reqHeight) {
        InputStream fis = null;
        Bitmap bitmap = null;
        try {
            fis = source.open(this);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(fis, null, options);
            fis.close();

            // Reopen the stream for the actual decode.
            fis = source.open(this);

            // Decode bitmap with inSampleSize set.
            options.inJustDecodeBounds = false;
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            bitmap = BitmapFactory.decodeStream(fis, null, options);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }


    /**
     * Example with 4000x3000 bounds and a 512x512 request: the halves are 2000x1500; a size of 1
     * passes and doubles to 2 (1000x750 passes), then to 4 (500 is below 512), so the result is 4
     * and the decode is 1000x750, still at least 512 on both sides.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Only one side needs to exceed the request, but the loop needs both halves to stay large
        // enough. Example: 1000x300 with 512 gives half height 150, below 512, so the result is 1.
        // Bounds of zero or less also give 1.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Largest power of two that keeps both dimensions at least the requested size.
            while (halfHeight / inSampleSize >= reqHeight
                    && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

}

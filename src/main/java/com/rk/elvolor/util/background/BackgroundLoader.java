/*
 * Loads a background image off the main thread and passes it, together with appearance and
 * image-holder updates, to a BackgroundListener, holding back anything that arrives while the
 * listener is detached. apply decides whether a new decode is needed and starts loadAsync, whose
 * AsyncTask opens a RegionDecoder with EXIF rotation and hands it to deliverDecoder. Each setter
 * call on the listener runs inside a task posted to the UiThreadPoster, and each such task checks
 * the attached flag; when it is false the value is parked in loadedBackground, pendingState or
 * pendingAppearance. setAttached(true) posts a single task that replays the parked values and then
 * flushes the poster.
 */
package com.rk.elvolor.util.background;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.elvolor.model.Appearance;
import com.elvolor.model.ImageHolder;
import com.rk.elvolor.util.FileUtils;
import com.rk.elvolor.util.stream.UriStreamSource;

public class BackgroundLoader {
    private static final String TAG = TagUtil.tagFor(BackgroundLoader.class);

    private Context context;
    private BackgroundListener listener;
    private UiThreadPoster executor;

    /**
     * Identify the image last requested by apply; a new load starts only when the URI or timestamp
     * differs from these.
     */
    private String currentImageUri;
    private long imageTimestamp;

    /**
     * Read inside posted tasks to choose between calling the listener and parking the value in the
     * fields below.
     */
    private boolean attached;
    /**
     * A decoded image waiting for attach; whoever replaces or clears it recycles the old one
     * first.
     */
    private RegionDecoder loadedBackground;
    /**
     * Only the latest appearance and state are kept while detached; earlier ones are overwritten
     * and never delivered.
     */
    private Appearance pendingAppearance;
    private ImageHolder pendingState;

    /**
     * Runs tasks for this loader; flush is called right after the replay task is posted in
     * setAttached.
     */
    public interface UiThreadPoster {
        public void post(Runnable runnable);

        public void flush();
    }

    public BackgroundLoader(Context context, BackgroundListener listener,
                            UiThreadPoster executor) {
        this.listener = listener;
        this.context = context;
        this.executor = executor;
    }

    public void deliverState(final ImageHolder state) {
        executor.post(new Runnable() {
            @Override
            public void run() {
                if (attached) {
                    listener.setImageHolder(state);
                } else {
                    pendingState = state;
                }
            }
        });
    }

    public void apply(final Appearance appearance) {
        if ("IMAGE".equals(appearance.backgroundType)) {
            String imageUri = appearance.imageUriLocal;
            // An invalid image or a missing local URI skips loading, but the appearance is still
            // posted below.
            if (!appearance.imageInvalid && imageUri != null) {
                // if we need to load a new image
                if (currentImageUri == null
                        || !currentImageUri.equals(imageUri)
                        || imageTimestamp != appearance.imageTimestamp
                        || !listener.hasBackground()) {
                    // Recorded before the load starts, so a repeat apply with the same URI and
                    // timestamp does not decode again while the listener already has a background.
                    currentImageUri = imageUri;
                    imageTimestamp = appearance.imageTimestamp;
                    loadAsync(Uri.parse(imageUri));
                }
            }
        } else {
            // For non-image backgrounds, a decoder still waiting for attach is dropped and
            // recycled so it is never shown.
            RegionDecoder oldImage = loadedBackground;
            loadedBackground = null;
            if (oldImage != null) {
                oldImage.recycle();
            }
        }
        // Posted for every call, including image types whose load is still running, so the
        // appearance can arrive before the decoded image.
        executor.post(new Runnable() {
            @Override
            public void run() {
                if (attached) {
                    listener.setAppearance(appearance);
                } else {
                    pendingAppearance = appearance;
                }
            }
        });
    }

    protected RegionDecoder loadBackground(Uri imageUri) {
        RegionDecoder decoder = null;
        if (imageUri != null) {
            try {
                // The rotation in degrees comes from the image's EXIF orientation, so the decoder
                // presents the image upright.
                decoder = RegionDecoder.openWithRotation(new UriStreamSource(imageUri).open(context),
                        FileUtils.exifOrientationToDegrees(FileUtils.getOrientation(context, imageUri)));
            } catch (Exception e) {
                // Failures are logged and yield null, which deliverDecoder ignores, so a bad image
                // leaves the current background in place.
                Log.e(TAG, "Error loading background: " + currentImageUri, e);
            }
        }
        return decoder;
    }

    /**
     * doInBackground runs the decode on a worker thread; onPostExecute runs on the main thread,
     * which then posts the result through the executor.
     */
    protected void loadAsync(Uri imageUri) {
        new AsyncTask<Uri, Void, RegionDecoder>() {
            @Override
            protected RegionDecoder doInBackground(Uri... params) {
                return loadBackground(params[0]);
            }

            @Override
            protected void onPostExecute(RegionDecoder decoder) {
                deliverDecoder(decoder);
            }

            protected void deliverDecoder(final RegionDecoder decoder) {
                if (decoder != null) {
                    executor.post(new Runnable() {
                        @Override
                        public void run() {
                            // When attached, each finished load goes straight to the listener;
                            // ownership of the decoder passes to it.
                            if (attached) {
                                listener.setBackground(decoder);
                            } else {
                                // An older image still waiting for attach is replaced, so it is freed.
                                if (loadedBackground != null) {
                                    loadedBackground.recycle();
                                }
                                loadedBackground = decoder;
                            }
                        }
                    });
                }
            }
        }.execute(imageUri);
    }

    /**
     * Only attaching triggers a replay; detaching just changes the flag, so later posted tasks
     * start parking values.
     */
    public void setAttached(boolean attached) {
        this.attached = attached;
        if (attached) {
            // Replays in a fixed order: image first, then image holder, then appearance, clearing
            // each field so nothing is delivered twice.
            executor.post(new Runnable() {
                @Override
                public void run() {
                    if (loadedBackground != null) {
                        listener.setBackground(loadedBackground);
                        loadedBackground = null;
                    }
                    if (pendingState != null) {
                        listener.setImageHolder(pendingState);
                        pendingState = null;
                    }
                    if (pendingAppearance != null) {
                        listener.setAppearance(pendingAppearance);
                        pendingAppearance = null;
                    }
                }
            });
            executor.flush();
        }
    }
}

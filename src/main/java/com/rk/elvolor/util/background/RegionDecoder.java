package com.rk.elvolor.util.background;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

/**
 * A wrapper for BitmapRegionDecoder. Currently doesn't expose everything, just the interface
 * used for this app. Also handles rotation.
 */
public class RegionDecoder {
    private volatile BitmapRegionDecoder decoder;
    private int rotation = 0;
    private Matrix rotationMatrix;
    private int width;
    private int height;
    private Rect region = new Rect();
    private boolean ready = false;
    private InputStream inputStream;

    private RegionDecoder(InputStream inputStream) throws IOException{
        // Kept so that recycle() can close the stream.
        this.inputStream = inputStream;
        decoder =BitmapRegionDecoder.newInstance(inputStream,false);

        if (decoder != null) {
            width = decoder.getWidth();
            height = decoder.getHeight();
            ready = true;
        }
    }

    /**
     * Factory method, creates RegionDecoder, then sets the stream source.
     * Returns null if the stream is null or can't be decoded.
     *
     * @throws IOException if the source can't be loaded
     */
    public static RegionDecoder open(InputStream stream) throws IOException {
        return openWithRotation(stream, 0);
    }

    public static RegionDecoder openWithRotation(InputStream stream, int rotation)
            throws IOException {
        RegionDecoder result = null;
        if (stream != null) {
            RegionDecoder decoder = new RegionDecoder(stream);
            // The result stays null when the stream is null or no decoder could be created.
            if (decoder.ready) {
                decoder.rotation = rotation;
                if (decoder.rotation != 0) {
                    // A matrix is built only for a nonzero rotation. decodeRegion skips the rotate
                    // step when it is null.
                    decoder.rotationMatrix = new Matrix();
                    decoder.rotationMatrix.postRotate(rotation);
                }
                result = decoder;
            }
        }
        return result;
    }

    /**
     * Decodes the given region of the source, taking rotation into account.
     * @param options .设置为null可使用默认值
     * @return Bitmap the region / sub-rectangle from the source.
     */
    public synchronized Bitmap decodeRegion(Rect rect, BitmapFactory.Options options) {
        //Math.max-选择设置最大值
        int sampleSize = Math.max(1, (options != null) ? options.inSampleSize : 1);
        int targetWidth = -1,
                targetHeight = -1;
        if (options != null && options.inBitmap != null) {
            // The inBitmap size times sampleSize gives the region size, in source pixels, that
            // would fill it exactly.
            targetWidth = options.inBitmap.getWidth() * sampleSize;
            targetHeight = options.inBitmap.getHeight() * sampleSize;
        }

        //矩形 region
        switch (rotation) {
            // rect is given in rotated coordinates and is mapped back to source coordinates. For
            // 90 degrees with a source height of 100, rect (10, 20, 30, 40) becomes (20, 70, 40,
            // 90).
            case 90:
                region.set(rect.top, height - rect.right, rect.bottom, height - rect.left);
                break;
            case 180:
                region.set(width - rect.right, height - rect.bottom, width - rect.left,
                        height - rect.top);
                break;
            case 270:
                region.set(width - rect.bottom, rect.left, width - rect.top, rect.right);
                break;
            // Any rotation other than 90, 180 or 270 uses rect unchanged. A nonzero value still
            // gets a rotation matrix in openWithRotation.
            default:
                region.set(rect);
                break;
        }

        Bitmap bitmap = decoder.decodeRegion(region, options);
        if (bitmap != null) {
            // Couldn't decode into the provided Bitmap of dimensions exactly equal to the
            // sub-rectangle. Create a correctly-sized Bitmap cropped from the result.
            if (options != null && options.inBitmap != null
                    && (region.width() != targetWidth || region.height() != targetHeight)) {
                // Crops to the sampled region size: a 300x200 region with sampleSize 2 gives
                // 150x100.
                int targetRegionWidth = region.width() / sampleSize;
                int targetRegionHeight = region.height() / sampleSize;
                Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, targetRegionWidth,
                        targetRegionHeight);
                // createBitmap may return its source, and the caller's inBitmap stays theirs, so
                // neither one is recycled.
                if (bitmap != options.inBitmap && bitmap != newBitmap) {
                    bitmap.recycle();
                }
                bitmap = newBitmap;
            }

            // Apply the pre-computed rotation Matrix.
            if (rotationMatrix != null) {
                Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), rotationMatrix, true);
                // This follows the same rule. When options is null, the intermediate bitmap is
                // recycled whenever it is not the result.
                if ((options == null || bitmap != options.inBitmap) && bitmap != newBitmap) {
                    bitmap.recycle();
                }
                bitmap = newBitmap;
            }
        }

        return bitmap;
    }

    /**
     * Returns width of the source image. Takes rotation into account, e.g.
     * returns the height of the source if rotated 90 or 270 degrees.
     */
    public synchronized int getWidth() {
        return ((rotation == 90) || (rotation == 270)) ? height : width;
    }

    /**
     * Returns height of the source image. Takes rotation into account, e.g.
     * returns the width of the source if rotated 90 or 270 degrees.
     */
    public synchronized int getHeight() {
        return ((rotation == 90) || (rotation == 270)) ? width : height;
    }

    public synchronized void recycle() {
        // The instance must not be used after this call. Errors from closing the stream are
        // ignored.
        decoder.recycle();
        decoder = null;
        try {
            inputStream.close();
        } catch (IOException ignored) {
        }

    }
}

/*
 * Copies a bitmap and optionally blurs it and pulls its colours toward grey using RenderScript
 * intrinsics. The constructor creates the RenderScript context and both scripts once; apply lazily
 * creates two allocations and reuses them on later calls, and release destroys them along with the
 * context. When both effects apply, the two allocations are used as ping-pong buffers so the blur
 * result feeds the colour matrix without an extra copy back to a bitmap.
 */
package com.rk.elvolor.util.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.Matrix3f;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.ScriptIntrinsicColorMatrix;

import com.rk.elvolor.util.gl.MathUtils;

public class BitmapFilter {
    private RenderScript renderScript;
    private ScriptIntrinsicBlur blurScript;
    private ScriptIntrinsicColorMatrix saturationScript;

    /**
     * Created from the first bitmaps passed to apply and refilled on later calls, so they keep
     * that first bitmap's size.
     */
    private Allocation inputAllocation;
    private Allocation outputAllocation;

    public BitmapFilter(Context context) {
        renderScript = RenderScript.create(context);
        blurScript = ScriptIntrinsicBlur.create(renderScript,
                Element.U8_4(renderScript));
        saturationScript = ScriptIntrinsicColorMatrix.create(renderScript,
                Element.U8_4(renderScript));
    }

    public Bitmap apply(Bitmap source, float blur, float saturation) {
        if (source == null) {
            return null;
        }
        // The result is always a new copy, so the source is never modified; with both values 0 the
        // plain copy is returned.
        Bitmap output = source.copy(source.getConfig(), false);
        if (blur != 0 || saturation != 0) {
            if (inputAllocation == null) {
                inputAllocation = Allocation.createFromBitmap(renderScript, source);
            } else {
                inputAllocation.copyFrom(source);
            }
            if (outputAllocation == null) {
                outputAllocation = Allocation.createFromBitmap(renderScript, output);
            } else {
                outputAllocation.copyFrom(output);
            }
            // Blur writes input to output, then the colour matrix writes output back into input,
            // so the final pixels are read from inputAllocation.
            if (blur > 0 && saturation > 0) {
                blur(blur, inputAllocation, outputAllocation);
                saturate(MathUtils.clamp(0.0f, 1.0f, saturation), outputAllocation, inputAllocation);
                inputAllocation.copyTo(output);
            } else if (blur > 0) {
                blur(blur, inputAllocation, outputAllocation);
                outputAllocation.copyTo(output);
            } else {
                saturate(MathUtils.clamp(0.0f, 1.0f, saturation), inputAllocation, outputAllocation);
                outputAllocation.copyTo(output);
            }
        }
        return output;
    }

    private void blur(float radius, Allocation input, Allocation output) {
        // ScriptIntrinsicBlur accepts radii above 0 and up to 25; values outside that range make
        // setRadius throw.
        blurScript.setRadius(radius);
        blurScript.setInput(input);
        blurScript.forEach(output);
    }

    private void saturate(float saturation, Allocation input, Allocation output) {
        // Each coefficient is interpolated from the identity matrix toward the grey weights 0.299,
        // 0.587 and 0.114. At 0 the matrix leaves colours unchanged; at 1 every output channel
        // equals 0.299R + 0.587G + 0.114B, so larger values give a greyer image.
        Matrix3f saturationMatrix = new Matrix3f(new float[]{
                MathUtils.lerp(1.0f, 0.299f, saturation), MathUtils.lerp(0.0f, 0.299f, saturation), MathUtils.lerp(0.0f, 0.299f, saturation),
                MathUtils.lerp(0.0f, 0.587f, saturation), MathUtils.lerp(1.0f, 0.587f, saturation), MathUtils.lerp(0.0f, 0.587f, saturation),
                MathUtils.lerp(0.0f, 0.114f, saturation), MathUtils.lerp(0.0f, 0.114f, saturation), MathUtils.lerp(1.0f, 0.114f, saturation)});
        saturationScript.setColorMatrix(saturationMatrix);
        saturationScript.forEach(input, output);
    }

    /**
     * After this call the filter cannot be used again, since the scripts and the RenderScript
     * context are destroyed.
     */
    public void release() {
        blurScript.destroy();
        if (inputAllocation != null) {
            inputAllocation.destroy();
        }
        if (outputAllocation != null) {
            outputAllocation.destroy();
        }
        renderScript.destroy();
    }
}

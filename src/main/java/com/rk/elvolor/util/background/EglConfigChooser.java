/*
 * Picks an EGL framebuffer configuration for a GLSurfaceView in two stages: EGL first filters
 * configs by an attribute list, then a subclass's selectConfig picks one of the survivors. The
 * base class builds that list, adding the ES 2 renderable-type pair when the context version is 2,
 * and throws if EGL fails, returns nothing, or the subclass picks nothing. ComponentSizeChooser
 * keeps configs that meet the depth and stencil minimums and takes the one nearest the requested
 * RGBA sizes; Rgb444Chooser reuses it with its own color targets.
 */
package com.rk.elvolor.util.background;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public abstract class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {

    private int contextVersion;

    private int[] configAttribs;

    public EglConfigChooser(int[] configAttribs, int contextVersion) {
        // Must be assigned before the next line, because appendEs2Attribs reads it.
        this.contextVersion = contextVersion;
        this.configAttribs = appendEs2Attribs(configAttribs);
    }


    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] numConfigs = new int[1];
        // This first call passes a null array only to learn how many configs match.
        if (!egl.eglChooseConfig(display, configAttribs, null, 0, numConfigs)
                || numConfigs[0] <= 0) {
            throw new IllegalArgumentException("eglChooseConfig failed or no matching configs");
        }

        // The second call fills an array sized to that count, and numConfigs is written again with
        // the number actually returned.
        EGLConfig[] configs = new EGLConfig[numConfigs[0]];
        if (!egl.eglChooseConfig(display, configAttribs, configs, numConfigs[0], numConfigs)) {
            throw new IllegalArgumentException("eglChooseConfig#2 failed");
        }
        EGLConfig selectedConfig = selectConfig(egl, display, configs);
        if (selectedConfig == null) {
            throw new IllegalArgumentException("No config chosen");
        }
        return selectedConfig;
    }

    // For an ES 2 context, replaces the terminating EGL_NONE with
    // EGL_RENDERABLE_TYPE = EGL_OPENGL_ES2_BIT and terminates the list again.
    private int[] appendEs2Attribs(int[] configAttribs) {
        if (contextVersion == 2) {
            int[] tmp = new int[configAttribs.length + 2];
            // Expects the list to end with EGL_NONE; that last entry is left out here and written
            // again at the end. Example: a 13-entry list becomes 15 entries, with the new pair at
            // indices 12 and 13 and EGL_NONE at 14.
            System.arraycopy(configAttribs, 0, tmp, 0, configAttribs.length - 1);
            tmp[tmp.length - 3] = EGL10.EGL_RENDERABLE_TYPE;
            tmp[tmp.length - 2] = 4;  /*EGL_OPENGL_ES2_BIT*/
            tmp[tmp.length - 1] = EGL10.EGL_NONE;
            configAttribs = tmp;
        }
        return configAttribs;
    }

    /**
     * Returning null makes chooseConfig throw.
     */
    abstract EGLConfig selectConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs);

    public static class Rgb444Chooser extends ComponentSizeChooser{
        /**
         * Uses a fairly relaxed EGLConfig lookup.
         *
         * @param use16bitDepthBuffer Set to true to request a 16-bit depth buffer.
         */
        public Rgb444Chooser(boolean use16bitDepthBuffer, int contextVersion) {
            // These are minimum values.
            super(4, 4, 4, 0, use16bitDepthBuffer ? 16 : 0, 0, contextVersion);
            // These overwrite only the targets that selectConfig measures distance to; the
            // attribute list already given to EGL still asks for at least 4 bits per color
            // channel. With targets 5, 6, 5 and alpha 0, a config of 5, 6, 5, 0 scores 0 and one
            // of 8, 8, 8, 8 scores 3 + 2 + 3 + 8 = 16.
            this.red = 1 + 4;
            this.green = 2 + 4;
            this.blue = 1 + 4;
        }
    }

    /**
     * Choose the config with or closest to the given RGBA/depth/stencil values.
     */
    public static class ComponentSizeChooser extends EglConfigChooser {
        /** Requested RGBA and depth/stencil sizes. */
        protected int red, green, blue, alpha, depth, stencil;
        /**
         * One reusable output slot for eglGetConfigAttrib, shared by every lookup on this
         * instance, so lookups on one instance must not overlap.
         */
        private int[] scratchValue = new int[1];
        /**
         * Returns a config whose depth and stencil sizes match or exceed the given values and
         * whose RGBA sizes are closest to the given ones.
         */
        public ComponentSizeChooser(int red, int green, int blue, int alpha,
                                    int depth, int stencil, int contextVersion) {

            super(new int[]{
                    EGL10.EGL_RED_SIZE, red,
                    EGL10.EGL_GREEN_SIZE, green,
                    EGL10.EGL_BLUE_SIZE, blue,
                    EGL10.EGL_ALPHA_SIZE, alpha,
                    EGL10.EGL_DEPTH_SIZE, depth,
                    EGL10.EGL_STENCIL_SIZE, stencil,
                    EGL10.EGL_NONE
            }, contextVersion);

            this.red = red;
            this.green = green;
            this.blue = blue;
            this.alpha = alpha;
            this.depth = depth;
            this.stencil = stencil;
        }

        @Override
        public EGLConfig selectConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
            EGLConfig closestConfig = null;
            // Starting at 1000 means a config is taken only if its distance is below that; on ties
            // the earliest config in the array is kept.
            int closestDistance = 1000;
            for (EGLConfig config : configs) {
                int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
                int s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
                // Depth and stencil are hard minimums: configs below them are skipped however
                // close their colors are.
                if ((d >= depth) && (s >= stencil)) {
                    int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
                    int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
                    int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
                    int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
                    // Sum of absolute differences per channel. Example: requested 8, 8, 8, 0
                    // against a config of 5, 6, 5, 0 gives 3 + 2 + 3 + 0 = 8.
                    int distance = Math.abs(r - red) + Math.abs(g - green)
                            + Math.abs(b - blue) + Math.abs(a - alpha);
                    if (distance < closestDistance) {
                        closestDistance = distance;
                        closestConfig = config;
                    }
                }
            }
            // Null when no config meets the depth and stencil minimums.
            return closestConfig;
        }

        private int getConfigAttrib(EGL10 egl, EGLDisplay display,
                                    EGLConfig config, int attribute, int defaultValue) {

            if (egl.eglGetConfigAttrib(display, config, attribute, scratchValue)) {
                return scratchValue[0];
            }
            // A failed query counts as the default, which every caller here passes as 0.
            return defaultValue;
        }
    }
}

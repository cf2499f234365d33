package com.elvolor.view;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import com.rk.elvolor.util.background.EglConfigChooser;

public class GLWallpaperSurface {

    /**
     * Renderer that is also told when the GL thread releases its EGL surface.
     */
    public interface ExtendedRenderer extends GLSurfaceView.Renderer {
        /**
         * Called on the GL thread on pause, after a failed swap, when the window surface goes away
         * and at exit.
         */
        void onSurfaceReleased();
    }

    private GLThread glThread;
    private GLSurfaceView.EGLConfigChooser configChooser;
    private GLSurfaceView.EGLContextFactory contextFactory;
    private GLSurfaceView.EGLWindowSurfaceFactory surfaceFactory;
    private GLSurfaceView.GLWrapper glWrapper;
    private int eglContextClientVersion;
    /**
     * Recorded even before setRenderer. A thread started later still begins unpaused.
     */
    private boolean renderingEnabled;

    /**
     * Blocks until the GL thread has finished. Does nothing before setRenderer.
     */
    public void requestExit() {
        if (glThread != null) {
            glThread.requestExitAndWait();
        }
    }

    /**
     * Passes the new surface size to the GL thread.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Only valid after setRenderer, which creates glThread.
        glThread.onWindowResize(w, h);
    }

    /**
     * Hands the created surface to the GL thread.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        // Only valid after setRenderer.
        glThread.surfaceCreated(holder);
    }

    /**
     * Tells the GL thread that the surface is going away.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Surface will be destroyed when we return
        glThread.surfaceDestroyed();
    }

    /**
     * Set the renderer and start the GL thread. May only be called once.
     * Default config chooser, context factory and window surface factory
     * are used where none were set before.
     *
     * @param renderer the renderer to use to perform OpenGL drawing.
     */
    public void setRenderer(GLSurfaceView.Renderer renderer) {
        checkNotStarted();
        // The defaults read eglContextClientVersion now, so setEGLContextClientVersion must be
        // called first.
        if (configChooser == null) {
            configChooser = new EglConfigChooser.Rgb444Chooser(true, eglContextClientVersion);
        }
        if (contextFactory == null) {
            contextFactory = new ClientVersionContextFactory(eglContextClientVersion);
        }
        if (surfaceFactory == null) {
            surfaceFactory = new WindowSurfaceFactory();
        }
        // No default is supplied for glWrapper, so it may be null here.
        glThread = new GLThread(renderer, configChooser, contextFactory, surfaceFactory, glWrapper);
        // The thread starts at once and waits until surfaceCreated and a nonzero size arrive.
        glThread.start();
    }

    /**
     * Install a config chooser which will be used to choose the EGLConfig.
     * Must be called before setRenderer.
     *
     * @param configChooser
     */
    public void setEGLConfigChooser(GLSurfaceView.EGLConfigChooser configChooser) {
        checkNotStarted();
        this.configChooser = configChooser;
    }

    /**
     * Install a config chooser built from the given component sizes.
     * Must be called before setRenderer.
     *
     * @param redSize
     * @param greenSize
     * @param blueSize
     * @param alphaSize
     * @param depthSize
     * @param stencilSize
     */
    public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
        // Uses the client version set at the moment of the call, so setEGLContextClientVersion
        // must come before this overload.
        setEGLConfigChooser(new EglConfigChooser.ComponentSizeChooser(
                redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize, eglContextClientVersion));
    }

    /**
     * Inform the default EGLContextFactory and default EGLConfigChooser
     * which EGLContext client version to pick.
     * Must be called before setRenderer.
     *
     * @param version The EGLContext client version to choose. Use 1 for demos
     *                using OpenGL ES 1.0, 2 for demos using OpenGL ES 2.0
     */
    public void setEGLContextClientVersion(int version) {
        checkNotStarted();
        eglContextClientVersion = version;
    }

    /**
     * Set the rendering mode. When renderMode is
     * RENDERMODE_CONTINUOUSLY, the renderer is called
     * repeatedly to re-render the scene. When renderMode
     * is RENDERMODE_WHEN_DIRTY, the renderer only rendered when the surface
     * is created, or when requestRender is called. Defaults to RENDERMODE_CONTINUOUSLY.
     * <p>
     * Using RENDERMODE_WHEN_DIRTY can improve battery life and overall system performance
     * by allowing the GPU and CPU to idle when the view does not need to be updated.
     *
     * @param renderMode one of the RENDERMODE_X constants
     */
    public void setRenderMode(int renderMode) {
        // Only valid after setRenderer. Values other than GLThread's two modes throw
        // IllegalArgumentException.
        glThread.setRenderMode(renderMode);
    }


    /**
     * Request that the renderer render a frame.
     * to be used when the mode is RENDERMODE_WHEN_DIRTY.
     */
    public void flush() {
        if (glThread != null) {
            // Without a thread this does nothing.
            glThread.requestRender();
        }
    }


    /**
     * Control whether the surface is being used for rendering or not. This is
     * useful when pausing the activity to stop wasting resources while the
     * activity is paused.
     *
     * @param enabled
     */
    public void setRenderingEnabled(boolean enabled) {
        // Pausing makes the GL thread release its EGL surface; resuming also requests one frame.
        if (enabled) {
            if (glThread != null) {
                glThread.onResume();
            }
        } else {
            if (glThread != null) {
                glThread.onPause();
            }
        }
        renderingEnabled = enabled;
    }

    public boolean isRenderingEnabled() {
        return renderingEnabled;
    }

    /**
     * Queue a runnable to be run on the GL rendering thread. This can be used
     * to communicate with the Renderer on the rendering thread.
     * Does nothing before a renderer has been set.
     *
     * @param r the runnable to be run on the GL rendering thread.
     */
    public void queueEvent(Runnable r) {
        if (glThread != null) {
            glThread.queueEvent(r);
        }
    }

    /**
     * Same as queueEvent.
     */
    public void post(Runnable r) {
        queueEvent(r);
    }

    /**
     * Guards every setter that must run before the GL thread starts.
     */
    private void checkNotStarted() {
        if (glThread != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
    }
}

package com.elvolor.view;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

/**
 * EGL display, context and window surface for one GLThread. start() runs again after every
 * surface release, so it first drops a context left from the previous start.
 */
class EglHelper {

    private final GLSurfaceView.EGLConfigChooser configChooser;
    private final GLSurfaceView.EGLContextFactory contextFactory;
    private final GLSurfaceView.EGLWindowSurfaceFactory surfaceFactory;
    private final GLSurfaceView.GLWrapper glWrapper;

    private EGL10 egl;
    private EGLDisplay eglDisplay;
    private EGLSurface eglSurface;
    private EGLContext eglContext;
    /**
     * The chosen config; GLThread hands it to Renderer.onSurfaceCreated.
     */
    EGLConfig eglConfig;

    EglHelper(GLSurfaceView.EGLConfigChooser configChooser, GLSurfaceView.EGLContextFactory contextFactory,
              GLSurfaceView.EGLWindowSurfaceFactory surfaceFactory, GLSurfaceView.GLWrapper glWrapper) {
        this.configChooser = configChooser;
        this.contextFactory = contextFactory;
        this.surfaceFactory = surfaceFactory;
        this.glWrapper = glWrapper;
    }

    /**
     * Gets the display, initialises EGL, chooses the config and creates the context.
     */
    public void start() {
        finish();
        egl = (EGL10) EGLContext.getEGL();
        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (eglDisplay == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetDisplay failed");
        }
        int[] version = new int[2];
        if (!egl.eglInitialize(eglDisplay, version)) {
            throw new RuntimeException("eglInitialize failed");
        }
        eglConfig = configChooser.chooseConfig(egl, eglDisplay);
        eglContext = contextFactory.createContext(egl, eglDisplay, eglConfig);
        if (eglContext == null || eglContext == EGL10.EGL_NO_CONTEXT) {
            eglContext = null;
            throw new RuntimeException("createContext failed: " + egl.eglGetError());
        }
        eglSurface = null;
    }

    /**
     * Creates the window surface for the holder, makes it current and returns the context's GL,
     * wrapped when a GLWrapper is set.
     */
    public GL createSurface(SurfaceHolder holder) {
        destroySurface();
        eglSurface = surfaceFactory.createWindowSurface(egl, eglDisplay, eglConfig, holder);
        if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
            throw new RuntimeException("createWindowSurface failed: " + egl.eglGetError());
        }
        if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw new RuntimeException("eglMakeCurrent failed: " + egl.eglGetError());
        }
        GL result = eglContext.getGL();
        if (glWrapper != null) {
            result = glWrapper.wrap(result);
        }
        return result;
    }

    /**
     * Throws when the frame could not be shown, e.g. after the context was lost.
     */
    public void swap() {
        if (!egl.eglSwapBuffers(eglDisplay, eglSurface)) {
            int error = egl.eglGetError();
            throw new RuntimeException("eglSwapBuffers failed: " + error
                    + (error == EGL11.EGL_CONTEXT_LOST ? " (context lost)" : ""));
        }
    }

    public void destroySurface() {
        if (eglSurface != null && eglSurface != EGL10.EGL_NO_SURFACE) {
            egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
                    EGL10.EGL_NO_CONTEXT);
            surfaceFactory.destroySurface(egl, eglDisplay, eglSurface);
            eglSurface = null;
        }
    }

    /**
     * Destroys the context and terminates the display.
     */
    public void finish() {
        if (egl == null) {
            return;
        }
        destroySurface();
        if (eglContext != null) {
            contextFactory.destroyContext(egl, eglDisplay, eglContext);
            eglContext = null;
        }
        if (eglDisplay != null) {
            egl.eglTerminate(eglDisplay);
            eglDisplay = null;
        }
    }
}

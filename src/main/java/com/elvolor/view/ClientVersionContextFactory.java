/*
 * Creates and destroys EGL contexts for a GLSurfaceView, requesting the OpenGL ES client version
 * fixed at construction and sharing no context with others.
 */
package com.elvolor.view;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

class ClientVersionContextFactory implements GLSurfaceView.EGLContextFactory {

    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    private int clientVersion;

    ClientVersionContextFactory(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        int[] attribList = {
                EGL_CONTEXT_CLIENT_VERSION, clientVersion,
                EGL10.EGL_NONE
        };

        // A version of 0 passes a null attribute list so EGL uses its default; 2, for example,
        // sends {EGL_CONTEXT_CLIENT_VERSION, 2, EGL_NONE}.
        return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, clientVersion != 0 ? attribList : null);
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        egl.eglDestroyContext(display, context);
    }
}

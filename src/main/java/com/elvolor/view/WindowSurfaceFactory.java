/*
 * Creates the EGL window surface for a GLSurfaceView by retrying until creation succeeds, and
 * destroys it on request.
 */
package com.elvolor.view;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

 class WindowSurfaceFactory implements GLSurfaceView.EGLWindowSurfaceFactory {

     @Override
     public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {

         EGLSurface result = null;
         // Loops until a surface exists, so null is never returned; exceptions from creation and
         // interrupts during the pause are swallowed, and the attempt repeats.
         while (result == null) {
             try {
                 try {
                     result = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
                 } catch (Throwable ex) {
                     // Ignore.
                 } finally {
                     // Retry after a short pause until the surface can be created
                     if (result == null) {
                         // Pauses 10 ms between failed attempts instead of spinning.
                         Thread.sleep(10);
                     }
                 }

             } catch (InterruptedException ex) {
                 // Ignore.
             }
         }

         return result;
     }

     @Override
     public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
         egl.eglDestroySurface(display, surface);
     }
 }

/*
 * Runs an OpenGL renderer on its own thread against an EGL window surface, steered by calls from
 * other threads. Surface, size, pause, render-request and exit calls only change flags under the
 * shared lock monitor and call notifyAll. guardedRun waits on that monitor and decides under it
 * whether to run queued events or draw a frame. It then does EGL and renderer work outside the
 * lock: it creates the surface when needed, calls onSurfaceCreated, onSurfaceChanged and
 * onDrawFrame in that order, and swaps. surfaceDestroyed blocks its caller until the loop has
 * released the EGL surface, and requestExitAndWait blocks until the thread ends.
 */
package com.elvolor.view;

import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Rendering thread that drives a renderer on an EGL window surface.
 */

class GLThread extends Thread {

    /**
     * Set by surfaceCreated and read by the GL thread when it creates the EGL surface.
     */
    public SurfaceHolder surfaceHolder;

    /**
     * Thread holding the right to an EGL context, or null when free; changed only through
     * GLThreadManager.
     */
    private GLThread owner;
    private boolean paused;
    private boolean hasSurface;
    /**
     * Set by the GL thread after it releases the EGL surface because hasSurface went false;
     * surfaceDestroyed waits for it, and clearing it on a returning surface forces a new EGL
     * surface.
     */
    private boolean eglDestroyed;
    private boolean hasEglContext;
    private boolean workPending;

    private EglHelper eglHelper;
    /**
     * The one monitor guarding every flag; the manager's synchronized methods lock this same
     * object, and each GLThread creates its own.
     */
    private final GLThreadManager lock = new GLThreadManager();
    private GLSurfaceView.Renderer renderer;
    private GLSurfaceView.EGLConfigChooser configChooser;
    private GLSurfaceView.EGLContextFactory contextFactory;
    private GLSurfaceView.EGLWindowSurfaceFactory surfaceFactory;
    private GLSurfaceView.GLWrapper glWrapper;

    /**
     * Set by onWindowResize and starts true so the first frame pass creates the EGL surface;
     * guardedRun has a local of the same name with a different job.
     */
    private boolean sizeChanged = true;
    /**
     * Guarded by this thread object's monitor, not by lock; events run in the order queued.
     */
    private ArrayList<Runnable> eventQueue = new ArrayList<>();

    public boolean exitRequested = false;

    /**
     * Zero until onWindowResize; no frame is drawn until both are positive.
     */
    private int width = 0;
    private int height = 0;
    /**
     * Starts true so one frame is drawn even in RENDERMODE_WHEN_DIRTY.
     */
    private boolean requestRender = true;
    private int renderMode = RENDERMODE_CONTINUOUSLY;

    /**
     * The renderer only renders
     * when the surface is created, or when requestRender is called.
     */
    public final static int RENDERMODE_WHEN_DIRTY = 0;

    /**
     * The renderer is called
     * continuously to re-render the scene.
     */
    public final static int RENDERMODE_CONTINUOUSLY = 1;

    GLThread(GLSurfaceView.Renderer renderer, GLSurfaceView.EGLConfigChooser configChooser,
             GLSurfaceView.EGLContextFactory contextFactory, GLSurfaceView.EGLWindowSurfaceFactory surfaceFactory,
             GLSurfaceView.GLWrapper glWrapper) {
        this.renderer = renderer;
        this.configChooser = configChooser;
        this.contextFactory = contextFactory;
        this.surfaceFactory = surfaceFactory;
        this.glWrapper = glWrapper;
    }

    @Override
    public void run() {
        setName("GLThread " + getId());

        try {
            // An InterruptedException from the wait ends the thread the same way an exit request
            // does.
            guardedRun();
        } catch (InterruptedException e) {
            // fall thru and exit normally
        } finally {
            // markExited sets exitRequested and notifies, so a caller blocked in surfaceDestroyed
            // stops waiting even when the loop ended by exception.
            lock.markExited(this);
        }
    }

    /**
     * Call with lock held. It does nothing when no context is held, so repeated calls are
     * harmless; afterwards the next pass must acquire and start the context again.
     */
    private void releaseEglSurface() {
        if (this.hasEglContext) {
            this.hasEglContext = false;
            eglHelper.destroySurface();
            lock.release(this);
            // ExtendedRenderer hears onSurfaceReleased every time the surface is released, not only
            // when the thread ends.
            if (renderer instanceof GLWallpaperSurface.ExtendedRenderer) {
                ((GLWallpaperSurface.ExtendedRenderer) renderer).onSurfaceReleased();
            }
        }
    }

    /**
     * Each outer pass decides under lock, snapshots what it needs, then renders without the lock
     * so callbacks from other threads are not held up by drawing.
     */
    private void guardedRun() throws InterruptedException {
        eglHelper = new EglHelper(configChooser, contextFactory, surfaceFactory, glWrapper);
        boolean createdGlContext = true;
        // Set whenever an EGL surface is created; it triggers onSurfaceChanged with the snapshot
        // size.
        boolean sizeChanged = true;
        // Snapshot of width and height taken under lock, so a frame uses one size even if
        // onWindowResize runs during it.
        int w = 0;
        int h = 0;
        GL10 gl = null;
        // Kept across passes, so a context started on a pass that runs events still gets its
        // surface and onSurfaceCreated on the next frame pass.
        boolean needStart = false;
        try {
            while (true) {
                if (shouldExit()) {
                    return;
                }
                boolean eventsWaiting = false;
                boolean createEglSurface = false;
                synchronized (lock) {
                    while (true) {
                        if (this.paused) {
                            releaseEglSurface();
                        }
                        if (!hasSurface) {
                            // Runs once per surface loss; the notifyAll wakes a caller blocked in
                            // surfaceDestroyed.
                            if (!eglDestroyed) {
                                releaseEglSurface();
                                eglDestroyed = true;
                                lock.notifyAll();
                            }
                        } else if (!hasEglContext) {
                            // requestRender is forced so a frame follows the context start even in
                            // RENDERMODE_WHEN_DIRTY.
                            if (lock.tryAcquire(this)) {
                                hasEglContext = true;
                                eglHelper.start();
                                requestRender = true;
                                needStart = true;
                            }
                        }

                        if (this.exitRequested) {
                            return;
                        }

                        // Check for work pending
                        if (workPending) {
                            // Queued events take precedence over drawing; the frame decision waits
                            // for a later pass.
                            workPending = false;
                            eventsWaiting = true;
                            break;
                        }

                        // Have we a surface to draw on?
                        if (!this.paused && hasSurface && hasEglContext && width > 0 && height > 0 &&
                                (requestRender || (renderMode == RENDERMODE_CONTINUOUSLY))) {
                            // Example: in RENDERMODE_WHEN_DIRTY with requestRender false the loop
                            // waits; requestRender() sets it and notifies, and the recheck breaks
                            // here.
                            break;
                        }

                        // By design, this is the only place in a GLThread thread where we wait().
                        lock.wait();
                    }

                    if (!eventsWaiting) {
                        // A pending size change recreates the EGL surface
                        createEglSurface = this.sizeChanged;
                        w = width;
                        h = height;
                        this.sizeChanged = false;
                        // Requests are consumed while the lock is still held, so one arriving
                        // later triggers another frame instead of being lost.
                        requestRender = false;
                        // The window surface came back after a loss, so waiters are woken and a
                        // new EGL surface is forced.
                        if (hasSurface && eglDestroyed) {
                            eglDestroyed = false;
                            lock.notifyAll();
                            createEglSurface = true;
                        }
                    }
                }

                // Events run without the lock, so they may queue events or request renders; the
                // queue drains until empty or exit is requested, then the outer loop restarts
                // without drawing.
                if (eventsWaiting) {
                    do {
                        Runnable event = dequeueEvent();
                        if (event != null) {
                            event.run();
                        } else {
                            break;
                        }
                    } while (!shouldExit());
                    continue;
                }

                // A context started on this or an earlier pass needs a fresh EGL surface and
                // onSurfaceCreated.
                if (needStart) {
                    createEglSurface = true;
                    createdGlContext = true;
                    needStart = false;
                }

                if (createEglSurface) {
                    gl = (GL10) eglHelper.createSurface(surfaceHolder);
                    sizeChanged = true;
                }

                if (createdGlContext) {
                    renderer.onSurfaceCreated(gl, eglHelper.eglConfig);
                    createdGlContext = false;
                }

                if (sizeChanged) {
                    renderer.onSurfaceChanged(gl, w, h);
                    sizeChanged = false;
                }

                if (w > 0 && h > 0) {
                    renderer.onDrawFrame(gl);
                    try {
                        // On a failed swap the surface is released; the next pass starts the
                        // context again, sets needStart, and so recreates the surface and repeats
                        // onSurfaceCreated and onSurfaceChanged.
                        eglHelper.swap();
                    } catch (Exception e) {
                        Log.e("GLWallpaper", "Swap exception: " + e.getMessage());

                        synchronized (lock) {
                            releaseEglSurface();
                        }
                    }
                }
            }
        } finally {

            // Ensure that resources are released even in case of an exception.
            synchronized (lock) {
                releaseEglSurface();
                // Release the EGL rendering context
                eglHelper.finish();
            }
        }
    }

    private boolean shouldExit() {
        synchronized (lock) {
            return exitRequested;
        }
    }

    public void setRenderMode(int renderMode) {
        // Only 0 and 1 pass; for example 2 or -1 throws before any state changes.
        if ((RENDERMODE_WHEN_DIRTY > renderMode) || (renderMode > RENDERMODE_CONTINUOUSLY)) {
            throw new IllegalArgumentException("renderMode");
        }
        synchronized (lock) {
            this.renderMode = renderMode;
            // Only continuous mode can let a waiting loop proceed, so only it needs a wake-up.
            if (renderMode == RENDERMODE_CONTINUOUSLY) {
                lock.notifyAll();
            }
        }
    }

    /**
     * Request that the renderer render a frame.
     */
    public void requestRender() {
        synchronized (lock) {
            requestRender = true;
            lock.notifyAll();
        }
    }

    /**
     * The holder is stored before the locked update, so the GL thread, reading it after seeing
     * hasSurface under the same lock, gets this holder.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        synchronized (lock) {
            hasSurface = true;
            lock.notifyAll();
        }
    }

    /**
     * Blocks the caller until the GL thread has released the EGL surface, or the thread is dead,
     * or exit was requested.
     */
    public void surfaceDestroyed() {
        // Surface will be destroyed when we return
        synchronized (lock) {
            hasSurface = false;
            lock.notifyAll();
            while (!eglDestroyed) {
                if (!isAlive() || exitRequested) {
                    break;
                }
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public void onPause() {
        synchronized (lock) {
            paused = true;
            lock.notifyAll();
        }
    }

    public void onResume() {
        synchronized (lock) {
            paused = false;
            requestRender = true;
            lock.notifyAll();
        }
    }

    public void onWindowResize(int w, int h) {
        synchronized (lock) {
            width = w;
            height = h;
            // Sets the field, so the next frame pass recreates the EGL surface and calls
            // onSurfaceChanged with the new size.
            sizeChanged = true;
            lock.notifyAll();
        }
    }

    public void requestExitAndWait() {
        // don't call this from GLThread thread or it is a guaranteed deadlock!
        synchronized (lock) {
            exitRequested = true;
            lock.notifyAll();
        }
        try {
            join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Queue an "event" to be run on the GL thread.
     *
     * @param r the runnable to be run on the GL thread.
     */
    public void queueEvent(Runnable r) {
        // Lock order is this then lock; dequeueEvent takes only this, so the GL thread never holds
        // both.
        synchronized (this) {
            eventQueue.add(r);
            synchronized (lock) {
                workPending = true;
                lock.notifyAll();
            }
        }
    }

    /**
     * Returns the oldest event, or null when empty, which ends the drain loop.
     */
    private Runnable dequeueEvent() {
        Runnable r = null;
        synchronized (this) {
            if (eventQueue.size() > 0) {
                r = eventQueue.remove(0);
            }
        }
        return r;
    }

    /**
     * Its synchronized methods lock the manager itself, which is the lock field, so they share the
     * monitor used by synchronized(lock) blocks.
     */
    private class GLThreadManager {
        public synchronized void markExited(GLThread glThread) {
            glThread.exitRequested = true;
            if (GLThread.this.owner == glThread) {
                GLThread.this.owner = null;
            }
            notifyAll();
        }

        /*
         * Tries once to acquire the right to use an EGL
         * context. Does not block.
         *
         * @return true if the right to use an EGL context was acquired.
         */
        public synchronized boolean tryAcquire(GLThread glThread) {
            // A repeat call by the current owner also succeeds.
            if (GLThread.this.owner == glThread || GLThread.this.owner == null) {
                GLThread.this.owner = glThread;
                notifyAll();
                return true;
            }
            return false;
        }

        public synchronized void release(GLThread glThread) {
            if (GLThread.this.owner == glThread) {
                GLThread.this.owner = null;
            }
            notifyAll();
        }
    }
}

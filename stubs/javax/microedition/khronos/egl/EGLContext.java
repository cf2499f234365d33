// Stand-in for the framework's javax.microedition.khronos.egl.EGLContext, for Robolectric as host.
// Robolectric has no EGL10 (its EGLImpl natives answer 0/false/null), so getEGL() here hands out
// an in-memory EGL10 that offers one RGB888 config and accepts every context, window surface
// and swap (EGL10 beside it holds the EGL_NO_* values). Nothing is drawn: the GLES20 calls the
// renderer makes stay Robolectric's no-ops. On a device the framework's own class is used.
package javax.microedition.khronos.egl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = new StandInEgl();

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();

    // A context whose GL is a GL10 (GLThread casts it) with methods that do nothing; the renderer calls none.
    static EGLContext newContext() {
        return new EGLContext() {
            @Override
            public GL getGL() {
                return (GL) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                        new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) {
                                return null;
                            }
                        });
            }
        };
    }

    private static final class StandInEgl implements EGL10 {
        private final EGLDisplay display = new EGLDisplay() {};
        private final EGLConfig config = new EGLConfig() {};

        public boolean eglChooseConfig(EGLDisplay d, int[] attribs, EGLConfig[] configs, int size, int[] count) {
            count[0] = 1;
            if (configs != null && size > 0) configs[0] = config;
            return true;
        }

        public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext share, int[] attribs) {
            return newContext();
        }

        public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object window, int[] attribs) {
            return new EGLSurface() {};
        }

        public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }

        public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }

        public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attribute, int[] value) {
            switch (attribute) {
                case EGL_RED_SIZE:
                case EGL_GREEN_SIZE:
                case EGL_BLUE_SIZE:
                    value[0] = 8;
                    break;
                case EGL_DEPTH_SIZE:
                    value[0] = 16;
                    break;
                default:
                    value[0] = 0;
            }
            return true;
        }

        public EGLDisplay eglGetDisplay(Object nativeDisplay) { return display; }

        public int eglGetError() { return 12288; } // EGL_SUCCESS

        public boolean eglInitialize(EGLDisplay d, int[] version) { return true; }

        public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext c) { return true; }

        public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return true; }

        public boolean eglTerminate(EGLDisplay d) { return true; }
    }
}

// Stand-in for the framework's javax.microedition.khronos.egl.EGLContext, for Robolectric as host.
// Robolectric has no EGL10 (its EGLImpl natives answer 0/false/null), so getEGL() here hands out
// an in-memory EGL10 that offers one RGB888 ES2 config and accepts every context, window surface
// and swap (EGL10 beside it holds the EGL_NO_* values). Nothing is drawn: the GLES20 calls the renderer makes stay Robolectric's no-ops. On a
// device the framework's own class is used.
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

    // The values of EGL10.EGL_NO_DISPLAY, EGL_NO_CONTEXT and EGL_NO_SURFACE.
    static EGLDisplay noDisplay() {
        return new StandInDisplay();
    }

    static EGLContext noContext() {
        return new StandInContext();
    }

    static EGLSurface noSurface() {
        return new StandInSurface();
    }

    private static final class StandInDisplay extends EGLDisplay {
    }

    private static final class StandInConfig extends EGLConfig {
    }

    private static final class StandInSurface extends EGLSurface {
    }

    private static final class StandInContext extends EGLContext {
        @Override
        public GL getGL() {
            // A GL10 whose methods do nothing and return zero values.
            return (GL) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            Class<?> type = method.getReturnType();
                            if (type == boolean.class) return false;
                            if (type == int.class) return 0;
                            if (type == float.class) return 0f;
                            if (type == long.class) return 0L;
                            return null;
                        }
                    });
        }
    }

    private static final class StandInEgl implements EGL10 {
        private final EGLDisplay display = new StandInDisplay();
        private final EGLConfig config = new StandInConfig();

        public boolean eglChooseConfig(EGLDisplay d, int[] attribs, EGLConfig[] configs, int size, int[] num) {
            num[0] = 1;
            if (configs != null && size > 0) configs[0] = config;
            return true;
        }

        public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object pixmap) { return true; }

        public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext share, int[] attribs) {
            return new StandInContext();
        }

        public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] attribs) { return new StandInSurface(); }

        public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object pixmap, int[] attribs) { return new StandInSurface(); }

        public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object window, int[] attribs) { return new StandInSurface(); }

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
                case EGL_RENDERABLE_TYPE:
                    value[0] = 4; // EGL_OPENGL_ES2_BIT
                    break;
                default:
                    value[0] = 0;
            }
            return true;
        }

        public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] configs, int size, int[] num) {
            return eglChooseConfig(d, null, configs, size, num);
        }

        public EGLContext eglGetCurrentContext() { return EGL_NO_CONTEXT; }

        public EGLDisplay eglGetCurrentDisplay() { return display; }

        public EGLSurface eglGetCurrentSurface(int readdraw) { return EGL_NO_SURFACE; }

        public EGLDisplay eglGetDisplay(Object nativeDisplay) { return display; }

        public int eglGetError() { return EGL_SUCCESS; }

        public boolean eglInitialize(EGLDisplay d, int[] version) {
            if (version != null && version.length >= 2) {
                version[0] = 1;
                version[1] = 4;
            }
            return true;
        }

        public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext c) { return true; }

        public boolean eglQueryContext(EGLDisplay d, EGLContext c, int attribute, int[] value) { return true; }

        public String eglQueryString(EGLDisplay d, int name) { return ""; }

        public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int attribute, int[] value) { return true; }

        public boolean eglReleaseThread() { return true; }

        public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return true; }

        public boolean eglTerminate(EGLDisplay d) { return true; }

        public boolean eglWaitGL() { return true; }

        public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
    }
}

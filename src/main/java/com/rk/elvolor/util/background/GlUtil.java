/*
 * Compiles shaders, links programs, builds direct float buffers and logs GL errors for this
 * package's renderers. The caller compiles both shaders with compileShader and then passes them to
 * createProgram, all on a thread with a current GL context. Compile and link failures are only
 * logged, and the handle is returned either way.
 */
package com.rk.elvolor.util.background;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Shader, program and buffer helpers shared by the background renderers.
 */
class GlUtil {
    private static final String TAG = TagUtil.tagFor(GlUtil.class);

    /**
     * Links the two shaders; attributes, when given, are bound to their index in the array first.
     */
    static int createProgram(int vertexShader, int fragmentShader, String[] attributes) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        // Bindings take effect only at the next link, so they are made before glLinkProgram; for
        // example, {"aPosition"} binds aPosition to index 0.
        if (attributes != null) {
            for (int i = 0; i < attributes.length; i++) {
                GLES20.glBindAttribLocation(program, i, attributes[i]);
            }
        }
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A status of 0 is GL_FALSE, meaning the link failed.
        if (status[0] == 0) {
            Log.e(TAG, "Could not link program: " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "Could not compile shader " + type + ": " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    static FloatBuffer createFloatBuffer(float[] values) {
        // Each float takes 4 bytes. Native byte order is needed because GL reads the direct
        // buffer's memory as it is.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        // put leaves the position at the end, so it is reset for GL to read from the first value.
        buffer.position(0);
        return buffer;
    }

    static void checkGlError(String op) {
        // glGetError returns and clears only one error flag per call, so other pending errors
        // remain for the next check.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError " + error);
        }
    }
}

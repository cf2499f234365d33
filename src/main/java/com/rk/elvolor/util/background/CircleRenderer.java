/*
 * Draws a filled disc with a soft edge by running one shared GL ES 2 program over a quad whose
 * corners lie at plus and minus one. initProgram stores the program and its locations in static
 * fields that every instance reads, so it must run on the GL thread before any draw. Each instance
 * keeps its own color, size and vertex buffer, and draw combines them with the caller's matrix and
 * alpha.
 */
package com.rk.elvolor.util.background;

import android.graphics.Color;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * Draws an anti-aliased circle inscribed in a quad transformed by the given MVP matrix.
 */
class CircleRenderer {
    // Handles onto our shaders.
    private static int program;

    private static int positionHandle;

    private static int mvpMatrixHandle;

    private static int colorHandle;

    private static int resolutionHandle;

    private static int antiAliasingDeltaHandle;

    // Normalized vertices.
    private float[] vertices = {
            -1.0f, 1.0f, 0.0f,   // top left
            -1.0f, -1.0f, 0.0f,  // bottom left
            1.0f, -1.0f, 0.0f,   // bottom right
            -1.0f, 1.0f, 0.0f,   // top left
            1.0f, -1.0f, 0.0f,   // bottom right
            1.0f, 1.0f, 0.0f,    // top right
    };
    private float width;
    private float height;
    private int color;


    private FloatBuffer vertexBuffer;


    public static void initProgram() {

        // The untransformed position is passed on as vPosition, so the fragment shader measures
        // distance in the quad's own space, where the inscribed circle has radius 1 whatever the
        // matrix does.
        String vertexShader =
                "uniform mat4 uMVPMatrix;" +
                        "attribute vec4 aPosition;" +
                        "varying vec4 vPosition;" +
                        "void main(){" +
                        "  gl_Position = uMVPMatrix * aPosition;" +
                        "  vPosition = aPosition;" +
                        "}";
        // Coverage is 1 minus smoothstep from 1 minus the delta up to 1: it is 1 inside, falls to
        // 0 across the outer rim and is 0 in the quad's corners. The xxxy swizzle leaves RGB
        // unchanged and scales only alpha by that coverage.
        String fragmentShader =
                "precision mediump float;" +
                        "uniform vec4 uColor;" +
                        "uniform vec2 uResolution;" +
                        "uniform float uAntiAliasingDelta;" +
                        "varying vec4 vPosition;" +
                        "void main(){" +
                        "  vec2 constantList = vec2(" +
                        "1.0, 1.0 - smoothstep(" +
                        "1.0 - uAntiAliasingDelta, 1.0, distance(vPosition.xy, vec2(0.0, 0.0))));" +
                        "  gl_FragColor = uColor.xyzw * constantList.xxxy;" +
                        "}";
        program = GlUtil.createProgram(GlUtil.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader),
                GlUtil.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader),
                null);
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        colorHandle = GLES20.glGetUniformLocation(program, "uColor");
        resolutionHandle = GLES20.glGetUniformLocation(program, "uResolution");
        antiAliasingDeltaHandle = GLES20.glGetUniformLocation(program, "uAntiAliasingDelta");
    }

    public CircleRenderer(int color, float width, float height) {
        this.width = width;
        this.height = height;
        this.color = color;
        vertexBuffer = GlUtil.createFloatBuffer(vertices);
    }

    /**
     * All three values must match exactly, the floats included, so a size that differs by any
     * rounding does not match.
     */
    public boolean matches(int color, float width, float height) {
        return this.color == color && this.width == width && this.height == height;
    }

    public void release() {
    }

    public void draw(float[] mvpMatrix, float alpha) {
        GLES20.glUseProgram(program);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, vertexBuffer);


        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GlUtil.checkGlError("glUniformMatrix4fv");
        // Only the RGB channels of the stored color are used; the alpha uniform comes from the
        // caller.
        float r = 1.0f * Color.red(color) / 255;
        float g = 1.0f * Color.green(color) / 255;
        float b = 1.0f * Color.blue(color) / 255;
        GLES20.glUniform4f(colorHandle, r, g, b, alpha);
        GlUtil.checkGlError("glUniform4f");
        GLES20.glUniform2f(resolutionHandle, width, height);
        GlUtil.checkGlError("glUniform2f");
        float edgeSoftness = 4.0f;
        // Example: width 800 and height 400 give a delta of 4 / 400 = 0.01, so the fade spans the
        // outer 1% of the radius.
        GLES20.glUniform1f(antiAliasingDeltaHandle, edgeSoftness / Math.min(width, height));
        GlUtil.checkGlError("glUniform1f");
        // Eighteen floats at three per vertex give 6 vertices, drawn as two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertices.length / 3);
        GLES20.glDisableVertexAttribArray(positionHandle);
    }
}

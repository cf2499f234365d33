/*
 * Fills a quad with one flat color using a shared GL ES 2 program: the vertex shader only applies
 * the caller's matrix, and the fragment shader writes the color uniform unchanged. The program and
 * its locations live in static fields set by initProgram, which must run on the GL thread before
 * any instance draws. Each instance holds its own color, changeable through setColor, and its own
 * vertex buffer.
 */
package com.rk.elvolor.util.background;

import android.graphics.Color;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * Simple solid color renderer. Renders a single rectangle to draw the whole screen.
 */
class SolidColorRenderer {
    private FloatBuffer vertexBuffer;

    //
    // Handles onto our shaders.
    //
    private static int program;
    private static int positionHandle;
    private static int mvpMatrixHandle;
    private static int colorHandle;

    // Normalized vertices.
    private float[] vertices = {
            -1.0f,  1.0f, 0.0f,   // top left
            -1.0f, -1.0f, 0.0f,   // bottom left
            1.0f, -1.0f, 0.0f,   // bottom right
            -1.0f,  1.0f, 0.0f,   // top left
            1.0f, -1.0f, 0.0f,   // bottom right
            1.0f,  1.0f, 0.0f,   // top right
    };

    private int color;

    public static void initProgram() {

        String vertexShader =
                "uniform mat4 uMVPMatrix;" +
                        "attribute vec4 aPosition;" +
                        "void main(){" +
                        "  gl_Position = uMVPMatrix * aPosition;" +
                        "}";
        String fragmentShader =
                "precision mediump float;" +
                        "uniform vec4 uColor;" +
                        "void main(){" +
                        "  gl_FragColor = uColor;" +
                        "}";
        program = GlUtil.createProgram(GlUtil.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader),
                GlUtil.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader),
                null);
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        colorHandle = GLES20.glGetUniformLocation(program, "uColor");
    }

    /**
     * Takes effect on the next draw, which reads the field each time.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public SolidColorRenderer(int color) {
        this.color = color;
        vertexBuffer = GlUtil.createFloatBuffer(vertices);
    }

    public void draw(float[] mvpMatrix) {
        GLES20.glUseProgram(program);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, vertexBuffer);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GlUtil.checkGlError("glUniformMatrix4fv");
        float r = 1.0f * Color.red(color) / 255;
        float g = 1.0f * Color.green(color) / 255;
        float b = 1.0f * Color.blue(color) / 255;
        // Unlike the circle renderer, the color's own alpha byte is used here. Example: 0x80FF0000
        // gives r = 1, g = 0, b = 0 and a = 128 / 255, about 0.5.
        float a = 1.0f * Color.alpha(color) / 255;
        GLES20.glUniform4f(colorHandle, r, g, b, a);
        // Eighteen floats at three per vertex give 6 vertices, two triangles covering the -1 to 1
        // square before the matrix.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertices.length / 3);
        GLES20.glDisableVertexAttribArray(positionHandle);
    }
}

/*
 * Draws a full-height strip of colour bands blended from one colour to another, using a shared
 * GLES20 shader program. The constructor packs four vertices into a float buffer; createProgram
 * compiles the shaders and looks up attribute and uniform locations into static fields, so it has
 * to run on the GL thread before any draw. draw binds position and both colours from the
 * interleaved buffer and issues one triangle strip per stored band. matches lets a caller decide
 * whether an existing instance can be reused for new parameters.
 */
package com.rk.elvolor.util.background;

import android.graphics.Color;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

class GradientBand {
    private static class Vertex {
        float x;
        float y;
        float r1;
        float g1;
        float b1;
        float r2;
        float g2;
        float b2;

        static Vertex create() {
            return new Vertex();
        }

        Vertex setPosition(float x, float y) {
            this.x = x;
            this.y = y;
            return this;
        }

        Vertex setColor1(float[] rgb) {
            this.r1 = rgb[0];
            this.g1 = rgb[1];
            this.b1 = rgb[2];
            return this;
        }

        Vertex setColor2(float[] rgb) {
            this.r2 = rgb[0];
            this.g2 = rgb[1];
            this.b2 = rgb[2];
            return this;
        }
    }

    private List<float[]> vertexArrays;
    private List<FloatBuffer> vertexBuffers;
    private float stripWidth;
    private float resolutionWidth;
    private float resolutionHeight;
    private int color2;
    private int color1;
    /**
     * Static so all bands share one program; it is replaced each time createProgram runs.
     */
    private static int program;
    private static int positionLocation;
    private static int colorLocation;
    private static int color2Location;
    private static int mvpMatrixLocation;
    private static int resolutionLocation;
    /**
     * 9 floats of 4 bytes each give 36 bytes between consecutive vertices in the interleaved
     * buffer.
     */
    private int strideBytes;
    private int floatsPerVertex;

    GradientBand(float stripWidth, int color1, int color2, float resolutionWidth, float resolutionHeight) {
        this.vertexArrays = new ArrayList<>();
        this.vertexBuffers = new ArrayList<>();
        this.resolutionWidth = resolutionWidth;
        this.resolutionHeight = resolutionHeight;
        this.stripWidth = stripWidth;
        this.color2 = color2;
        this.color1 = color1;
        float[] rgb2 = toRgb(color2);
        float[] rgb1 = toRgb(color1);
        // x, y, color1 rgb, color2 rgb, vertical progress
        floatsPerVertex = 9;
        strideBytes = floatsPerVertex * 4;

        // Four corners in strip order cover x from -1 to -1 + stripWidth and the full height from
        // -1 to 1; with stripWidth 2 the strip spans the whole clip space. Every vertex has the
        // same two colours, so the shader sees them as constants.
        List<Vertex> vertices = new ArrayList<>();
        vertices.add(Vertex.create()
                .setPosition(-1.0f, -1.0f)
                .setColor1(rgb1).setColor2(rgb2));
        vertices.add(Vertex.create()
                .setPosition(-1.0f, 1.0f)
                .setColor1(rgb1).setColor2(rgb2));
        vertices.add(Vertex.create()
                .setPosition(-1.0f + stripWidth, -1.0f)
                .setColor1(rgb1).setColor2(rgb2));
        vertices.add(Vertex.create()
                .setPosition(-1.0f + stripWidth, 1.0f)
                .setColor1(rgb1).setColor2(rgb2));
        addStrip(vertices, -1.0f, 1.0f);
    }

    /**
     * The int resolutions are widened to float and compared exactly against the stored values.
     */
    public boolean matches(float stripWidth, int color1, int color2, int resolutionWidth, int resolutionHeight) {
        return stripWidth == this.stripWidth && color1 == this.color1 && color2 == this.color2
                && this.resolutionWidth == resolutionWidth
                && this.resolutionHeight == resolutionHeight;
    }

    /**
     * Packs the vertices as x, y, rgb1, rgb2, progress. progress is 0 at startY and 1 at endY,
     * and linear in between: with -1 and 1, y = 0 gives 0.5.
     */
    private void addStrip(List<Vertex> vertices, float startY, float endY) {
        float[] buffer = new float[vertices.size() * floatsPerVertex];
        int offset = 0;
        for (Vertex vertex : vertices) {
            buffer[offset++] = vertex.x;
            buffer[offset++] = vertex.y;
            buffer[offset++] = vertex.r1;
            buffer[offset++] = vertex.g1;
            buffer[offset++] = vertex.b1;
            buffer[offset++] = vertex.r2;
            buffer[offset++] = vertex.g2;
            buffer[offset++] = vertex.b2;

            float progress;
            // Exact matches to the ends give exact 0 and 1 without going through the division.
            if (vertex.y == startY) {
                progress = 0.0f;
            } else if (vertex.y == endY) {
                progress = 1.0f;
            } else {
                progress = (vertex.y - startY) / (endY - startY);
            }
            buffer[offset++] = progress;
        }
        // The float array is kept beside its buffer so draw can work out the vertex count from its
        // length.
        vertexArrays.add(buffer);
        vertexBuffers.add(GlUtil.createFloatBuffer(buffer));
    }

    /**
     * Channels are scaled from 0..255 to 0..1, as the shader attributes expect.
     */
    private float[] toRgb(int color) {
        return new float[]{
                Color.red(color) / 255.0f,
                Color.green(color) / 255.0f,
                Color.blue(color) / 255.0f};
    }

    static void createProgram() {
        // The fragment shader splits the normalised screen height into four bands at 0.25, 0.5 and
        // 0.75, each boundary shifted by a small sine wave across x. Inside a band the colour is
        // mix(c1, c2, current - 0.1), so bands show 0.15, 0.4, 0.65 and 0.8 of the way from color1
        // to color2. Near the top of a band, smoothstep over about one pixel (1 / the smaller
        // resolution) blends toward the next band's colour to smooth the edge. For example, at y =
        // 0.1 with no wave the factor is 0, giving pure 0.15.
        program = GlUtil.createProgram(
                GlUtil.compileShader(GLES20.GL_VERTEX_SHADER,
                        "uniform mat4 uMVPMatrix;" +
                                "uniform vec2 uResolution;" +
                                "attribute vec2 aPosition;" +
                                "attribute vec3 aColor;" +
                                "attribute vec3 aColor2;" +
                                "varying vec3 vColor;" +
                                "varying vec3 vColor2;" +
                                "varying vec2 vPosition;" +
                                "" +
                                "void main()" +
                                "{" +
                                "  gl_Position = uMVPMatrix * vec4(aPosition, 0.0, 1.0);" +
                                "  vColor = aColor;" +
                                "  vColor2 = aColor2;" +
                                "  vPosition = aPosition;" +
                                "}"),
                GlUtil.compileShader(GLES20.GL_FRAGMENT_SHADER,
                        "precision highp float;" +
                                "uniform vec2 uResolution;" +
                                "varying vec2 vPosition;" +
                                "varying vec3 vColor;" +
                                "varying vec3 vColor2;" +
                                "" +
                                "vec3 mixColors(vec3 c1, vec3 c2, float current, float next, float smoothMax, float posY, float sinx) {" +
                                "  return mix(" +
                                "mix(c1, c2, current - 0.1), " +
                                "mix(c1, c2, next - 0.1), " +
                                "1.0 - smoothstep(0.0, smoothMax, (current + sinx - posY) / 1.0));" +
                                "}" +
                                "void main()" +
                                "{" +
                                "  vec2 position = gl_FragCoord.xy / uResolution;" +
                                "  float sinx = sin(7.0 * vPosition.x) / (uResolution.y > uResolution.x ? 140.0 : 70.0);" +
                                "  float current;" +
                                "  float next;" +
                                "  if (position.y < 0.25 + sinx) {" +
                                "    current = 0.25;" +
                                "    next = 0.5;" +
                                "  } else if (position.y < 0.5 + sinx) {" +
                                "    current = 0.5;" +
                                "    next = 0.75;" +
                                "  } else if (position.y < 0.75 + sinx) {" +
                                "    current = 0.75;" +
                                "    next = 0.9;" +
                                "  } else {" +
                                "    current = 0.9;" +
                                "    next = 0.9;" +
                                "  }" +
                                "  gl_FragColor = vec4(mixColors(vColor, vColor2, current, next, 1.0 / min(uResolution.x, uResolution.y), position.y, sinx), 1.0);" +
                                "}"),
                null);

        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        colorLocation = GLES20.glGetAttribLocation(program, "aColor");
        color2Location = GLES20.glGetAttribLocation(program, "aColor2");
        mvpMatrixLocation = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        resolutionLocation = GLES20.glGetUniformLocation(program, "uResolution");
    }

    public void draw(float[] mvpMatrix) {
        GLES20.glUseProgram(program);

        int bandCount = vertexBuffers.size();
        for (int i = 0; i < bandCount; ++i) {
            FloatBuffer vertices = vertexBuffers.get(i);
            // Buffer positions 0, 2 and 5 are the float offsets of position, color1 and color2
            // within each 9-float vertex.
            vertices.position(0);
            GLES20.glEnableVertexAttribArray(positionLocation);
            GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false,
                    strideBytes, vertices);

            vertices.position(2);
            GLES20.glEnableVertexAttribArray(colorLocation);
            GLES20.glVertexAttribPointer(colorLocation, 3, GLES20.GL_FLOAT, false,
                    strideBytes, vertices);

            vertices.position(5);
            GLES20.glEnableVertexAttribArray(color2Location);
            GLES20.glVertexAttribPointer(color2Location, 3, GLES20.GL_FLOAT, false,
                    strideBytes, vertices);

            GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
            GlUtil.checkGlError("glUniformMatrix4fv");

            // uResolution should match the viewport size, because the shader divides gl_FragCoord
            // by it to get 0..1 coordinates.
            GLES20.glUniform2f(resolutionLocation, resolutionWidth, resolutionHeight);
            GlUtil.checkGlError("glUniform2f");

            // Each band array holds 36 floats, so 36 / 9 gives the 4 vertices of the strip.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexArrays.get(i).length / floatsPerVertex);
            GLES20.glDisableVertexAttribArray(positionLocation);
            GLES20.glDisableVertexAttribArray(colorLocation);
            GLES20.glDisableVertexAttribArray(color2Location);
        }
    }

    public void release() {
    }
}

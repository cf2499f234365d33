/*
 * Fills a strip with a two-color gradient computed per pixel from screen position, plus a small
 * noise term against banding. The constructor turns the start and end colors into RGB floats,
 * builds four vertices for one strip slightly wider than the bar, and addStrip packs them into a
 * float array and a buffer kept side by side in two lists. The program and its locations are
 * static and shared, so initProgram must run on the GL thread before any draw. draw binds each
 * buffer's position and two color attributes at their offsets and draws it as a triangle strip.
 */
package com.rk.elvolor.util.background;

import android.graphics.Color;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws a two-color gradient with a little noise against banding. The colors and bar width are
 * defined when this class is instantiated.
 */
class GradientRenderer {

    //
    // Handles onto our shaders.
    //
    private static int program;
    private static int positionHandle;
    private static int mvpMatrixHandle;
    private static int colorHandle;
    private static int colorHandle2;
    private static int resolutionHandle;

    /**
     * Kept index-aligned with vertexArrays: entry i of both comes from the same addStrip call, and
     * draw uses the array only to count vertices.
     */
    private List<FloatBuffer> buffers = new ArrayList<>();

    private List<float[]> vertexArrays = new ArrayList<>();

    private int startColor;
    private int endColor;
    private float barWidth;
    private float resolutionWidth;
    private float resolutionHeight;
    /**
     * Set in the constructor before addStrip runs, since addStrip and draw size and stride by it.
     */
    private int floatsPerVertex;
    private int vertexStride;

    /**
     * Defines a vertex for this renderer.
     */
    private static class GradientVertex {
        float posX;
        float posY;

        float colorR;
        float colorG;
        float colorB;

        float color2R;
        float color2G;
        float color2B;

        static GradientVertex create() {
            return new GradientVertex();
        }

        GradientVertex setPosition(float x, float y) {
            this.posX = x;
            this.posY = y;
            return this;
        }

        GradientVertex setColor(float[] color) {
            this.colorR = color[0];
            this.colorG = color[1];
            this.colorB = color[2];
            return this;
        }

        GradientVertex setColor2(float[] color2) {
            this.color2R = color2[0];
            this.color2G = color2[1];
            this.color2B = color2[2];
            return this;
        }
    }

    static void initProgram() {
        // Positions are 2D and lifted to z = 0, w = 1 before the matrix; both colors and the
        // resolution pass unchanged to the fragment shader.
        String vertexShader =
                "uniform mat4 uMVPMatrix;" +
                        "uniform vec2 uResolution;" +
                        "attribute vec2 aPosition;" +
                        "attribute vec3 aColor;" +
                        "attribute vec3 aColor2;" +
                        "varying vec3 vColor;" +
                        "varying vec3 vColor2;" +
                        "varying vec2 vResolution;" +
                        "void main(){" +
                        "  gl_Position = uMVPMatrix * vec4(aPosition, 0.0, 1.0);" +
                        "  vColor = aColor;" +
                        "  vColor2 = aColor2;" +
                        "  vResolution = uResolution;" +
                        "}";
        // The blend factor comes from the pixel's place on screen, not from the vertices: window
        // coordinates are divided by the resolution, weighted 0.2 horizontally and 1.2 vertically,
        // and halved. Example: the bottom-left pixel gives 0, showing the start color; the
        // top-right gives (0.2 + 1.2) / 2 = 0.7, so the end color is not reached in full. The
        // noise is divided by 255, shifting each channel by less than one 8-bit step.
        String fragmentShader =
                "precision mediump float;" +
                        "varying vec2 vResolution;" +
                        "varying vec3 vColor;" +
                        "varying vec3 vColor2;" +
                        "vec3 InterleavedGradientNoise( vec2 uv ){" +
                        "    const vec3 magic = vec3( 0.06711056, 0.00583715, 52.9829189 );" +
                        "    return vec3(fract( magic.z * fract( dot( uv, magic.xy ) ) ) ) / 255.0;" +
                        "}" +
                        "void main(){" +
                        "  vec2 position = gl_FragCoord.xy / vResolution;" +
                        "  float gradient = (0.2 * position.x + 1.2 * position.y) / 2.0;" +
                        "  gl_FragColor = vec4(mix(vColor, vColor2, gradient) + InterleavedGradientNoise(gl_FragCoord.xy), 1.0);" +
                        "}";

        program = GlUtil.createProgram(
                GlUtil.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader),
                GlUtil.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader),
                null);
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        colorHandle = GLES20.glGetAttribLocation(program, "aColor");
        colorHandle2 = GLES20.glGetAttribLocation(program, "aColor2");
        mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        resolutionHandle = GLES20.glGetUniformLocation(program, "uResolution");
    }

    GradientRenderer(float barWidth, int startColor, int endColor, float resolutionWidth,
                     float resolutionHeight) {
        this.resolutionWidth = resolutionWidth;
        this.resolutionHeight = resolutionHeight;
        this.barWidth = barWidth;
        this.endColor = endColor;
        this.startColor = startColor;

        float[] endColors = colorToRgb(endColor);
        float[] startColors = colorToRgb(startColor);

        // Vertex is in format: [position.xy, color.rgb, color2.rgb, inputColorPositionFraction].
        floatsPerVertex = 9;
        // Nine floats of 4 bytes each give a stride of 36 bytes.
        vertexStride = floatsPerVertex * 4; //in bytes

        // The strip is 20% wider than the bar and centered on it. Example: barWidth 2 gives an
        // internal width of 2.4 and an offset of -1 - 0.4 / 2 = -1.2, so the strip runs from x =
        // -1.2 to 1.2, overhanging the -1 to 1 range by 0.2 on each side.
        float internalBarWidth = barWidth * 1.2f;
        float initialOffset = -1 - (internalBarWidth - barWidth) / 2;

        List<GradientVertex> vertices = new ArrayList<>();
        // Create a strip slightly wider than the bar, starting at the left edge.
        vertices.add(GradientVertex.create().setPosition(initialOffset, -1).setColor(startColors).setColor2(endColors));
        vertices.add(GradientVertex.create().setPosition(initialOffset, 1).setColor(startColors).setColor2(endColors));
        vertices.add(GradientVertex.create().setPosition(initialOffset + internalBarWidth, -1).setColor(startColors).setColor2(endColors));

        // Bottom-left, top-left, bottom-right, top-right: in triangle-strip order these four
        // vertices form two triangles covering the rectangle.
        vertices.add(GradientVertex.create().setPosition(internalBarWidth + initialOffset, 1).setColor(startColors).setColor2(endColors));
        // Ends of -1 and 1 match the strip's y values, so the last float is 0 for the y = -1
        // vertices and 1 for the y = 1 vertices.
        addStrip(vertices, -1, 1);
    }

    /**
     * The resolution arguments are ints, widened to float for the comparison; every value must
     * match exactly.
     */
    public boolean matches(float barWidth, int startColor, int endColor, int resolutionWidth, int resolutionHeight) {
        return barWidth == this.barWidth && startColor == this.startColor && endColor == this.endColor &&
                this.resolutionWidth == resolutionWidth && this.resolutionHeight == resolutionHeight;
    }

    /**
     * Adds a triangle strip VBO with the given vertices in format: [position.xy, color.rgb,
     * color2.rgb, inputColorPositionFraction]. inputColorPositionFraction is the vertex's
     * vertical position between the given top and bottom ends: 0.0 at the top end and 1.0
     * at the bottom end.
     */
    private void addStrip(List<GradientVertex> vertices, float gradientTopEndY,
                          float gradientBottomEndY) {
        // One flat array holding all vertices back to back, floatsPerVertex floats each.
        float[] vertexArray = new float[vertices.size() * floatsPerVertex];
        int flat = 0;
        for (GradientVertex v : vertices) {
            vertexArray[flat++] = v.posX;
            vertexArray[flat++] = v.posY;

            vertexArray[flat++] = v.colorR;
            vertexArray[flat++] = v.colorG;
            vertexArray[flat++] = v.colorB;

            vertexArray[flat++] = v.color2R;
            vertexArray[flat++] = v.color2G;
            vertexArray[flat++] = v.color2B;


            float inputColorPositionFraction;
            // An exact match on either end takes a fixed value; any other y is placed linearly
            // between them. Example: with ends -1 and 1, y = 0 gives (0 + 1) / 2 = 0.5, and y = 3
            // gives 2, since the value is not clamped.
            if (v.posY == gradientTopEndY) {
                inputColorPositionFraction = 0.0f;
            } else if (v.posY == gradientBottomEndY) {
                inputColorPositionFraction = 1.0f;
            } else {
                inputColorPositionFraction =
                        (v.posY - gradientTopEndY) / (gradientBottomEndY - gradientTopEndY);
            }
            vertexArray[flat++] = inputColorPositionFraction;
        }
        vertexArrays.add(vertexArray);
        // The array and its buffer are appended together so draw can pair them by index.
        buffers.add(GlUtil.createFloatBuffer(vertexArray));
    }

    public void release() {
    }

    /**
     * Returns the given 24-bit color in a 3-element, [R, G, B] float array.
     */
    private float[] colorToRgb(int color) {
        // Only RGB is kept; the color's alpha byte is dropped, and the shader always writes alpha
        // 1.
        float r = Color.red(color) / 255f;
        float g = Color.green(color) / 255f;
        float b = Color.blue(color) / 255f;
        return new float[]{r, g, b};
    }

    public void draw(float[] mvpMatrix) {
        GLES20.glUseProgram(program);

        int buffersLength = buffers.size();

        for (int i = 0; i < buffersLength; i++) {
            // glVertexAttribPointer with a client buffer reads from the buffer's current position,
            // so each attribute is bound right after moving the position to its offset; the reset
            // to 0 is needed because the previous pass left it at 5.
            FloatBuffer buffer = buffers.get(i);
            ((Buffer) buffer).position(0);

            // Add position data.
            GLES20.glEnableVertexAttribArray(positionHandle);
            GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, vertexStride, buffer);
            // Jump 2 floats.
            ((Buffer) buffer).position(2);

            // Add first color data.
            GLES20.glEnableVertexAttribArray(colorHandle);
            GLES20.glVertexAttribPointer(colorHandle, 3, GLES20.GL_FLOAT, false, vertexStride, buffer);
            // Jump 3 floats.
            ((Buffer) buffer).position(5);
            // Add second color data.
            GLES20.glEnableVertexAttribArray(colorHandle2);
            // Offsets 0, 2 and 5 with the 36-byte stride read floats 0 to 1, 2 to 4 and 5 to 7 of
            // each vertex.
            GLES20.glVertexAttribPointer(colorHandle2, 3, GLES20.GL_FLOAT, false, vertexStride, buffer);

            GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
            GlUtil.checkGlError("glUniformMatrix4fv");
            GLES20.glUniform2f(resolutionHandle, resolutionWidth, resolutionHeight);
            GlUtil.checkGlError("glUniform2f");
            // The vertex count is the stored array length divided by 9; the single strip built
            // here gives 36 / 9 = 4.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexArrays.get(i).length / floatsPerVertex);
            GLES20.glDisableVertexAttribArray(positionHandle);
            GLES20.glDisableVertexAttribArray(colorHandle);
            GLES20.glDisableVertexAttribArray(colorHandle2);
        }
    }
}

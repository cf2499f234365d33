package com.rk.elvolor.util.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.elvolor.model.Appearance;
import com.elvolor.model.GradientWave;
import com.elvolor.model.ImageHolder;
import com.elvolor.view.GLWallpaperSurface;

import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The wallpaper's GL renderer. Each frame draws the background of the appearance's kind (shifted
 * by the home-screen offset), then the circle, then the content bitmap, spun and scaled as the
 * view asks. Geometry follows ElvoLorView's hit test: radius min(w, h) / 3 times the scales,
 * centre (w/2 + positionX·w/2, h/2 − positionY·h/2 + buckle).
 * <p>
 * setOffset/setBuckle/setScale/setSpin come from the UI thread and only store values.
 * setImageHolder/setAppearance/setBackground come through the GL thread's queue, also while no
 * EGL surface exists; they store the state and ask the callback for a frame, and every GL call
 * happens in onDrawFrame.
 */
public class BackgroundListener implements GLWallpaperSurface.ExtendedRenderer {

    /**
     * Asks the host for a frame; queued events draw none on their own.
     */
    public interface Callback {
        void flush();
    }

    /** How far, as a fraction of the screen width, the drawn backgrounds pan across all pages. */
    private static final float PARALLAX = 0.2f;

    private final Callback callback;

    private volatile float xOffset = 0.5f;
    private volatile float xOffsetStep;
    private volatile float buckle;
    private volatile float scale = 1f;
    private volatile float spin;
    private volatile RegionDecoder background;

    private Appearance appearance;
    private ImageHolder imageHolder;
    private boolean contentChanged;
    private boolean backgroundChanged;

    private int width;
    private int height;
    private final float[] projection = new float[16];
    /** Model matrices of the last frame, in pixels (y down) for quads, NDC for the gradients. */
    final float[] backgroundMatrix = new float[16];
    final float[] circleMatrix = new float[16];
    final float[] contentMatrix = new float[16];
    private final float[] mvp = new float[16];
    /** The kind of background the last frame drew. */
    String drawnBackground;

    private SolidColorRenderer fill;
    private GradientRenderer gradient;
    private GradientBand band;
    private CircleRenderer circle;
    private GradientWave mountains;
    private TextureQuad backgroundQuad;
    private TextureQuad contentQuad;
    private int backgroundWidth;
    private int backgroundHeight;

    public BackgroundListener(Context context, Callback callback) {
        this.callback = callback;
    }

    public void setOffset(float xOffset, float xOffsetStep) {
        this.xOffset = xOffset;
        this.xOffsetStep = xOffsetStep;
    }

    /**
     * The vertical buckle of the circle's centre in pixels, positive downwards.
     */
    public void setBuckle(float px) {
        this.buckle = px;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setSpin(float degrees) {
        this.spin = degrees;
    }

    public boolean hasBackground() {
        return background != null;
    }

    public void setImageHolder(ImageHolder holder) {
        imageHolder = holder;
        contentChanged = true;
        callback.flush();
    }

    public void setAppearance(Appearance appearance) {
        this.appearance = appearance;
        callback.flush();
    }

    public void setBackground(RegionDecoder decoder) {
        RegionDecoder old = background;
        background = decoder;
        if (old != null && old != decoder) {
            old.recycle();
        }
        backgroundChanged = true;
        callback.flush();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new context: programs and textures of the previous one are gone.
        SolidColorRenderer.initProgram();
        CircleRenderer.initProgram();
        GradientRenderer.initProgram();
        GradientBand.createProgram();
        TextureQuad.initProgram();
        backgroundQuad = new TextureQuad();
        contentQuad = new TextureQuad();
        fill = new SolidColorRenderer(Color.BLACK);
        backgroundChanged = true;
        contentChanged = true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        this.width = width;
        this.height = height;
        // Pixel space with y downwards, as the view measures touches.
        Matrix.orthoM(projection, 0, 0, width, height, 0, -1, 1);
        // Size-bound pieces are rebuilt for the new size.
        gradient = null;
        band = null;
        mountains = null;
        circle = null;
        backgroundChanged = true;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        Appearance appearance = this.appearance;
        if (appearance == null || width == 0 || height == 0) {
            return;
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        drawBackground(appearance);
        drawCircle(appearance);
        drawContent(appearance);
    }

    /**
     * 0.5 is the middle page; a launcher with a single page (step 0 or 1) doesn't pan.
     */
    private float pan() {
        float step = xOffsetStep;
        return (step <= 0f || step >= 1f) ? 0f : (0.5f - xOffset);
    }

    private void drawBackground(Appearance appearance) {
        String type = appearance.backgroundType;
        if (drawnBackground != null && !drawnBackground.equals(type == null ? Appearance.BACKGROUND_MOUNTAINS : type)) {
            // The image and the mountains share one texture.
            backgroundChanged = true;
        }
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ZERO);
        if (Appearance.BACKGROUND_GRADIENT.equals(type)) {
            if (gradient == null || !gradient.matches(2f, appearance.gradientBottomColor,
                    appearance.gradientTopColor, width, height)) {
                gradient = new GradientRenderer(2f, appearance.gradientBottomColor,
                        appearance.gradientTopColor, width, height);
            }
            // The strip reaches 0.2 past each side, which is the room it pans in.
            Matrix.setIdentityM(backgroundMatrix, 0);
            Matrix.translateM(backgroundMatrix, 0, pan() * 2f * PARALLAX, 0f, 0f);
            gradient.draw(backgroundMatrix);
        } else if (Appearance.BACKGROUND_WAVES.equals(type)) {
            float stripWidth = 2f * (1f + PARALLAX);
            if (band == null || !band.matches(stripWidth, appearance.wavesBottomColor,
                    appearance.wavesTopColor, width, height)) {
                band = new GradientBand(stripWidth, appearance.wavesBottomColor,
                        appearance.wavesTopColor, width, height);
            }
            Matrix.setIdentityM(backgroundMatrix, 0);
            Matrix.translateM(backgroundMatrix, 0, -PARALLAX + pan() * 2f * PARALLAX, 0f, 0f);
            band.draw(backgroundMatrix);
        } else if (Appearance.BACKGROUND_IMAGE.equals(type)) {
            if (backgroundChanged) {
                uploadImage();
            }
            if (backgroundWidth > 0 && backgroundHeight > 0) {
                // The image covers the screen; what is wider than the screen pans with the pages.
                float coverScale = Math.max((float) width / backgroundWidth, (float) height / backgroundHeight);
                float quadWidth = backgroundWidth * coverScale;
                float quadHeight = backgroundHeight * coverScale;
                drawQuad(backgroundQuad, width / 2f + pan() * (quadWidth - width), height / 2f,
                        quadWidth, quadHeight, 0f, backgroundMatrix, 1f);
            } else {
                fill.setColor(Color.BLACK);
                Matrix.setIdentityM(backgroundMatrix, 0);
                fill.draw(backgroundMatrix);
            }
        } else {
            // MOUNTAINS, the default kind: the sky gradient and the mountain path, drawn to a
            // bitmap 20% wider than the screen (at half size) and shown as a texture.
            GradientWave wave = new GradientWave(appearance.mountainsColor, appearance.mountainsSkyColor);
            if (!wave.equals(mountains) || backgroundChanged) {
                mountains = wave;
                int bitmapWidth = Math.max(1, (int) (width * (1f + PARALLAX) / 2f));
                int bitmapHeight = Math.max(1, height / 2);
                Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.scale(0.5f, 0.5f);
                canvas.translate(width * PARALLAX / 2f, 0f);
                wave.draw(canvas, width, height);
                backgroundQuad.upload(bitmap);
                bitmap.recycle();
            }
            float quadWidth = width * (1f + PARALLAX);
            drawQuad(backgroundQuad, width / 2f + pan() * width * PARALLAX, height / 2f,
                    quadWidth, height, 0f, backgroundMatrix, 1f);
        }
        drawnBackground = type == null ? Appearance.BACKGROUND_MOUNTAINS : type;
        backgroundChanged = false;
    }

    private void uploadImage() {
        RegionDecoder decoder = background;
        backgroundWidth = 0;
        backgroundHeight = 0;
        if (decoder == null) {
            return;
        }
        int imageWidth = decoder.getWidth();
        int imageHeight = decoder.getHeight();
        if (imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoded at about screen size; a larger decode would only be scaled down again.
        options.inSampleSize = Math.min(ImageBrightness.inSampleSize(imageWidth, width),
                ImageBrightness.inSampleSize(imageHeight, height));
        Bitmap bitmap = decoder.decodeRegion(new Rect(0, 0, imageWidth, imageHeight), options);
        if (bitmap != null) {
            backgroundQuad.upload(bitmap);
            backgroundWidth = imageWidth;
            backgroundHeight = imageHeight;
            bitmap.recycle();
        }
    }

    private void drawCircle(Appearance appearance) {
        if (circle == null || !circle.matches(appearance.shapeColor(), width, height)) {
            circle = new CircleRenderer(appearance.shapeColor(), width, height);
        }
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        float radius = radius(appearance);
        setCircleModel(circleMatrix, appearance, radius, 0f);
        Matrix.multiplyMM(mvp, 0, projection, 0, circleMatrix, 0);
        circle.draw(mvp, appearance.shapeAlpha());
    }

    private void drawContent(Appearance appearance) {
        ImageHolder holder = imageHolder;
        if (holder == null || holder.bitmap == null) {
            return;
        }
        if (contentChanged) {
            // The view reuses one Bitmap, so it is uploaded again on every delivery.
            contentQuad.upload(holder.bitmap);
            contentChanged = false;
        }
        setCircleModel(contentMatrix, appearance, radius(appearance), spin);
        // The bitmap is premultiplied.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        Matrix.multiplyMM(mvp, 0, projection, 0, contentMatrix, 0);
        contentQuad.draw(mvp, 1f);
    }

    private float radius(Appearance appearance) {
        return appearance.scale * scale * Math.min(width, height) / 3f;
    }

    private void setCircleModel(float[] matrix, Appearance appearance, float radius, float degrees) {
        float centerX = width / 2f + appearance.positionX * width / 2f;
        float centerY = buckle + height / 2f - appearance.positionY * height / 2f;
        Matrix.setIdentityM(matrix, 0);
        Matrix.translateM(matrix, 0, centerX, centerY, 0f);
        if (degrees != 0f) {
            Matrix.rotateM(matrix, 0, degrees, 0f, 0f, 1f);
        }
        Matrix.scaleM(matrix, 0, radius, radius, 1f);
    }

    private void drawQuad(TextureQuad quad, float centerX, float centerY, float quadWidth, float quadHeight,
                          float degrees, float[] model, float alpha) {
        Matrix.setIdentityM(model, 0);
        Matrix.translateM(model, 0, centerX, centerY, 0f);
        if (degrees != 0f) {
            Matrix.rotateM(model, 0, degrees, 0f, 0f, 1f);
        }
        Matrix.scaleM(model, 0, quadWidth / 2f, quadHeight / 2f, 1f);
        Matrix.multiplyMM(mvp, 0, projection, 0, model, 0);
        quad.draw(mvp, alpha);
    }

    @Override
    public void onSurfaceReleased() {
        // The EGL surface is gone; the next onSurfaceCreated makes programs and textures anew.
        backgroundChanged = true;
        contentChanged = true;
    }

    /**
     * A textured quad over [-1, 1]², with texture row 0 at y = -1 (the top in pixel space).
     */
    private static class TextureQuad {
        private static int program;
        private static int positionHandle;
        private static int mvpMatrixHandle;
        private static int alphaHandle;
        private static int textureHandle;

        private static final float[] VERTICES = {
                -1f, -1f,
                -1f, 1f,
                1f, -1f,
                1f, 1f,
        };

        private final FloatBuffer vertexBuffer = GlUtil.createFloatBuffer(VERTICES);
        private int textureId;

        static void initProgram() {
            String vertexShader =
                    "uniform mat4 uMVPMatrix;" +
                            "attribute vec2 aPosition;" +
                            "varying vec2 vTexCoord;" +
                            "void main(){" +
                            "  gl_Position = uMVPMatrix * vec4(aPosition, 0.0, 1.0);" +
                            "  vTexCoord = (aPosition + 1.0) / 2.0;" +
                            "}";
            String fragmentShader =
                    "precision mediump float;" +
                            "uniform sampler2D uTexture;" +
                            "uniform float uAlpha;" +
                            "varying vec2 vTexCoord;" +
                            "void main(){" +
                            "  gl_FragColor = texture2D(uTexture, vTexCoord) * uAlpha;" +
                            "}";
            program = GlUtil.createProgram(GlUtil.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader),
                    GlUtil.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader),
                    null);
            positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
            mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
            alphaHandle = GLES20.glGetUniformLocation(program, "uAlpha");
            textureHandle = GLES20.glGetUniformLocation(program, "uTexture");
        }

        void upload(Bitmap bitmap) {
            if (textureId == 0) {
                int[] ids = new int[1];
                GLES20.glGenTextures(1, ids, 0);
                textureId = ids[0];
            }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            GlUtil.checkGlError("texImage2D");
        }

        void draw(float[] mvpMatrix, float alpha) {
            GLES20.glUseProgram(program);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(textureHandle, 0);
            GLES20.glEnableVertexAttribArray(positionHandle);
            GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, vertexBuffer);
            GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
            GLES20.glUniform1f(alphaHandle, alpha);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(positionHandle);
            GlUtil.checkGlError("TextureQuad.draw");
        }
    }
}

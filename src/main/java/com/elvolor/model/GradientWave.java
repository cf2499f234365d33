/*
 * Paints a full-canvas vertical gradient with a filled sawtooth shape along the bottom edge. draw
 * calls updateShader, which derives a lighter variant of each colour once, on the first call.
 * After that it rebuilds the gradients and path only when the size differs from the cached last
 * size. equals and hashCode use only the two source colours and ignore the transient drawing
 * caches.
 */
package com.elvolor.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

public class GradientWave {


	private transient int lightColor, darkColor;
	private transient Paint wavePaint, backgroundPaint;
	private transient Path wavePath;
	/**
	 * The -1 values never match a real size, so the first draw always builds the shaders and path.
	 */
	private transient float lastHeight = -1f , lastWidth = -1f;

	private int topColor, bottomColor;



	public GradientWave(int bottomColor, int topColor) {
		this.topColor = topColor;
		this.bottomColor = bottomColor;
	}

	private void updateShader(float width, float height) {
		if (backgroundPaint == null || wavePaint == null) {
			float hsv[] = new float[3];
			// RGBToHSL fills the array as hue, saturation, lightness, so raising index 2 makes
			// both derived colours lighter than their source colours.
			android.support.v4.graphics.ColorUtils.RGBToHSL(Color.red(topColor), Color.green(topColor), Color.blue(topColor), hsv);
			hsv[2] = (float) (hsv[2] + 0.1);
			darkColor = android.support.v4.graphics.ColorUtils.HSLToColor(hsv);


			backgroundPaint = new Paint();
			wavePaint = new Paint();
			wavePaint.setAntiAlias(true);
			wavePaint.setStyle(Paint.Style.FILL);

			android.support.v4.graphics.ColorUtils.RGBToHSL(Color.red(bottomColor), Color.green(bottomColor), Color.blue(bottomColor), hsv);
			hsv[2] = (float) (hsv[2] + 0.2);
			lightColor = android.support.v4.graphics.ColorUtils.HSLToColor(hsv);

		}

		// This is an exact float comparison, so any change in size, however small, rebuilds both
		// gradients and the path.
		if (lastWidth != width || lastHeight != height) {
			this.lastHeight = height;
			this.lastWidth = width;
			backgroundPaint.setShader(new LinearGradient(0, 0, 0, height, topColor, darkColor, Shader.TileMode.MIRROR));

			// 20% extra on left and right
			float wpWidth = width * 1.2f;
			float widthDiff = (wpWidth - width) / 2f;

			// length of a sawtooth
			float toothLength = wpWidth / 5f;

			wavePath = new Path();
			wavePath.moveTo(-widthDiff, height);
			// With height 900, the top edge passes through y 600, 643, 450, 540 and 300, then
			// drops to 900 at the right before closing.
			wavePath.lineTo(-widthDiff + toothLength * 1.5f, height - height * 1f / 3f);
			wavePath.lineTo(-widthDiff + toothLength * 2.0f, height - height * 1f / 3.5f);
			wavePath.lineTo(-widthDiff + toothLength * 3.0f, height - height * 1f / 2f);
			wavePath.lineTo(-widthDiff + toothLength * 3.5f, height - height * 1f / 2.5f);
			wavePath.lineTo(-widthDiff + toothLength * 5.0f, height - height * 1f / 1.5f);
			wavePath.lineTo(-widthDiff + toothLength * 5.0f, height);
			wavePath.close();

			wavePaint.setShader(new LinearGradient(0, 0, 0, height, lightColor, bottomColor, Shader.TileMode.MIRROR));

		}

	}




	public void draw(Canvas canvas, float width, float height) {
		updateShader(width, height);
		canvas.drawPaint(backgroundPaint);
		canvas.drawPath(wavePath, wavePaint);
	}




	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		GradientWave that = (GradientWave) o;

		if (topColor != that.topColor) {
			return false;
		}
		if (bottomColor != that.bottomColor) {
			return false;
		}

		return true;
	}



	@Override
	public int hashCode() {
		// Combines the same two fields that equals compares, so equal waves hash alike.
		return 31 * topColor + bottomColor;
	}


}

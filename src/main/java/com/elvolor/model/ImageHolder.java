/*
 * Mutable holder for one Bitmap that callers read and write directly.
 */
package com.elvolor.model;

import android.graphics.Bitmap;

public class ImageHolder {


	public Bitmap bitmap;


	public ImageHolder() {
	}
}

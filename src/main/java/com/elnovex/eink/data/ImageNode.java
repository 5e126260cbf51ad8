/*
 * Exposes a node's bitmap together with its type code and file name, each with a getter and a
 * setter.
 */
package com.elnovex.eink.data;

import android.graphics.Bitmap;

/**
 * A node that shows a picture.
 */
public interface ImageNode extends GraphicsNode {

	void setBitmap(Bitmap bitmap);

	Bitmap getBitmap();

	void setBitmapType(int type);

	int getBitmapType();

	void setBitmapFileName(String name);

	String getBitmapFileName();
}

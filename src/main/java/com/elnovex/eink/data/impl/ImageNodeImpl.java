/*
 * An image node holding a bitmap, a numeric type and a file name as plain fields. These setters
 * skip the online check and the events that the base class uses for attribute changes.
 */
package com.elnovex.eink.data.impl;

import android.graphics.Bitmap;

import com.elnovex.dom.Value;
import com.elnovex.eink.data.ImageNode;

public class ImageNodeImpl extends GraphicsNodeImpl implements ImageNode {
	
    private Bitmap bitmap ;
	public Value mValue;
	public String mpathName=null;
	/**
	 * Stays 0 until setBitmapType is called.
	 */
	public int mtype=0;

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public void setBitmapType(int type) {
		this.mtype = type;
	}

	@Override
	public int getBitmapType() {
		return mtype;
	}

	@Override
	public void setBitmapFileName(String name) {
		this.mpathName=name;
	}

	@Override
	public String getBitmapFileName() {
		return mpathName;
	}
}

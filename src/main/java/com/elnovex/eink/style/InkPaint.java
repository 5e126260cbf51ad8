package com.elnovex.eink.style;

import android.graphics.Paint;

/**
 * The paint used to draw ink nodes.
 */
public class InkPaint extends Paint {

	public InkPaint() {
	}

	public InkPaint(int flags) {
		super(flags);
	}

	public InkPaint(Paint paint) {
		super(paint);
	}
}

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
		if (paint instanceof InkPaint) {
			screenDensity = ((InkPaint) paint).screenDensity;
		}
	}

	private float screenDensity = 1f;

	/** Pixels per density-independent pixel used when drawing. */
	public float getScreenDensity() {
		return screenDensity;
	}

	public void setScreenDensity(float density) {
		screenDensity = density;
	}

	/** Height of a line of text: from the ascent to the descent of the font. */
	public float getTextHeight() {
		FontMetrics fm = getFontMetrics();
		return fm.descent - fm.ascent;
	}

	/** Share of the text height that lies below the baseline. */
	public float getTextSpacingBottom() {
		FontMetrics fm = getFontMetrics();
		float height = fm.descent - fm.ascent;
		return height <= 0 ? 0 : fm.descent / height;
	}
}

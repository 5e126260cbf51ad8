/*
 * StrokesBridge saves only the stroke data; the points, the outline Path and the setIsf bytes are
 * not part of what it writes.
 */
package com.elnovex.eink.data;

import android.graphics.Path;

import com.elnovex.epen.Strokes;

/**
 * A node that holds pen strokes.
 */
public interface StrokesNode extends GraphicsNode {

	void setStrokeData(Strokes s);

	Strokes getStrokeData();

	float[] getPoints();

	void setOutline(Path p);

	Path getOutline();

	void setIsf(byte[] f);

	byte[] getIsf();
}

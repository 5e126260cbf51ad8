/*
 * A shape node holding stroke data, an outline path and a byte payload as plain fields. clone
 * copies the strokes into a new Strokes object, but the clone shares the outline Path and the byte
 * array with the original.
 */
package com.elnovex.eink.data.impl;

import android.graphics.Path;

import com.elnovex.eink.data.ShapeNode;
import com.elnovex.epen.Strokes;

public class ShapeNodeImpl extends GraphicsNodeImpl implements ShapeNode {

	public Strokes strokes;
	private Path outline;
	private byte[] isf;

	public void setStrokeData(Strokes s) {
		if (s != strokes) {
			strokes = s;
		}
	}

	public Strokes getStrokeData() {
		return strokes;
	}
	
	public float[] getPoints(){
		// Returns null while no strokes are set.
		return strokes != null ? strokes.getPoints() : null;
	}

	public void setOutline(Path p) {
		outline = p;
	}

	public Path getOutline() {
		return outline;
	}

	public void setIsf(byte[] f) {
		isf = f;
	}

	public byte[] getIsf() {
		return isf;
	}

	public ShapeNodeImpl clone() {
		// The base clone already copies the outline and isf references, so setOutline here keeps
		// the same Path object.
		ShapeNodeImpl snNew = (ShapeNodeImpl) super.clone();
		snNew.setStrokeData(new Strokes(strokes));
		snNew.setOutline(outline);
		return snNew;
	}
}

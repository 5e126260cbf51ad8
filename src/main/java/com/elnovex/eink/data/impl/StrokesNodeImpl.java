package com.elnovex.eink.data.impl;

import android.graphics.Path;

import com.elnovex.eink.data.StrokesNode;
import com.elnovex.epen.Strokes;

/**
 * The StrokesNode declared the data structure of free hand write.
 */
public class StrokesNodeImpl extends GraphicsNodeImpl implements StrokesNode {

	/**
	 * Free-hand stroke data, read and written directly as well as through the setters.
	 */
	public Strokes strokes;
	private Path outline;
	private byte[] isf;

	/**
	 * Set the stroke data of this StrokesNode.
	 */
	public void setStrokeData(Strokes s) {
		if (s != strokes) {
			strokes = s;
		}
	}

	/**
	 * Get the stroke data of this StrokesNode.
	 */
	public Strokes getStrokeData() {
		return strokes;
	}
	
	public float[] getPoints(){
		return strokes != null ? strokes.getPoints() : null;
	}

	/**
	 * Set the path decided the region of this StrokesNode
	 * 
	 * @param p
	 *            the outline expressed by the android Path
	 * @see #getOutline()
	 */
	public void setOutline(Path p) {
		outline = p;
	}

	/**
	 * Get the path that was setted.<br>
	 * <br>
	 * return null if no path was setted
	 * 
	 * @see #setOutline(Path)
	 */
	public Path getOutline() {
		return outline;
	}

	/**
	 * The array is kept as given, not copied, so later changes by the caller show through.
	 */
	public void setIsf(byte[] f) {
		isf = f;
	}

	public byte[] getIsf() {
		return isf;
	}

	public StrokesNodeImpl clone() {
		StrokesNodeImpl snNew = (StrokesNodeImpl) super.clone();
		// Only the strokes are copied; the outline and isf array are shared with the source node.
		snNew.setStrokeData(new Strokes(strokes));
		return snNew;
	}
}

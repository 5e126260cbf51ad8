/*
 * A layoutable renderer that reports zero width and height and ignores both measure and layout.
 */
package com.elnovex.eink.renderer.impl;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.renderer.Layoutable;

public class RunNodeRI extends LayoutGraphicNodeRenderer implements Layoutable {

	public RunNodeRI(GraphicsNode data) {
		super(data);
	}

	@Override
	public float getDesiredHeight() {
		return 0;
	}

	/**
	 * Adding zero leaves a paragraph line's width unchanged.
	 */
	@Override
	public float getDesiredWidth() {
		return 0;
	}

	@Override
	public void layout(float x, float y) {

	}

	@Override
	public void measure() {

	}

}

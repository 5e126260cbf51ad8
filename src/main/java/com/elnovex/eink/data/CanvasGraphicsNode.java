package com.elnovex.eink.data;

/**
 * The drawing canvas of a page.
 */
public interface CanvasGraphicsNode extends Flattenable {

	float getCanvasWidth();

	float getCanvasHeight();

	void setCanvasSize(float width, float height);
}

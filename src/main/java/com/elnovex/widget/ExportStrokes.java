package com.elnovex.widget;

import android.graphics.Color;
import android.graphics.Matrix;

import com.elnovex.epen.Strokes;
import com.elnovex.epen.StrokesFactory;

/**
 * This class represents the strokes and can be convert to other format.
 */
public final class ExportStrokes implements ExportData {
	/**
	 * The strokes, it is set with constructor, and never changes.
	 */
	private final Strokes strokes;

	/**
	 * The convert transform, if the transform is null, the strokes is in the
	 * screen content space.
	 */
	private Matrix transform;

	/**
	 * The default pen width, the width has effect when the renderer is null .
	 */
	private float width = 1;

	/**
	 * The default pen color, the color has effect when the renderer is null .
	 */
	private int color = Color.BLACK;

	/**
	 * The renderer of strokes, if renderer is null, it is convert from the
	 * lightweight strokes.
	 */
	private Object renderer;

	/**
	 * The constructor with strokes, this constructor assume the strokes is in
	 * the screen content space.
	 * 
	 * @param strokes
	 *            The strokes.
	 */
	public ExportStrokes(Strokes strokes) {
		this.strokes = strokes;
	}

	/**
	 * Get the lightweight strokes data.
	 * 
	 * @return The strokes data.
	 */
	@Override
	public Object getData() {
		// Returns the same strokes object given to the constructor.
		return (Object) strokes;
	}

	/**
	 * Get the strokes renderer, it is created from the strokes if not set.
	 * 
	 * @return The strokes renderer.
	 */
	@Override
	public Object getRenderer() {
		// The renderer is built lazily on first use and then cached, so later setWidth calls do
		// not change an already built renderer.
		if (null == renderer) {
			StrokesFactory sf = StrokesFactory.getInstance();
			// Only the width is passed to the factory; the colour is not part of the built
			// outline.
			sf.setWidth(width);
			// StrokesFactory is a shared instance, so this width stays set on it for later
			// callers.
			renderer = sf.getOutline(strokes);
		}

		return renderer;
	}

	/**
	 * Get the transform to convert strokes data.
	 * 
	 * @return The transform.
	 */
	@Override
	public Matrix getTransform() {
		return transform;
	}

	/**
	 * Get the strokes renderer's color, just render when renderer is null.
	 * 
	 * @return The color.
	 */
	@Override
	public int getColor() {
		return color;
	}

	/**
	 * Get the default strokes width.
	 * 
	 * @return The width.
	 */
	@Override
	public float getWidth() {
		return width;
	}

	/**
	 * Set the strokes renderer which use to render.
	 * 
	 * @param renderer
	 *            The renderer.
	 */
	public void setRenderer(Object renderer) {
		// Passing null makes the next getRenderer rebuild the renderer from the strokes.
		this.renderer = renderer;
	}

	/**
	 * Set transform to the strokes data.
	 * 
	 * @param transform
	 *            The transform.
	 */
	public void setTransform(Matrix transform) {
		// Null means the strokes are already in screen content space.
		this.transform = transform;
	}

	/**
	 * Set default color to renderer.
	 * 
	 * @param color
	 *            The color.
	 */
	public void setColor(int color) {
		this.color = color;
	}

	/**
	 * Set default strokes width.
	 * 
	 * @param width
	 *            The width.
	 */
	public void setWidth(float width) {
		this.width = width;
	}
}

package com.elnovex.eink.renderer.impl;

/**
 * Renderer of an editable ink document.
 */
public class EditableInkRI extends InkRenderImpl {

	public EditableInkRI() {
		super();
	}
}

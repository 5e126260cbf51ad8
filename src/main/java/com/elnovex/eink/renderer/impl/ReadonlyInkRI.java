package com.elnovex.eink.renderer.impl;

/**
 * Renderer of a read-only ink document.
 */
public class ReadonlyInkRI extends InkRenderImpl {

	public ReadonlyInkRI() {
		super();
	}
}

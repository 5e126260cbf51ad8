package com.elnovex.eink;

import com.elnovex.eink.builder.InkBuilder;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.renderer.InkRenderer;
import com.elnovex.util.Disposable;

/**
 * A document of ink nodes together with the renderer that draws it.
 */
public interface InkEditor extends Disposable {

	void setInkData(RootGraphicsNode inkData);

	RootGraphicsNode getInkData();

	InkRenderer getInkRenderer();

	RootGraphicsNode newRootGraphicsNode();

	InkBuilder newInkBuilder();
}

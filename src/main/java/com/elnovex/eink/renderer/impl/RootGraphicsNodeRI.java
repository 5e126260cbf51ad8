/*
 * Top of the renderer tree: it casts its data to RootGraphicsNode, reports no outline, and returns
 * null as its parent.
 */
package com.elnovex.eink.renderer.impl;

import android.graphics.Path;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.renderer.CompositeGraphicsNodeRenderer;

public class RootGraphicsNodeRI extends CompositeGraphicsNodeRI {

	public RootGraphicsNodeRI() {
		super();
	}
	
	public RootGraphicsNodeRI(GraphicsNode data) {
		super(data);
	}

	@Override
	public RootGraphicsNode getData() {
		return (RootGraphicsNode) super.getData();
	}

	@Override
	public Path getOutline() {
		return null;
	}

	@Override
	public CompositeGraphicsNodeRenderer getParent() {
		// A null parent ends upward walks such as attribute lookups.
		return null;
	}

}

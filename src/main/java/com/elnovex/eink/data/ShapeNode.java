package com.elnovex.eink.data;

/**
 * A node that holds a drawn shape.
 */
public interface ShapeNode extends StrokesNode {
}

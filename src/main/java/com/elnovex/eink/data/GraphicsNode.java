package com.elnovex.eink.data;

import com.elnovex.eink.util.AttributeSet;

/**
 * A node of the ink document tree: it holds typed attributes, a parent and an id given by its
 * root.
 */
public interface GraphicsNode extends AttributeOwner, Cloneable {

	int getId();

	CompositeGraphicsNode getParent();

	RootGraphicsNode getRoot();

	void dispose();

	void setAttributes(Object[] attrs);

	void setAttribute(Object attr);

	void replaceAttributes(Object[] attrs);

	void removeAttribute(Object attr);

	<T> T[] getAttributes(Class<T> c);

	<T> T getAttribute(Class<T> c);

	AttributeSet getAttributeSet();

	boolean equalsAttributes(GraphicsNode node);

	/** Writes the attributes without events or online check. */
	void setAttr(Object[] attrs);

	boolean isOnline();

	void setOnlineState(boolean isOnline);

	void assignId(RootGraphicsNode newRoot);

	boolean isAtomicNode();

	GraphicsNode clone();
}

package com.elnovex.eink.data;

/**
 * Something that carries typed attributes.
 */
public interface AttributeOwner {

	<T> T getAttribute(Class<T> c);

	void setAttribute(Object attr);
}

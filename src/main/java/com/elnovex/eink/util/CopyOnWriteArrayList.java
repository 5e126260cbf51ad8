package com.elnovex.eink.util;

/**
 * A copy-on-write list whose clone keeps its type.
 */
public class CopyOnWriteArrayList<E> extends java.util.concurrent.CopyOnWriteArrayList<E> {

	public CopyOnWriteArrayList() {
	}

	@SuppressWarnings("unchecked")
	@Override
	public CopyOnWriteArrayList<E> clone() {
		CopyOnWriteArrayList<E> copy = new CopyOnWriteArrayList<E>();
		copy.addAll(this);
		return copy;
	}
}

package com.elnovex.eink.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The attributes of a node, at most one per attribute class; setting an attribute replaces the
 * one of the same class.
 */
public class AttributeSet implements Cloneable {

	private LinkedHashMap<Class<?>, Object> map = new LinkedHashMap<Class<?>, Object>();

	public AttributeSet() {
	}

	public AttributeSet(AttributeSet other) {
		if (other != null) {
			map.putAll(other.map);
		}
	}

	/** Adds or replaces the given attribute; null is ignored. */
	public void set(Object attr) {
		if (attr != null) {
			map.put(attr.getClass(), attr);
		}
	}

	/** Adds or replaces each non-null attribute. */
	public void set(Object[] attrs) {
		if (attrs == null) {
			return;
		}
		for (Object attr : attrs) {
			set(attr);
		}
	}

	/** Drops all attributes and keeps the given ones. */
	public void replace(Object[] attrs) {
		map.clear();
		set(attrs);
	}

	/** Removes the attribute of the class of attr (or of attr itself when it is a Class). */
	public void remove(Object attr) {
		if (attr == null) {
			return;
		}
		map.remove(attr instanceof Class ? (Class<?>) attr : attr.getClass());
	}

	@SuppressWarnings("unchecked")
	public <T> T get(Class<T> c) {
		Object value = map.get(c);
		if (value != null) {
			return (T) value;
		}
		for (Map.Entry<Class<?>, Object> e : map.entrySet()) {
			if (c.isInstance(e.getValue())) {
				return (T) e.getValue();
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public <T> T[] getAll(Class<T> c) {
		List<T> list = new ArrayList<T>();
		for (Object value : map.values()) {
			if (c.isInstance(value)) {
				list.add((T) value);
			}
		}
		return list.toArray((T[]) Array.newInstance(c, list.size()));
	}

	public Object[] getAll() {
		return map.values().toArray();
	}

	public int size() {
		return map.size();
	}

	public void clear() {
		map.clear();
	}

	@Override
	public Object clone() {
		try {
			AttributeSet copy = (AttributeSet) super.clone();
			copy.map = new LinkedHashMap<Class<?>, Object>(map);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof AttributeSet && map.equals(((AttributeSet) o).map);
	}

	@Override
	public int hashCode() {
		return map.hashCode();
	}
}

/*
 * Base class for tree nodes that carry an attribute set, a parent link, an id drawn from the root,
 * and an online flag. Once a node is online, its guarded mutators throw ChangeOnlineException.
 * setAttributes and removeAttribute dispatch a before-changed event, change the attributes, then
 * dispatch an attribute event through EventSupport. setParent ties the parts together: attaching
 * to an online parent marks this node online, and moving under a different root draws a new id
 * from that root's counter. Equality and hashing use only the id.
 */
package com.elnovex.eink.data.impl;

import com.elnovex.eink.data.ChangeOnlineException;
import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.data.event.Event;
import com.elnovex.eink.data.event.EventListener;
import com.elnovex.eink.data.event.EventTarget;
import com.elnovex.eink.data.impl.event.AttributeEventImpl;
import com.elnovex.eink.data.impl.event.BeforeChangedEventImpl;
import com.elnovex.eink.data.impl.event.EventSupport;
import com.elnovex.eink.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public abstract class GraphicsNodeImpl implements GraphicsNode, EventTarget {
	public static final int STATE_ONLINE = 0x0001;

	/**
	 * Public, and written by setAttr without the online check or any events, unlike setAttributes.
	 */
	public AttributeSet attributes = new AttributeSet();
	/** Event support, created when the first listener is added */
	private EventSupport eventSupport;
	/**
	 * Stays 0 until assignId runs with a non-null root; RootGNI.nextId starts at 1, so 0 marks a
	 * node that never had a root.
	 */
	private int id = 0;
	private CompositeGraphicsNode parent;
	/**
	 * volatile, so a state change made on one thread is visible to isOnline() on another without
	 * locking.
	 */
	private volatile int onlineState = 0x0000;

	public int getId() {
		return id;
	}

	public CompositeGraphicsNodeImpl getParent() {
		// The cast throws ClassCastException if the parent is a CompositeGraphicsNode of some
		// other implementation.
		return (CompositeGraphicsNodeImpl) parent;
	}

	public RootGraphicsNode getRoot() {
		GraphicsNode parent = this.parent;
		// The walk recurses upward until a node's getRoot stops it; RootGNI returns itself. Any
		// node on the chain with no parent yields null.
		return parent == null ? null : parent.getRoot();
	}

	public void dispose() {
		if (isOnline()) {
			throw new ChangeOnlineException();
		}

		parent = null;
		attributes.clear();
		// After dispose, attributes is null, so any later attribute call on this node throws
		// NullPointerException.
		attributes = null;
	}

	public void setAttributes(Object[] attrs) {
		if (isOnline()) {
			throw new ChangeOnlineException();
		}

		NodeSequence siblings = new ArrayNodeSequence(this);
		int changeType = 4;
		BeforeChangedEventImpl evt = new BeforeChangedEventImpl(getParent(), siblings, (short) changeType);
		// The before-changed event goes out before the attributes change, so listeners still see
		// the old values.
		dispatchEvent(evt);

		// Nulls are dropped: {a, null, b} becomes {a, b}. Null or all-null input leaves the
		// attributes unchanged, but both events still fire, and the attribute event carries the
		// unfiltered array.
		Object[] filteredAttrs = filterNonNull(attrs);
		if (filteredAttrs != null && filteredAttrs.length > 0) {
			this.attributes.set(filteredAttrs);
		}
		dispatchEvent(new AttributeEventImpl((short) 1, this, this, attrs));
	}

	private Object[] filterNonNull(Object[] attrs) {
		List<Object> result = new ArrayList<Object>();
		if (attrs != null) {
			for (int i = 0; i < attrs.length; i++) {
				if (attrs[i] != null)
					result.add(attrs[i]);
			}
		}

		// Always returns a non-null array, possibly empty.
		return result.toArray(new Object[0]);
	}

	public void setAttribute(Object attr) {
		if (isOnline()) {
			throw new ChangeOnlineException();
		}

		this.setAttributes(new Object[] { attr });
	}

	public void replaceAttributes(Object[] attrs) {
		if (isOnline()) {
			throw new ChangeOnlineException();
		}

		// Unlike setAttributes and removeAttribute, this dispatches no events, so listeners are
		// not told of the change.
		this.attributes.replace(attrs);

	}

	public void removeAttribute(Object attr) {
		if (isOnline()) {
			throw new ChangeOnlineException();
		}

		BeforeChangedEventImpl evt = new BeforeChangedEventImpl(this);
		dispatchEvent(evt);

		this.attributes.remove(attr);

		Object[] infos = { attr };
		// The attribute event carries the removed attribute, so listeners can tell what went away.
		dispatchEvent(new AttributeEventImpl((short) 2, this, this, infos));
	}

	public <T> T[] getAttributes(Class<T> c) {
		T[] infos = attributes.getAll(c);
		return infos;
	}

	public <T> T getAttribute(Class<T> c) {
		return attributes.get(c);
	}

	public boolean isOnline() {
		return this.onlineState == STATE_ONLINE;
	}

	public GraphicsNodeImpl clone() {
		try {
			// Object.clone copies id and parent, so the clone equals the original, which has the
			// same id, until assignId gives it a new one.
			GraphicsNodeImpl gni = (GraphicsNodeImpl) super.clone();
			gni.setOnlineState(false);
			// The attribute set is cloned, but the clone shares the same EventSupport instance
			// rather than a copy.
			gni.attributes = (AttributeSet) this.attributes.clone();
			gni.eventSupport = this.eventSupport;
			return gni;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError("GraphicsNode clone error");
		}
	}

	public int hashCode() {
		// Hash and equality rest on id alone, so all nodes that still have id 0 are equal to one
		// another.
		return this.id;
	}

	public boolean equals(Object obj) {
		if (obj instanceof GraphicsNode) {
			return ((GraphicsNode) obj).getId() == getId();
		}
		return false;
	}

	public void setParent(CompositeGraphicsNode parent) {
		if (parent != this.parent) {
			RootGraphicsNode newRoot = null;

			if (parent != null) {
				newRoot = parent.getRoot();
				// The online flag is only ever raised here. Moving under an offline parent or
				// detaching leaves the current state as it was.
				if (parent.isOnline()) {
					setOnlineState(true);
				}
			}
			// This must be computed before this.parent is overwritten, so that getRoot() still
			// reports the old root.
			boolean rootChanged = (getRoot() != newRoot);

			// update parent NODE
			this.parent = parent;

			// assign a new id
			if (rootChanged) {
				// Moving from root A to root B draws B's next id. Detaching sets rootChanged, but
				// assignId(null) does nothing, so the old id is kept.
				assignId(newRoot);
			}

		}
	}

	public void assignId(RootGraphicsNode newRoot) {
		if (newRoot != null) {
			// The cast requires every root to be a RootGNI.
			this.id = ((RootGNI) newRoot).nextId();
		}
	}

	public void setOnlineState(boolean isOnline) {
		if (isOnline)
			this.onlineState = GraphicsNodeImpl.STATE_ONLINE;
		else
			this.onlineState = 0x00000;
	}

	/* ---------------- implements of EventTarget ---------------- */

	/**
	 * add the specified listener into list
	 */
	public void addEventListener(EventListener listener, boolean useCapture) {
		// Created lazily, so nodes without listeners carry no EventSupport.
		if (eventSupport == null) {
			eventSupport = new EventSupport();
		}

		eventSupport.addEventListener(listener, useCapture);
	}

	/**
	 * remove the specified listener from list
	 */
	public void removeEventListener(EventListener listener) {
		if (eventSupport != null) {
			// Removes the listener from both its capture and its non-capture registrations.
			eventSupport.removeEventListener(listener, true);
			eventSupport.removeEventListener(listener, false);
		}
	}

	public void dispatchEvent(Event event) {
		EventSupport.dispatchEvent(this, event);
	}

	public EventSupport getEventSupport() {
		return eventSupport;
	}

	public AttributeSet getAttributeSet() {
		return attributes;
	}

	public boolean equalsAttributes(GraphicsNode node) {
		if (node == null) {
			return false;
		}

		AttributeSet temp = node.getAttributeSet();

		if (temp == null) {
			// A node with no attribute set counts as equal only if this node has no attributes.
			return (attributes.getAll().length == 0);
		}

		if (attributes.equals(temp)) {
			return true;
		}

		return false;
	}

	public void setAttr(Object[] attrs) {
		// No online check, no events, and nulls are passed through unfiltered.
		attributes.set(attrs);
	}

	public boolean isAtomicNode() {
		return true;
	}

}

/*
 * Keeps an ordered list of change listeners and broadcasts a node change to every one of them in
 * three phases: before, on and after. A listener is held at most once, so it hears each broadcast
 * once, in registration order. Nothing here enforces the order of the phases; callers choose which
 * fire method to call and when.
 */
package com.elnovex.eink.data.impl;

import com.elnovex.eink.data.GraphicsNodeChangeListener;
import com.elnovex.eink.data.GraphicsNodeChangeSource;
import com.elnovex.eink.data.NodeSequence;

import java.util.ArrayList;

public class GraphicsNodeChangeSourceImpl implements GraphicsNodeChangeSource {

	/* ----------- fields ---------- */
	private final ArrayList<GraphicsNodeChangeListener> listeners = new ArrayList<GraphicsNodeChangeListener>();

	/* ---------- methods ---------- */

	public void addGraphicsNodeChangeListener(GraphicsNodeChangeListener listener) {
		// contains() uses equals(), so registering a listener that is already present is ignored
		// rather than producing double notifications.
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeGraphicsNodeChangeListener(GraphicsNodeChangeListener listener) {
		listeners.remove(listener);
	}

	public void fireBeforeChanged(NodeSequence parents, NodeSequence siblings) {
		if (listeners != null) {
			// The loop walks the live ArrayList, so a listener must not add or remove listeners
			// from inside its callback; doing so makes the iterator throw
			// ConcurrentModificationException.
			for (GraphicsNodeChangeListener listener : listeners) {
				listener.beforeGraphicsNodeChanged(parents, siblings);
			}
		}
	}

	public void fireBeforeChanged(NodeSequence siblings, Object[] infos) {
		if (listeners != null) {
			for (GraphicsNodeChangeListener listener : listeners) {
				listener.beforeGraphicsNodeChanged(siblings, infos);
			}
		}
	}

	public void fireOnChanged(NodeSequence parents, NodeSequence siblings) {
		if (listeners != null) {
			for (GraphicsNodeChangeListener listener : listeners) {
				listener.onGraphicsNodeChanged(parents, siblings);
			}
		}
	}

	public void fireOnChanged(NodeSequence siblings, Object[] infos) {
		if (listeners != null) {
			for (GraphicsNodeChangeListener listener : listeners) {
				listener.onGraphicsNodeChanged(siblings, infos);
			}
		}
	}

	public void fireAfterChanged(NodeSequence target) {
		if (listeners != null) {
			for (GraphicsNodeChangeListener listener : listeners) {
				listener.afterGraphicsNodeChanged(target);
			}
		}
	}

}

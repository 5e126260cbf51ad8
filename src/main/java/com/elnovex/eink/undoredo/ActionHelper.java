/*
 * Wraps each edit of an Editable in an UndoRedo.Action whose redo applies the edit and whose undo
 * reverses it; building an action does not perform the edit. Append and insert actions undo by
 * deleting the same node objects they added. Delete actions read each node's place when they are
 * built, so they should be made while the nodes are still in the sequence.
 */
package com.elnovex.eink.undoredo;

import com.elnovex.eink.data.Editable;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.util.undoredo.UndoRedo;

/**
 * Builds undo actions for the common edits of an Editable node sequence. Each action's redo does
 * the edit and undo reverses it. A null editable gives an action that does nothing.
 */
public class ActionHelper {

	private ActionHelper() {
	}

	public static UndoRedo.Action createAppendAction(final Editable editable, final GraphicsNode node) {
		return new UndoRedo.Action() {
			@Override
			public void undo() {
				if (editable != null) {
					editable.delete(node);
				}
			}

			@Override
			public void redo() {
				if (editable != null) {
					editable.append(node);
				}
			}
		};
	}

	public static UndoRedo.Action createAppendAction(final Editable editable, final NodeSequence nodes) {
		return new UndoRedo.Action() {
			@Override
			public void undo() {
				if (editable != null) {
					editable.delete(nodes);
				}
			}

			@Override
			public void redo() {
				if (editable != null) {
					editable.append(nodes);
				}
			}
		};
	}

	/**
	 * Undo deletes the nodes wherever they are by then, not by index.
	 */
	public static UndoRedo.Action createInsertAction(final Editable editable, final int index,
			final NodeSequence nodes) {
		return new UndoRedo.Action() {
			@Override
			public void undo() {
				if (editable != null) {
					editable.delete(nodes);
				}
			}

			@Override
			public void redo() {
				if (editable != null) {
					editable.insert(index, nodes);
				}
			}
		};
	}

	/** The node goes back to the place it had when the action was made. */
	public static UndoRedo.Action createDeleteAction(final Editable editable, final GraphicsNode node) {
		// Read once here, so undo restores the place the node had when the action was built, not
		// after later edits.
		final int index = editable == null ? -1 : editable.indexOf(node);
		return new UndoRedo.Action() {
			@Override
			public void undo() {
				if (editable != null) {
					// An index equal to length() inserts at the end; -1 (node not found or no
					// editable) or a place past the end falls back to append.
					if (index >= 0 && index <= editable.length()) {
						editable.insert(index, node);
					} else {
						editable.append(node);
					}
				}
			}

			@Override
			public void redo() {
				if (editable != null) {
					editable.delete(node);
				}
			}
		};
	}

	/** Each node goes back to the place it had when the action was made, lowest place first. */
	public static UndoRedo.Action createDeleteAction(final Editable editable, final NodeSequence nodes) {
		// The nodes and their places are copied now, so undo still knows them after the sequence
		// has been changed.
		final GraphicsNode[] removed = nodes.toArray();
		final int[] indexes = new int[removed.length];
		for (int i = 0; i < removed.length; i++) {
			indexes[i] = editable == null ? -1 : editable.indexOf(removed[i]);
		}
		return new UndoRedo.Action() {
			@Override
			public void undo() {
				if (editable == null) {
					return;
				}
				Integer[] order = new Integer[removed.length];
				for (int i = 0; i < order.length; i++) {
					order[i] = i;
				}
				// Inserting from the lowest place up keeps the places right: nodes that were at 2
				// and 5 go in at 2 first, so 5 again lands after it.
				java.util.Arrays.sort(order, (a, b) -> indexes[a] - indexes[b]);
				for (Integer i : order) {
					if (indexes[i] >= 0 && indexes[i] <= editable.length()) {
						editable.insert(indexes[i], removed[i]);
					} else {
						editable.append(removed[i]);
					}
				}
			}

			@Override
			public void redo() {
				if (editable != null) {
					editable.delete(nodes);
				}
			}
		};
	}

	/**
	 * Undo and redo simply set one attribute or the other on the node; no Editable is involved.
	 */
	public static UndoRedo.Action createSetAttributeAction(final GraphicsNode node, final Object oldAttr,
			final Object newAttr) {
		return new UndoRedo.Action() {
			@Override
			public void undo() {
				node.setAttribute(oldAttr);
			}

			@Override
			public void redo() {
				node.setAttribute(newAttr);
			}
		};
	}
}

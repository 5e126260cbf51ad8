package com.elnovex.eink.util.undoredo;

import java.util.ArrayList;
import java.util.List;

/**
 * Undo/redo history of an ink editor: a stack of actions that can be undone and redone in order.
 */
public interface UndoRedo {

	/** One undoable edit. */
	interface Action {
		void undo();

		void redo();
	}

	/**
	 * Several actions taken as one: undone last-to-first, redone first-to-last. Null actions are
	 * skipped.
	 */
	class ActionList implements Action {
		private final List<Action> mActions = new ArrayList<Action>();

		public void addAction(Action action) {
			if (action != null) {
				mActions.add(action);
			}
		}

		public int size() {
			return mActions.size();
		}

		@Override
		public void undo() {
			for (int i = mActions.size() - 1; i >= 0; i--) {
				mActions.get(i).undo();
			}
		}

		@Override
		public void redo() {
			for (Action action : mActions) {
				action.redo();
			}
		}
	}

	void addAction(Action action);

	void addAndDoAction(Action action);

	void addActionList(ActionList actionList, boolean execute);

	boolean canUndo();

	boolean canRedo();

	void undo();

	void redo();

	void undoLastAction();

	void redoLastAction();

	void clear();

	void reset();

	void dispose();
}

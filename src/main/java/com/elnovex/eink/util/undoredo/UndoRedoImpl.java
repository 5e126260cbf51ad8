package com.elnovex.eink.util.undoredo;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-stack undo history bounded by a limit: a new action clears the redo stack, and the oldest
 * action is dropped once the limit is reached.
 */
public class UndoRedoImpl implements UndoRedo {
	private final int mLimit;
	private final List<Action> mUndo = new ArrayList<Action>();
	private final List<Action> mRedo = new ArrayList<Action>();

	public UndoRedoImpl(int limit) {
		mLimit = limit;
	}

	@Override
	public synchronized void addAction(Action action) {
		if (action == null) {
			return;
		}
		mUndo.add(action);
		while (mLimit > 0 && mUndo.size() > mLimit) {
			mUndo.remove(0);
		}
		mRedo.clear();
	}

	@Override
	public void addAndDoAction(Action action) {
		if (action == null) {
			return;
		}
		action.redo();
		addAction(action);
	}

	@Override
	public void addActionList(ActionList actionList, boolean execute) {
		if (actionList == null || actionList.size() == 0) {
			return;
		}
		if (execute) {
			addAndDoAction(actionList);
		} else {
			addAction(actionList);
		}
	}

	@Override
	public synchronized boolean canUndo() {
		return !mUndo.isEmpty();
	}

	@Override
	public synchronized boolean canRedo() {
		return !mRedo.isEmpty();
	}

	@Override
	public void undo() {
		Action action;
		synchronized (this) {
			if (mUndo.isEmpty()) {
				return;
			}
			action = mUndo.remove(mUndo.size() - 1);
			mRedo.add(action);
		}
		action.undo();
	}

	@Override
	public void redo() {
		Action action;
		synchronized (this) {
			if (mRedo.isEmpty()) {
				return;
			}
			action = mRedo.remove(mRedo.size() - 1);
			mUndo.add(action);
		}
		action.redo();
	}

	@Override
	public void undoLastAction() {
		undo();
	}

	@Override
	public void redoLastAction() {
		redo();
	}

	@Override
	public synchronized void clear() {
		mUndo.clear();
		mRedo.clear();
	}

	@Override
	public void reset() {
		clear();
	}

	@Override
	public void dispose() {
		clear();
	}
}

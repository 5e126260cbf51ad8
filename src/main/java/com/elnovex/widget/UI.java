package com.elnovex.widget;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.elnovex.eink.util.undoredo.UndoRedo;
import com.elnovex.util.Disposable;

/**
 * An interaction mode of an InkView (writing, selecting, erasing, text input). The view forwards
 * its life cycle, layout and input events to the current UI.
 */
public interface UI extends Disposable {

    /** The UI that ignores every event; InkView uses it instead of null. */
    UI NULL = new AbstractUI() {
    };

    InkView getInkView();

    void onLoad(InkView inkView);

    void onUnload();

    void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

    void onLayout(boolean changed, int left, int top, int right, int bottom);

    boolean onTouch(View v, MotionEvent event);

    boolean onHover(View v, MotionEvent event);

    boolean onKey(View v, int keyCode, KeyEvent event);

    void onViewSizeChanged(int w, int h);

    void onViewPortChanged(Rect oldViewPort, Rect newViewPort);

    void onAttributeValueChanged(String name, Object oldValue, Object newValue);

    void endEdit();

    /** Holds the InkView between onLoad and onUnload; every event is ignored unless overridden. */
    abstract class AbstractUI implements UI {
        private InkView mInkView;

        @Override
        public InkView getInkView() {
            return mInkView;
        }

        @Override
        public void onLoad(InkView inkView) {
            mInkView = inkView;
        }

        @Override
        public void onUnload() {
            mInkView = null;
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        }

        @Override
        public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }

        @Override
        public boolean onHover(View v, MotionEvent event) {
            return false;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public void onViewSizeChanged(int w, int h) {
        }

        @Override
        public void onViewPortChanged(Rect oldViewPort, Rect newViewPort) {
        }

        @Override
        public void onAttributeValueChanged(String name, Object oldValue, Object newValue) {
        }

        @Override
        public void endEdit() {
        }

        @Override
        public void dispose() {
        }

        /** Runs the action and puts it on the view's undo history. */
        protected void performAction(UndoRedo.Action action) {
            InkView inkView = getInkView();
            if (inkView != null && action != null) {
                inkView.addAndDoAction(action);
            }
        }

        /** Same as performAction. */
        protected void doUndoableAction(UndoRedo.Action action) {
            performAction(action);
        }

        /** Puts an action that has already been carried out on the view's undo history. */
        protected void recordAction(UndoRedo.Action action) {
            InkView inkView = getInkView();
            if (inkView != null && action != null) {
                inkView.addAction(action);
            }
        }

        /** Same as recordAction, for a list of actions already carried out. */
        protected void addUndoAction(UndoRedo.ActionList actionList) {
            recordAction(actionList);
        }
    }
}

/*
 * Carries the ink framework's audio-node callbacks over to the InkBrowser's children. A node's
 * view is found by scanning getAudioViews and comparing getAudioNode with the node by identity.
 * Adds and loads check for an existing view first, so a node never gets a second view.
 */
package com.lornevan.enote.notepad.widget;

import com.lornevan.enote.notepad.editor.EditController;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.widget.ui.ConnectionOfNodeWithView;

/**
 * Keeps the audio views on the page being edited in step with the page's audio nodes: one
 * AudioNodeItemView, a child of the InkBrowser, stands for each node.
 */
public class InkNodeViewListener implements ConnectionOfNodeWithView {

    private final EditController editController;

    public InkNodeViewListener(EditController editController) {
        this.editController = editController;
    }

    /** A node just inserted; InkBrowser.addAudioNode has already made its view. */
    @Override
    public void addNodeView(GraphicsNode node) {
        InkBrowser inkBrowser = editController.getInkBrowser();
        AudioNodeItemView view = inkBrowser.mTopAudioNodeItemView;
        // The browser's top view is reused only when it belongs to this very node; otherwise a new
        // view is built.
        if (view == null || view.getAudioNode() != node) {
            view = new AudioNodeItemView(inkBrowser.getContext(), node, null);
        }
        // A view that already has a parent is not added again, because addView rejects a child
        // that is already attached.
        if (view.getParent() == null) {
            inkBrowser.addView(view);
        }
    }

    /** A node of a page being loaded. */
    @Override
    public void initNodeView(GraphicsNode node) {
        InkBrowser inkBrowser = editController.getInkBrowser();
        // A node that already has a view, for example one added just before loading, is skipped.
        if (findView(node) == null) {
            inkBrowser.addView(new AudioNodeItemView(inkBrowser.getContext(), node, null));
        }
    }

    @Override
    public void removeOneView(GraphicsNode node) {
        AudioNodeItemView view = findView(node);
        if (view != null) {
            editController.getInkBrowser().removeView(view);
        }
    }

    @Override
    public void removeAllView() {
        InkBrowser inkBrowser = editController.getInkBrowser();
        for (AudioNodeItemView view : inkBrowser.getAudioViews()) {
            inkBrowser.removeView(view);
        }
    }

    @Override
    public void onDrawSelected(GraphicsNode node) {
        AudioNodeItemView view = findView(node);
        if (view != null) {
            view.reDrawViewSelected();
        }
    }

    @Override
    public void stopPatternAction() {
        // Ending a pattern action sends the editor back to its default display.
        editController.setToDefaultShow();
    }

    private AudioNodeItemView findView(GraphicsNode node) {
        for (AudioNodeItemView view : editController.getInkBrowser().getAudioViews()) {
            if (view.getAudioNode() == node) {
                return view;
            }
        }
        return null;
    }
}

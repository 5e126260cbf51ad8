package com.lornevan.enote.notepad.widget;

import com.lornevan.enote.notepad.editor.EditController;
import com.elnovex.eink.data.AudioNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.widget.ui.ConnectionOfNodeWithView;

/**
 * Keeps the audio views of the page in step with its audio nodes for the editor: an added or
 * removed node changes the page, so it is marked modified and the views are laid out again.
 */
public class InkNodeViewListener implements ConnectionOfNodeWithView {

    private final EditController editController;

    public InkNodeViewListener(EditController editController) {
        this.editController = editController;
    }

    @Override
    public void addNodeView(GraphicsNode node) {
        if (node instanceof AudioNode) {
            editController.getInkBrowser().setModified(true);
            editController.getInkBrowser().loadAudioView();
        }
    }

    @Override
    public void initNodeView(GraphicsNode node) {
        if (node instanceof AudioNode) {
            editController.getInkBrowser().loadAudioView();
        }
    }

    @Override
    public void removeOneView(GraphicsNode node) {
        if (node instanceof AudioNode) {
            editController.getInkBrowser().setModified(true);
            editController.getInkBrowser().loadAudioView();
        }
    }

    @Override
    public void removeAllView() {
        editController.getInkBrowser().loadAudioView();
    }

    @Override
    public void onDrawSelected(GraphicsNode node) {
        editController.getInkBrowser().invalidate();
    }

    @Override
    public void stopPatternAction() {
        editController.setToDefaultShow();
    }
}

package com.lornevan.enote.notepad.editor;

import android.view.MotionEvent;

import com.lornevan.enote.notepad.EditActivity;
import com.lornevan.enote.notepad.widget.InkBrowser;
import com.elnovex.eink.data.event.Event;
import com.elnovex.eink.data.event.EventListener;
import com.elnovex.epen.StrokesRenderer;
import com.elnovex.epen.scrawl.Scrawl;

/**
 * Listens to the page being edited: changes of its node tree mark the page modified, and the pen
 * is stopped on a read-only page. A stroke begun while the title input is open closes it and keeps
 * the typed title.
 */
public class InkEditorEventListener implements EventListener, Scrawl.HandwritingEventListener {

    private final EditController editController;
    private final EditActivity activity;

    public InkEditorEventListener(EditController editController, EditActivity activity) {
        this.editController = editController;
        this.activity = activity;
    }

    @Override
    public void handleEvent(Event event) {
        editController.getInkBrowser().setModified(true);
    }

    @Override
    public int onStrokeStart(MotionEvent event) {
        InkBrowser inkBrowser = editController.getInkBrowser();
        if (inkBrowser.isReadOnly() || !inkBrowser.isEnabled()) {
            inkBrowser.showReadOnlyMsg();
            return Scrawl.INTERCEPTED;
        }
        if (editController.isShowTitleInputView()) {
            editController.closeTitleInputText(true);
        }
        return Scrawl.NOT_INTERCEPTED;
    }

    @Override
    public int onPenMove(MotionEvent event) {
        return Scrawl.NOT_INTERCEPTED;
    }

    @Override
    public int onStrokeEnd(StrokesRenderer renderer) {
        return activity.isFinishing() ? Scrawl.INTERCEPTED : Scrawl.NOT_INTERCEPTED;
    }
}

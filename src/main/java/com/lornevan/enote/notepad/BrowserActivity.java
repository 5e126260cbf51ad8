/*
 * Shows the book's pages, building its controllers on the first resume that finds a current book
 * and reloading the page model on every resume. With no current book it starts the editor with the
 * create action and stops, so the controllers stay unbuilt until a later resume finds a book.
 * Export confirmation starts a task on the shared TaskManager, and the chosen folder comes back
 * through onActivityResult.
 */
package com.lornevan.enote.notepad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lornevan.enote.notepad.browser.ActionHandlerSelectListener;
import com.lornevan.enote.notepad.browser.BrowserController;
import com.lornevan.enote.notepad.browser.ExportController;
import com.lornevan.enote.notepad.browser.task.TaskManager;
import com.lornevan.enote.notepad.logic.model.BookModel;
import com.lornevan.enote.notepad.logic.model.browser.BrowserModel;
import com.lornevan.enote.notepad.ui.ActionModeHandler;

/**
 * The notebook's start: the pages of the book. A book not made yet is made by the editor, with its
 * first page; a page is opened in the editor from here, and the selected pages are exported from
 * the action bar.
 */
public class BrowserActivity extends Activity {

    private BrowserController browserController;
    private ExportController exportController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pages_browser);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BookModel.prepare();
        // This check follows BookModel.prepare. The return skips everything below, all of which
        // needs browserController.
        if (BookModel.current() == null) {
            startActivity(new Intent("lornevan.note.intent.action.ENOTE_CREATE").setClass(this, EditActivity.class));
            return;
        }
        // Built once per activity instance; later resumes reuse the same controllers and
        // listeners.
        if (browserController == null) {
            ActionModeHandler actionModeHandler = new ActionModeHandler(this);
            browserController = new BrowserController(this, findViewById(android.R.id.content), actionModeHandler,
                    getIntent().getIntExtra("page_number", 1));
            exportController = new ExportController(this);
            final TaskManager taskManager = new TaskManager(this, null, browserController, exportController);
            exportController.setExportPageListener(new ExportController.OnConfirmExportPageListener() {
                @Override
                public void onExportPage(TaskManager.TaskMode taskMode) {
                    taskManager.startTask(taskMode, false);
                }
            });
            actionModeHandler.setOnSelectionListener(new ActionHandlerSelectListener(this, browserController, taskManager));
        }
        // Reloaded on every resume, at the controller's current page, before the flush request,
        // update and showPages.
        BrowserModel.getInstance().load(this, browserController.getPageNumber(false), false);
        browserController.setRequestFlush(true);
        browserController.update();
        browserController.showPages();
    }

    /** The file manager answers the export folder as "file_path". */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful answer to request 1005 passes a folder on; any other result is
        // ignored.
        if (requestCode == 1005 && resultCode == RESULT_OK) {
            exportController.confirmExportFormat(data.getStringExtra("file_path"));
        }
    }
}

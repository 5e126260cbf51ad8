/*
 * Reacts to ActionModeHandler selection events in the page browser, driving BrowserController and
 * TaskManager for the delete, export, drag and select-all actions. The select-all toggle state
 * lives in the private 'select' SharedPreferences under 'isSelectAllMode' rather than only in
 * memory. It is reset to false on construction and on every mode change, and each select-all click
 * flips it.
 */
package com.lornevan.enote.notepad.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.MenuItem;

import com.lornevan.enote.notepad.R;
import com.lornevan.enote.notepad.browser.task.TaskManager;
import com.lornevan.enote.notepad.logic.model.browser.BrowserModel;
import com.lornevan.enote.notepad.ui.ActionModeHandler;
import com.lornevan.enote.notepad.umeng.UmengAgent;

/**
 * 批量管理编辑状态改变
 *
 */
public class ActionHandlerSelectListener implements
        ActionModeHandler.SelectionListener {

    private boolean isSelectAllMode;
    private Context context;
    private BrowserController browserController;
    private TaskManager taskManager;
    private SharedPreferences sharedPreferences;

    public ActionHandlerSelectListener(Context context,
                                       BrowserController browserController, TaskManager taskManager) {
        this.context = context;
        this.browserController = browserController;
        this.taskManager = taskManager;
        // The field is always null in a new instance, so this branch always runs: it opens the
        // preferences and writes false, and each new listener starts with select-all off.
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("select", Context.MODE_PRIVATE);
            sharedPreferences.edit().putBoolean("isSelectAllMode", false).commit();
        }
    }

    public void onSelectionModeChange(int currMode, int prevMode) {
        // 2: selection mode ended, 1: drag mode entered
        if (currMode == 2) {
            browserController.exitSelectMode(true);
        } else if (currMode == 1) {
            BrowserModel.getInstance().clearExpandedNumbers();
            browserController.setRequestFlush(true);
            browserController.setGridEnabled(false);
            taskManager.startTask(TaskManager.TaskMode.DRAG, false);
        }
        // Because of this reset, the first select-all click after any mode change selects every
        // page rather than deselecting.
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean("isSelectAllMode", false).commit();
        }
    }

    /**
     * Needed for Context.getDrawable, which requires API level 21.
     */
    @SuppressLint("NewApi")
    public void onActionItemClicked(MenuItem item) {
        BrowserModel browserModel = BrowserModel.getInstance();

        int id = item.getItemId();
        if (id == R.id.action_confirm_delete) {
            browserController.setRequestFlush(true);
            browserController.setFilterMarkMode(false);
            BrowserModel.getInstance().clearExpandedNumbers();
            taskManager.startTask(TaskManager.TaskMode.DELETE, false);
            // The label is the selected-page count as text, for example '3' when three pages are
            // selected.
            int count = browserModel.getSelectedPages().size();
            UmengAgent.onEvent(context,
                    "delete_page_count", String.valueOf(count));

        } else if (id == R.id.action_export) {
            taskManager.startTask(TaskManager.TaskMode.EXPORT, true);

        } else if (id == R.id.action_select_all) {
            if (sharedPreferences != null) {
                // The stored flag overrides the in-memory field, which keeps the toggle in step
                // with the resets made in onSelectionModeChange.
                isSelectAllMode = sharedPreferences.getBoolean("isSelectAllMode", false);
            }
            // When off, the click selects all pages, switches the item to its deselect icon and
            // title, and stores true. When on, it does the reverse and stores false.
            if (!isSelectAllMode) {
                item.setIcon(context.getDrawable(R.drawable.ic_action_select_all_no));
                item.setTitle(context.getString(R.string.action_select_all_no));
                browserController.selectAllPages();
                sharedPreferences.edit().putBoolean("isSelectAllMode", true).commit();
            } else {
                item.setIcon(context.getDrawable(R.drawable.ic_action_select_all));
                item.setTitle(context.getString(R.string.label_select_all));
                browserController.cancelSelectAllPages();
                sharedPreferences.edit().putBoolean("isSelectAllMode", false).commit();
            }
        } else if (id == R.id.drag_cancel) {
            BrowserModel.getInstance().clearExpandedNumbers();
            browserController.cancelDrag();
        }
    }

}

/*
 * Shows the clashing name as the message and on one button, and the free name on the other. Either
 * button passes its name to the listener, and the buttons send the fields as they are at click
 * time, null if unset. The task mode is only stored here for the caller to read back. Closing the
 * dialog is left to the caller.
 */
package com.lornevan.enote.notepad.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornevan.enote.notepad.browser.task.TaskManager;

/**
 * The export target already exists: the user overwrites it (the listener gets the original name)
 * or takes the suggested new name.
 */
public class ExportConverDialog extends Dialog {

    public interface OnConfirmExportConverListener {
        void onConfirmExportConver(String converName);
    }

    private final TextView messageText;
    private final Button overwriteButton;
    private final Button renameButton;
    /**
     * Not read by this class; held for getTaskMode.
     */
    private TaskManager.TaskMode taskMode;
    private String message;
    private String renameMsg;
    private OnConfirmExportConverListener listener;

    public ExportConverDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        messageText = new TextView(context);
        root.addView(messageText);
        overwriteButton = new Button(context);
        overwriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Overwriting passes the existing name set by setMessage.
                confirm(message);
            }
        });
        root.addView(overwriteButton);
        renameButton = new Button(context);
        renameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm(renameMsg);
            }
        });
        root.addView(renameButton);
        setContentView(root);
    }

    private void confirm(String name) {
        if (listener != null) {
            // The dialog stays open after a choice.
            listener.onConfirmExportConver(name);
        }
    }

    public void setOnConfirmExportConverListener(OnConfirmExportConverListener listener) {
        this.listener = listener;
    }

    public void setTaskMode(TaskManager.TaskMode taskMode) {
        this.taskMode = taskMode;
    }

    public TaskManager.TaskMode getTaskMode() {
        return taskMode;
    }

    /** The existing name, offered for overwriting. */
    public void setMessage(String message) {
        this.message = message;
        messageText.setText(message);
        // The same text serves as the message and as the overwrite button's label.
        overwriteButton.setText(message);
    }

    /** The free name offered instead. */
    public void setRenameMsg(String renameMsg) {
        this.renameMsg = renameMsg;
        renameButton.setText(renameMsg);
    }
}

/*
 * Shows an alert with the export message, a line break and the exported file's path.
 */
package com.lornevan.enote.notepad.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.lornevan.enote.notepad.R;

/**
 * Tells where the exported file was written.
 */
public class ExportFinishDialog extends AlertDialog {

    public ExportFinishDialog(Context context, String exportFilePath) {
        super(context);
        setMessage(context.getString(R.string.pages_export_msg) + "\n" + exportFilePath);
        // With a null listener, the OK button only closes the dialog.
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), (OnClickListener) null);
    }
}

/*
 * Shows and dismisses the page-move dialog, holding only the most recent MovePageDialog.
 */
package com.lornevan.enote.notepad.browser;

import android.content.Context;

import com.lornevan.enote.notepad.ui.dialog.MovePageDialog;

public class MoveController {

    private MovePageDialog movePageDialog;
    private Context context;

    public MoveController(Context context) {
        this.context = context;
    }

    public void showMoveDialog() {
        // A new dialog is built on every call and replaces the reference, so ensureDialogDismissed
        // reaches only the latest one.
        movePageDialog = new MovePageDialog(context);
        movePageDialog.show();
    }

    public void ensureDialogDismissed() {
        if (movePageDialog != null) {
            movePageDialog.dismiss();
        }
    }
}

package com.lornevan.enote.notepad.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * A plain dialog without title or dimming that can be placed at an offset from the top-left
 * corner of the screen.
 */
public class EasyDialog extends Dialog {

    private int x;
    private int y;
    private boolean positioned;

    public EasyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            applyPosition(window);
        }
    }

    /** Places the dialog x, y pixels from the top-left corner. */
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        this.positioned = true;
        Window window = getWindow();
        if (window != null) {
            applyPosition(window);
        }
    }

    private void applyPosition(Window window) {
        if (!positioned) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.x = x;
        lp.y = y;
        window.setAttributes(lp);
    }
}

package com.lornevan.enote.notepad.widget;

import android.content.Context;

import com.lornevan.enote.notepad.R;
import com.elnovex.widget.ui.InsertNodeValidCheck;

/**
 * Tells the user why a paste onto the page was refused when it would pass the number of pictures a
 * page may hold (flag 1, or 3 for pictures and text blocks).
 */
public class InkNodeInsertListener implements InsertNodeValidCheck {

    private final Context context;

    public InkNodeInsertListener(Context context) {
        this.context = context;
    }

    @Override
    public void checkNodeInsertValid(int flag) {
        if (flag == 1 || flag == 3) {
            ENoteToast.show(context, R.string.insert_image_count);
        }
    }
}

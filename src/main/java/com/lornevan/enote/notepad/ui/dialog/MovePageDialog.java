package com.lornevan.enote.notepad.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lornevan.enote.notepad.logic.model.been.PageInfo;
import com.lornevan.enote.notepad.logic.model.browser.BrowserModel;
import com.lornevan.enote.notepad.logic.model.browser.DragMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Moves the selected pages in front of the page number typed (after the last page when it is
 * larger than the page count): the pages are reordered in the browser model and their files
 * renamed to their new numbers.
 */
public class MovePageDialog extends Dialog {

    private final EditText numberText;

    public MovePageDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        numberText = new EditText(context);
        numberText.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(numberText);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = numberText.getText().toString().trim();
                if (text.length() > 0 && movePages(getContext(), parseNumber(text))) {
                    dismiss();
                }
            }
        });
        root.addView(confirm);
        setContentView(root);
    }

    /** The field takes digits only, so a number too large for an int is past the last page. */
    private static int parseNumber(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    /** False when nothing is selected or the target is not a page number. */
    public static boolean movePages(Context context, int targetNumber) {
        BrowserModel model = BrowserModel.getInstance();
        List<PageInfo> pages = model.getPages();
        List<PageInfo> moved = new ArrayList<PageInfo>(model.getSelectedPages().values());
        if (moved.isEmpty() || targetNumber < 1) {
            return false;
        }
        PageInfo target = targetNumber <= pages.size() ? pages.get(targetNumber - 1) : null;
        model.movePages(moved, target);
        DragMode dragMode = DragMode.getInstance();
        dragMode.adjustData();
        for (Map.Entry<PageInfo, File> entry : dragMode.getDragPageData().entrySet()) {
            new File(entry.getKey().getPagePath()).renameTo(entry.getValue());
        }
        dragMode.cleaerDragData();
        model.load(context, moved.get(0).getPageNumber(), false);
        return true;
    }
}

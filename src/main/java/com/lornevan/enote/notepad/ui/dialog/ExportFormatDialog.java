/*
 * Builds a name field, a path label and three radio buttons, one per export TaskMode, with PDF
 * checked first. Each button's view id is its mode's ordinal, and getSelectedMode maps the checked
 * button back to a mode that way. On OK the listener gets that mode; callers then read the typed
 * name, and getExportFullName adds the extension that matches the mode. The dialog does not close
 * itself.
 */
package com.lornevan.enote.notepad.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lornevan.enote.notepad.browser.task.TaskManager;

/**
 * Asks for the export name and format (PDF, image or Word) of the selected pages; the confirm
 * button hands the chosen format to the listener.
 */
public class ExportFormatDialog extends Dialog {

    public interface OnConfirmExportFormatListener {
        void onConfirmExportFormat(TaskManager.TaskMode taskMode);
    }

    private final EditText nameText;
    private final TextView pathText;
    private final RadioGroup formatGroup;
    private OnConfirmExportFormatListener listener;

    public ExportFormatDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        nameText = new EditText(context);
        nameText.setSingleLine(true);
        root.addView(nameText);
        pathText = new TextView(context);
        root.addView(pathText);
        formatGroup = new RadioGroup(context);
        addFormat(context, TaskManager.TaskMode.EXPORT_PDF, "PDF");
        addFormat(context, TaskManager.TaskMode.EXPORT_IMAGE, "PNG");
        addFormat(context, TaskManager.TaskMode.EXPORT_IMAGE_TO_WORD, "Word");
        // Works because addFormat gave each button its mode's ordinal as its view id.
        formatGroup.check(TaskManager.TaskMode.EXPORT_PDF.ordinal());
        root.addView(formatGroup);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirmExportFormat(getSelectedMode());
                }
            }
        });
        root.addView(confirm);
        setContentView(root);
    }

    private void addFormat(Context context, TaskManager.TaskMode mode, String label) {
        RadioButton button = new RadioButton(context);
        // Ordinals are unique within the enum, so each button gets a distinct id.
        button.setId(mode.ordinal());
        button.setText(label);
        formatGroup.addView(button);
    }

    public TaskManager.TaskMode getSelectedMode() {
        // -1 when nothing is checked; no mode has that ordinal, so the loop falls through to PDF.
        int id = formatGroup.getCheckedRadioButtonId();
        for (TaskManager.TaskMode mode : TaskManager.TaskMode.values()) {
            if (mode.ordinal() == id) {
                return mode;
            }
        }
        return TaskManager.TaskMode.EXPORT_PDF;
    }

    public void setOnConfirmExportListener(OnConfirmExportFormatListener listener) {
        this.listener = listener;
    }

    public void setExportName(String name) {
        nameText.setText(name);
    }

    public void setExportPath(String path) {
        // Shown only; this class never reads the path back.
        pathText.setText(path);
    }

    public boolean exportNameIsNull() {
        // True when the field is empty or holds only spaces.
        return nameText.getText().toString().trim().length() == 0;
    }

    /** The name typed, without spaces around it. */
    public String getExportName(TaskManager.TaskMode taskMode) {
        return nameText.getText().toString().trim();
    }

    /** The name with the extension of the format: .pdf, .png or .docx. */
    public String getExportFullName(TaskManager.TaskMode taskMode) {
        String name = getExportName(taskMode);
        // "notes" with EXPORT_IMAGE_TO_WORD gives "notes.docx"; any mode outside the three returns
        // the bare name.
        if (TaskManager.TaskMode.EXPORT_PDF == taskMode) {
            return name + ".pdf";
        } else if (TaskManager.TaskMode.EXPORT_IMAGE == taskMode) {
            return name + ".png";
        } else if (TaskManager.TaskMode.EXPORT_IMAGE_TO_WORD == taskMode) {
            return name + ".docx";
        }
        return name;
    }
}

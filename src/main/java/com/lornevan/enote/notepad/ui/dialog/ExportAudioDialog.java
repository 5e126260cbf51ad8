/*
 * Collects a file name in a single-line field and, on OK, joins it to a folder chosen by the mode.
 * MODE_MODIFY uses the folder from setAudioPath and reports the audio node; any other mode uses
 * the folder of the path given to setExportPath and reports the original file path. confirm reads
 * the fields these setters fill, so they must run first. The dialog does not close itself on
 * confirm, which leaves the caller to check exportNameIsNull and dismiss.
 */
package com.lornevan.enote.notepad.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elnovex.eink.data.AudioNode;

import java.io.File;

/**
 * Names an audio recording. Mode 1 exports the recording (setOriName(String) is its file,
 * setExportPath the proposed target); mode 2 renames the recording of an audio node inside the
 * folder given by setAudioPath. The name field holds the file name only.
 */
public class ExportAudioDialog extends Dialog {

    public static final int MODE_EXPORT = 1;
    public static final int MODE_MODIFY = 2;

    public interface OnConfirmExportAudioListener {
        void onConfirmExportAudio(String originAudioPath, String exportPath);
    }

    public interface OnConfirmModifyNameListener {
        void onConfirmModify(AudioNode audioNode, String export);
    }

    /**
     * Fixed at construction; only MODE_MODIFY is tested, and every other value acts as
     * MODE_EXPORT.
     */
    private final int mode;
    private final EditText nameText;
    private String exportFolder;
    private String audioPath;
    private String oriPath;
    private AudioNode oriNode;
    private OnConfirmExportAudioListener exportListener;
    private OnConfirmModifyNameListener modifyListener;

    public ExportAudioDialog(Context context, int mode) {
        super(context);
        this.mode = mode;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        nameText = new EditText(context);
        nameText.setSingleLine(true);
        root.addView(nameText);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        root.addView(confirm);
        setContentView(root);
    }

    private void confirm() {
        if (mode == MODE_MODIFY) {
            if (modifyListener != null) {
                // Joins folder, separator and trimmed name: folder "dir" and the typed name "
                // take2.wav " give "dir/take2.wav" where the separator is '/'.
                modifyListener.onConfirmModify(oriNode, audioPath + File.separator + getExportName());
            }
        } else if (exportListener != null) {
            exportListener.onConfirmExportAudio(oriPath, exportFolder + File.separator + getExportName());
        }
    }

    public void setOnConfirmExportListener(OnConfirmExportAudioListener listener) {
        this.exportListener = listener;
    }

    public void setOnConfirmModifyListener(OnConfirmModifyNameListener listener) {
        this.modifyListener = listener;
    }

    /** The proposed export file: its folder is kept, its name goes into the name field. */
    public void setExportPath(String path) {
        File file = new File(path);
        // Splits the proposal: "dir/rec.wav" keeps "dir" as the folder and puts "rec.wav" in the
        // field for editing.
        exportFolder = file.getParent();
        nameText.setText(file.getName());
    }

    /** The folder the renamed recording stays in. */
    public void setAudioPath(String path) {
        this.audioPath = path;
    }

    public void setOriName(String originAudioPath) {
        this.oriPath = originAudioPath;
    }

    public void setOriName(AudioNode audioNode) {
        this.oriNode = audioNode;
        // Only the last path part of the node's audio name is shown.
        nameText.setText(new File(audioNode.getAudioName()).getName());
    }

    public boolean exportNameIsNull() {
        // True for an empty field or one holding only spaces, since the name is trimmed.
        return getExportName().length() == 0;
    }

    public String getExportName() {
        return nameText.getText().toString().trim();
    }
}

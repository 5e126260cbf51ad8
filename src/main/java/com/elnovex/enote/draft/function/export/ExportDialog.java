/*
 * Shows the document's name with a PDF button and a TXT button. A click on either builds an
 * ExportFileInfo from mPath, the document's name and the chosen format, starts an ExportAction on
 * the activity's editor, and closes the dialog at once. The export finishes after the dialog is
 * gone. Its onPostExecute logs the target file and shows a success or failure toast, depending on
 * whether a file came back.
 */
package com.elnovex.enote.draft.function.export;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnovex.enote.draft.ENoteWriterActivity;
import com.elnovex.enote.draft.enote.DocumentInfo;
import com.elnovex.enote.draft.util.Log;
import com.elnovex.enote.draft.widget.EnoteToast;

import java.io.File;

/**
 * Asks in which format the draft goes to the folder picked on the export screen, then exports it.
 */
public class ExportDialog extends Dialog implements View.OnClickListener {
    private final ENoteWriterActivity mActivity;
    private final DocumentInfo mDocInfo;
    private final String mPath;
    private final Button mPdf;
    private final Button mTxt;

    public ExportDialog(ENoteWriterActivity activity, DocumentInfo docInfo, String path) {
        super(activity);
        mActivity = activity;
        mDocInfo = docInfo;
        mPath = path;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText(docInfo.getFileName());
        content.addView(title);
        mPdf = new Button(activity);
        mPdf.setText("PDF");
        mPdf.setOnClickListener(this);
        content.addView(mPdf);
        mTxt = new Button(activity);
        mTxt.setText("TXT");
        mTxt.setOnClickListener(this);
        content.addView(mTxt);
        setContentView(content);
    }

    @Override
    public void onClick(View v) {
        final ExportFileInfo info = new ExportFileInfo();
        info.setParentPath(mPath);
        info.setName(mDocInfo.getFileName());
        // Any click other than on the TXT button exports PDF; only the two buttons use this
        // listener.
        info.setExportFormat(v == mTxt ? Media.ExportFormat.TXT : Media.ExportFormat.PDF);
        // Type 1 is stored in the info; ExportAction's export does not read it.
        info.setExportType(1);
        // The file is written in the background; the outcome is told when it is done.
        new ExportAction(mActivity.getEditor(), info) {
            @Override
            protected void onPostExecute(File file) {
                boolean ok = file != null;
                Log.d("ExportDialog", "export to " + info.getFile() + ": " + ok);
                // ExportAction returns null on every failure, so a null file means the export
                // failed.
                EnoteToast.show(ok ? "导出成功" : "导出失败");
            }
        }.execute();
        // Dismissing right after execute does not stop the task, which keeps its own reference to
        // the editor.
        dismiss();
    }
}

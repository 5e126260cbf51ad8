/*
 * Connects the analysis screen's text box to the shared NoteAnalyzer results. The constructor
 * binds the recogniser, and showAnalysisText fills the box from the results. Save, copy and share
 * then work on the box's current text, so user edits count. contrastStroke maps a cursor position
 * to a result index, paints that character's strokes in red over a copy of
 * PageContentImage.page_bitmap and offers its candidates. open hands content to an ExportTask and,
 * on success, views the exported file from the share folder.
 */
package com.lornevan.enote.notepad.editor.strokes_analysis;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lornevan.enote.notepad.R;
import com.lornevan.enote.notepad.app.PathDef;
import com.lornevan.enote.notepad.editor.strokes_analysis.analyzer.AnalysisResult;
import com.lornevan.enote.notepad.editor.strokes_analysis.analyzer.NoteAnalyzer;
import com.lornevan.enote.notepad.editor.strokes_analysis.task.ExportTask;
import com.lornevan.enote.notepad.logic.data.AnalysisResultWriter;
import com.lornevan.enote.notepad.logic.model.PageModel;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;
import com.lornevan.enote.notepad.widget.NoteFreeInputEditText;
import com.elnovex.eink.data.StrokesNode;

import java.io.File;

/**
 * The actions of the analysis screen on the recognised text: show it, keep it with the page,
 * copy, share, open it as a document, and show which strokes a character was read from.
 */
public class AnalysisController {
    private final Activity activity;
    private final View rootView;
    private final NoteFreeInputEditText editText;

    public AnalysisController(Activity activity, View rootView, NoteFreeInputEditText editText) {
        this.activity = activity;
        this.rootView = rootView;
        this.editText = editText;
        // Binding here, when the controller is made, means the recogniser exists before analysis
        // asks for it; attach does nothing when a recogniser is already set.
        NoteAnalyzer.getInstance().attach(activity);
    }

    public void showAnalysisText() {
        editText.setText(NoteAnalyzer.getInstance().getResultText());
    }

    public void saveAanlysisResult() {
        PageInfo pageInfo = PageModel.curentPageInfo();
        // The page's analysis becomes the box's text with any corrections. AnalysisResultWriter
        // then rewrites it into the page file.
        pageInfo.setAnalysisResult(editText.getText());
        AnalysisResultWriter.saveAnalysisResult(activity, pageInfo);
    }

    public void copy() {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, editText.getText()));
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, editText.getText());
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /** Writes the text to a document and opens it in a word processor. */
    public void open(String content) {
        ExportTask task = new ExportTask(activity);
        task.setCallBack(new ExportTask.ExportCallBack() {
            @Override
            public void completeExport(boolean result) {
                if (!result) {
                    Toast.makeText(activity, R.string.pages_share_exception, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // This path has to name the file ExportTask writes, because the callback rebuilds
                // it from PathDef.SHARE_PATH and ExportTask.FILE_NAME.
                intent.setDataAndType(Uri.fromFile(new File(PathDef.SHARE_PATH, ExportTask.FILE_NAME)),
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                activity.startActivity(intent);
            }
        });
        task.execute(content);
    }

    /**
     * Shows the strokes of the character before the cursor over the page image and offers that
     * character's candidates.
     */
    public void contrastStroke(int cursor) {
        // The cursor stands after the character it follows, so cursor - 1 is the character before
        // it. With cursor 0 the index is -1, getResult returns null and nothing happens. Typed
        // characters and line breaks carry no strokes and are skipped too.
        AnalysisResult result = NoteAnalyzer.getInstance().getResult(cursor - 1);
        if (result == null || result.getStrokes().isEmpty()) {
            return;
        }
        Bitmap page = PageContentImage.page_bitmap;
        if (page != null && !page.isRecycled()) {
            // Drawing goes onto a mutable copy, so the shared page bitmap stays unmarked for the
            // next character.
            Bitmap contrast = page.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(contrast);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.RED);
            paint.setStrokeWidth(4);
            for (StrokesNode stroke : result.getStrokes()) {
                float[] p = stroke.getPoints();
                // Points are x,y pairs, and each segment joins the previous pair to the current
                // one. For example, 6 values draw (p0,p1)-(p2,p3) and (p2,p3)-(p4,p5); fewer than
                // 4 values draw nothing.
                for (int i = 2; p != null && i + 1 < p.length; i += 2) {
                    canvas.drawLine(p[i - 2], p[i - 1], p[i], p[i + 1], paint);
                }
            }
            ((ImageView) rootView.findViewById(R.id.strokes_image)).setImageBitmap(contrast);
        }
        // The candidates cover the one character from cursor - 1 to cursor, and they are offered
        // even when no page image was drawn.
        if (result.getCandidates().length > 0) {
            editText.showAnalyzerCandidates(cursor - 1, cursor, result.getCandidates());
        }
    }
}

/*
 * Exports the editor's paragraphs to the file that ExportFileInfo names, either in the background
 * through execute or by a direct call to export. export first creates the parent folder, then uses
 * writeText for TXT and writePdf for every other format; any exception gives a null result.
 * writePdf lays the paragraphs out from the top of A4 pages, two ROW heights each. drawHandwriting
 * draws each character's strokes in the first row, and the text line is printed 14 points below
 * that row's bottom.
 */
package com.elnovex.enote.draft.function.export;

import android.os.AsyncTask;
import android.text.Editable;

import com.elnovex.enote.draft.enote.EnoteEditor;
import com.elnovex.enote.draft.util.Log;
import com.elnovex.pennable.enote.content.Paragraph;
import com.elnovex.pennable.enote.content.Paragraphs;
import com.elnovex.widget.inkBrowser.gvt.enote.WordSpan;
import com.itextpdf.text.Document;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes the draft out as a file. As PDF each paragraph is a row of handwriting, every character
 * drawn from its strokes scaled into the row, with its recognised text beneath; as text only the
 * recognised text is written.
 */
public class ExportAction extends AsyncTask<Void, Void, File> {
    private static final String TAG = "ExportAction";
    /**
     * Height in PDF points of one handwriting row and the side of each character box; each
     * paragraph takes two of these.
     */
    private static final float ROW = 36f;
    /**
     * Space left free at the top and bottom of each page; it is also the left edge where rows
     * start.
     */
    private static final float MARGIN = 36f;

    private final EnoteEditor mEditor;
    private final ExportFileInfo mInfo;

    public ExportAction(EnoteEditor editor, ExportFileInfo info) {
        mEditor = editor;
        mInfo = info;
    }

    @Override
    protected File doInBackground(Void... params) {
        return export();
    }

    /** Writes the file now, on the calling thread; returns it, or null when writing failed. */
    public File export() {
        Paragraphs paragraphs = mEditor.getEnoteLayout().getParagraphs();
        File out = mInfo.getFile();
        File parent = out.getParentFile();
        // If mkdirs fails on a missing folder, the export ends before any file is opened.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            Log.e(TAG, "cannot create " + parent);
            return null;
        }
        try {
            if (mInfo.getExportFormat() == Media.ExportFormat.TXT) {
                writeText(paragraphs, out);
            } else {
                writePdf(paragraphs, out);
            }
            return out;
        } catch (Exception e) {
            Log.e(TAG, "export failed: " + e);
            return null;
        }
    }

    private void writeText(Paragraphs paragraphs, File out) throws IOException {
        try (FileWriter w = new FileWriter(out)) {
            for (int i = 0; i < paragraphs.count(); i++) {
                // Element 0 of the paragraph's editables holds its recognised text. Each paragraph
                // ends with a newline, so an empty paragraph gives an empty line.
                w.write(paragraphs.getParagraph(i).getEditable()[0].toString());
                w.write('\n');
            }
        }
    }

    private void writePdf(Paragraphs paragraphs, File out) throws Exception {
        Document document = new Document(PageSize.A4);
        FileOutputStream fos = new FileOutputStream(out);
        // Set only after document.close succeeds; the finally block deletes the partial file when
        // it is still false.
        boolean done = false;
        try {
            PdfWriter writer = PdfWriter.getInstance(document, fos);
            document.open();
            BaseFont font = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, BaseFont.NOT_EMBEDDED);
            PdfContentByte cb = writer.getDirectContent();
            // PDF y grows upward, so the first row starts at the page height less MARGIN, and y
            // falls with each paragraph. A4 is 842 points high, so top is 806.
            float top = PageSize.A4.getHeight() - MARGIN;
            float y = top;
            for (int i = 0; i < paragraphs.count(); i++) {
                // A new page starts when a paragraph's two rows would reach below the bottom
                // margin. With top 806 and 72 points per paragraph, y is 86 after ten paragraphs,
                // and 86 - 72 = 14 < 36, so the eleventh paragraph opens a new page.
                if (y - 2 * ROW < MARGIN) {
                    document.newPage();
                    y = top;
                }
                Paragraph p = paragraphs.getParagraph(i);
                Editable[] e = p.getEditable();
                // Strokes come from element 1 when it exists; a paragraph with only one editable
                // draws from element 0.
                drawHandwriting(cb, e.length > 1 ? e[1] : e[0], MARGIN, y - ROW);
                cb.beginText();
                cb.setFontAndSize(font, 12);
                // The text baseline sits 14 points under the handwriting row, inside the
                // paragraph's second ROW.
                cb.setTextMatrix(MARGIN, y - ROW - 14);
                // Characters the font cannot show are dropped first.
                cb.showText(printable(e[0].toString()));
                cb.endText();
                y -= 2 * ROW;
            }
            document.close();
            done = true;
        } finally {
            try {
                fos.close();
            } catch (IOException ignored) {
            }
            if (!done) {
                // Runs after the stream is closed; the exception still reaches export, which
                // returns null.
                out.delete();
            }
        }
    }

    /** Each character's pen points, scaled to fit a ROW-high box, one box after another. */
    private void drawHandwriting(PdfContentByte cb, Editable stroke, float x, float baseY) {
        // Each WordSpan is drawn as one character. Spans without stroke data are skipped and take
        // no box.
        WordSpan[] words = stroke.getSpans(0, stroke.length(), WordSpan.class);
        for (WordSpan w : words) {
            if (w.getStrokeData() == null) {
                continue;
            }
            android.graphics.RectF box = new android.graphics.RectF();
            w.getStrokeData().getBounds(box);
            // Scaling by the larger side keeps the character's proportions inside a (ROW -
            // 4)-point square. For example, bounds 64 wide and 32 high give a scale of 32 / 64 =
            // 0.5. Bounds of zero size keep a scale of 1.
            float size = Math.max(box.width(), box.height());
            float scale = size > 0 ? (ROW - 4) / size : 1f;
            float[] pts = w.getStrokeData().getPoints();
            // Points are x,y pairs, and a trailing odd value is ignored. The first pair starts the
            // path and each later pair extends it with a line.
            for (int k = 0; k + 1 < pts.length; k += 2) {
                float px = x + (pts[k] - box.left) * scale;
                // Stroke y grows downward while PDF y grows upward, so the offset from the top of
                // the bounds is subtracted from the row's top less 2 points.
                float py = baseY + ROW - 2 - (pts[k + 1] - box.top) * scale;
                if (k == 0) {
                    cb.moveTo(px, py);
                } else {
                    cb.lineTo(px, py);
                }
            }
            cb.stroke();
            // Each character with strokes moves the next box ROW points to the right.
            x += ROW;
        }
    }

    /** The characters the built-in font can show. */
    private static String printable(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            // Keeps char codes 32 to 255 and drops control characters and anything above that
            // range, such as Chinese characters, which then print as nothing.
            if (c >= 32 && c < 256) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}

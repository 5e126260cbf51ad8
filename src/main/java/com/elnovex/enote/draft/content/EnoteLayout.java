/*
 * Keeps the draft as a paragraph tree whose nodes all share one attributes object for size, text
 * size and line height, and saves it to, or loads it from, one entry of an eoxml container file.
 * The constructor and reset leave a single empty paragraph. openFile builds a new tree and
 * replaces the current one only after reading succeeds. saveFile writes the whole tree to memory
 * first, then stores those bytes as the entry. The entry holds the paragraph count; then, for each
 * paragraph, its text row, its stroke row and its word spans, each span given as start, end and a
 * float point array.
 */
package com.elnovex.enote.draft.content;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;

import com.elnovex.pennable.content.ink.InkFactory;
import com.elnovex.pennable.content.ink.Strokes;
import com.elnovex.pennable.enote.content.Paragraphs;
import com.elnovex.util.eoxml.EoxmlFactory;
import com.elnovex.util.eoxml.EoxmlReader;
import com.elnovex.util.eoxml.EoxmlWriter;
import com.elnovex.widget.inkBrowser.gvt.enote.ParagraphEditable;
import com.elnovex.widget.inkBrowser.gvt.enote.ParagraphNode;
import com.elnovex.widget.inkBrowser.gvt.enote.ParagraphsAttributes;
import com.elnovex.widget.inkBrowser.gvt.enote.ParagraphsNode;
import com.elnovex.widget.inkBrowser.gvt.enote.Peditable;
import com.elnovex.widget.inkBrowser.gvt.enote.WordSpan;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * The draft document laid out for the editor: its paragraphs (each a text row and a handwriting
 * row) over the editor's width, read from and written to the draft file. In the file each
 * paragraph keeps its text and, for every handwritten character, the pen points it was written with.
 */
public class EnoteLayout {
    /**
     * Entry name inside the container; openFile and saveFile must use the same name, or saved
     * drafts would not open.
     */
    static final String ENTRY_CONTENT = "draft/content.data";
    private static final String APP_NAME = "draft";

    private ParagraphsNode mParagraphs;
    private final ParagraphsAttributes mAttributes;

    public EnoteLayout(int width, int height) {
        // Both sizes are clamped to at least 1, so a view that has not been measured yet (0 by 0)
        // still gets a 1 by 1 layout.
        mAttributes = new ParagraphsAttributes(Math.max(width, 1), Math.max(height, 1),
                ParagraphsAttributes.DEFAULT_TEXT_SIZE, ParagraphsAttributes.DEFAULT_LINE_HEIGHT);
        // Starts in mode 1, the same as the editor's default mode, with one empty paragraph so the
        // cursor has somewhere to sit.
        mParagraphs = newParagraphs(1);
        mParagraphs.addParagraph(new ParagraphNode());
    }

    /**
     * Every node made here gets the same mAttributes object, so a size change through
     * setLayoutSize reaches whichever node is current.
     */
    private ParagraphsNode newParagraphs(int mode) {
        ParagraphsNode p = new ParagraphsNode();
        p.setParagraphsAttributes(mAttributes);
        p.setMode(mode);
        return p;
    }

    public Paragraphs getParagraphs() {
        return mParagraphs;
    }

    public ParagraphsNode getParagraphsNode() {
        return mParagraphs;
    }

    public ParagraphsAttributes getAttributes() {
        return mAttributes;
    }

    public void setLayoutSize(int width, int height) {
        // The attributes are set on the node again and it is laid out anew, so line breaks follow
        // the new width.
        mAttributes.setLayoutSize(Math.max(width, 1), Math.max(height, 1));
        mParagraphs.setParagraphsAttributes(mAttributes);
        mParagraphs.relayout();
    }

    /** Clears the document to one empty paragraph. */
    public void reset() {
        // The current mode is kept, so a draft cleared while showing text only stays in mode 0.
        int mode = mParagraphs.getMode();
        mParagraphs = newParagraphs(mode);
        mParagraphs.addParagraph(new ParagraphNode());
    }

    /**
     * Reads the draft file; a file that does not exist yet opens as an empty draft.
     */
    public void openFile(Context context, String path, String password) throws IOException {
        // Reads into a separate node; if anything below throws, mParagraphs still holds the
        // previous document.
        ParagraphsNode paragraphs = newParagraphs(mParagraphs.getMode());
        File file = new File(path);
        if (file.exists()) {
            EoxmlReader reader = EoxmlFactory.getReader(file);
            try {
                byte[] data = reader.read(ENTRY_CONTENT);
                // A container without the content entry is rejected instead of opening as an empty
                // draft.
                if (data == null) {
                    throw new IOException("not a draft: " + path);
                }
                readParagraphs(new DataInputStream(new ByteArrayInputStream(data)), paragraphs);
            } finally {
                reader.close();
            }
        }
        // A missing file or a stored count of 0 still gives one empty paragraph.
        if (paragraphs.count() == 0) {
            paragraphs.addParagraph(new ParagraphNode());
        }
        // The freshly loaded tree counts as unchanged until the user edits it.
        paragraphs.setModified(false);
        mParagraphs = paragraphs;
    }

    /** Writes the draft file. */
    public void saveFile(String path, String password) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent directories are created; this fails only when they are absent and mkdirs
        // returns false.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        // Everything is serialized into memory first, so an error in writeParagraphs is thrown
        // before the container writer is opened.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        writeParagraphs(new DataOutputStream(bytes));
        EoxmlWriter writer = EoxmlFactory.getWriter(file, APP_NAME);
        try {
            writer.write(ENTRY_CONTENT, bytes.toByteArray());
        } finally {
            writer.close();
        }
        // The modified flag is cleared only when the write and close both finished without
        // throwing.
        mParagraphs.setModified(false);
    }

    private void writeParagraphs(DataOutputStream out) throws IOException {
        out.writeInt(mParagraphs.count());
        for (int i = 0; i < mParagraphs.count(); i++) {
            ParagraphNode p = (ParagraphNode) mParagraphs.getParagraph(i);
            // writeUTF throws UTFDataFormatException when a string's modified UTF-8 form is longer
            // than 65535 bytes, so that bounds each row's length.
            out.writeUTF(p.getTextEditable().toString());
            Editable stroke = p.getStrokeEditable();
            out.writeUTF(stroke.toString());
            // Each span is written as start, end, point count and then the floats; for example, a
            // span over 0..1 with 4 points writes 0, 1, 4 and four floats.
            WordSpan[] words = stroke.getSpans(0, stroke.length(), WordSpan.class);
            out.writeInt(words.length);
            for (WordSpan w : words) {
                out.writeInt(stroke.getSpanStart(w));
                out.writeInt(stroke.getSpanEnd(w));
                // A span without stroke data is saved with a point count of 0.
                float[] pts = w.getStrokeData() == null ? new float[0] : w.getStrokeData().getPoints();
                out.writeInt(pts.length);
                for (float f : pts) {
                    out.writeFloat(f);
                }
            }
        }
        out.flush();
    }

    /**
     * Must read fields in exactly the order writeParagraphs wrote them; any mismatch shifts every
     * later read.
     */
    private void readParagraphs(DataInputStream in, ParagraphsNode paragraphs) throws IOException {
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            Peditable text = Peditable.Factory.newInstance(in.readUTF());
            Peditable stroke = new ParagraphEditable(in.readUTF());
            int words = in.readInt();
            for (int j = 0; j < words; j++) {
                int start = in.readInt();
                int end = in.readInt();
                float[] pts = new float[in.readInt()];
                for (int m = 0; m < pts.length; m++) {
                    pts[m] = in.readFloat();
                }
                // Each span's flat point array is read back as one stroke, wrapped in a Strokes
                // set and merged, the same merge insertText applies to new input.
                Strokes strokes = InkFactory.newStrokes(InkFactory.newStroke(pts));
                stroke.setSpan(new WordSpan(InkFactory.mergerStorkes(strokes)), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ParagraphNode node = new ParagraphNode();
            node.setEditable(text, stroke);
            paragraphs.addParagraph(node);
            // Each loaded paragraph takes the tree's current mode.
            node.setMode(paragraphs.getMode());
        }
    }
}

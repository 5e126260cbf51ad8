/*
 * Holds a colour button for the selection bar. refreshView must run first to store the editor and
 * the selection; until then a click does nothing. A click opens a ColorPickerPopup, and the picked
 * colour goes to setColor. setColor goes through each paragraph from the selection's start index
 * to its end index and recolours the WordSpans in the selected part of each one's stroke editable.
 * It then marks the draft modified and redraws it.
 */
package com.elnovex.enote.draft.function.selection.style;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elnovex.enote.draft.enote.EnoteEditor;
import com.elnovex.enote.draft.enote.EnoteSelection;
import com.elnovex.pennable.enote.content.Paragraph;
import com.elnovex.widget.inkBrowser.gvt.enote.ParagraphNode;
import com.elnovex.widget.inkBrowser.gvt.enote.WordSpan;

/**
 * The selection bar's style part: picks a colour for the selected handwriting.
 */
public class SelectionStyleView extends LinearLayout implements View.OnClickListener {
    private final Button mColor;
    private EnoteEditor mEditor;
    private EnoteSelection mSelection;

    public SelectionStyleView(Context context) {
        this(context, null);
    }

    public SelectionStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mColor = new Button(context);
        mColor.setText("颜色");
        mColor.setOnClickListener(this);
        addView(mColor);
    }

    /** Nothing to decode ahead: the colour picker draws its own swatches. */
    public static void prepareData(Context context) {
    }

    public void refreshView(EnoteEditor editor, EnoteSelection selection) {
        mEditor = editor;
        mSelection = selection;
    }

    @Override
    public void onClick(View v) {
        if (mEditor == null || mSelection == null) {
            return;
        }
        // The popup opens at opaque black; the current colour of the selection is not read.
        ColorPickerPopup popup = new ColorPickerPopup(getContext(), v, 0xFF000000);
        popup.setOnColorChangedListener(new ColorPickerPopup.ColorChangedListener() {
            @Override
            public void colorChanged(int color) {
                setColor(color);
            }
        });
        popup.show();
    }

    /** Gives the selected handwriting the colour. */
    public void setColor(int color) {
        // mSelection is read directly, so refreshView must have run even when setColor is called
        // from outside the click.
        int a = mSelection.getStartPosition().getIndex();
        int b = mSelection.getEndPosition().getIndex();
        for (int i = a; i <= b; i++) {
            Paragraph p = mEditor.getParagraph(i);
            // Paragraphs that are not ParagraphNode have no stroke editable and are skipped.
            if (!(p instanceof ParagraphNode)) {
                continue;
            }
            Editable e = ((ParagraphNode) p).getStrokeEditable();
            // Only the first paragraph starts at the start offset, and only the last ends at the
            // end offset; the paragraphs between are coloured whole. For example, from (2,5) to
            // (4,3): paragraph 2 from offset 5 to its end, paragraph 3 whole, and paragraph 4 from
            // 0 to 3.
            int s = i == a ? mSelection.getStartPosition().getOffset() : 0;
            int t = i == b ? mSelection.getEndPosition().getOffset() : e.length();
            for (WordSpan w : e.getSpans(s, t, WordSpan.class)) {
                w.setStrokeColor(color);
            }
            ((ParagraphNode) p).updateBound();
        }
        // Marks the draft as changed and redraws it so that the new colour shows.
        mEditor.setModified(true);
        mEditor.invalidate();
    }
}

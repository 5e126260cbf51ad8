/*
 * An EditText that edits the text of one TextBoxNode placed inside a ScaleLayout. setShapeNode or
 * setTextContent loads the node's text and area, and reposition and transform keep the view's
 * layout params matched to a rectangle. getTextContent writes the edited text, line layout and
 * font back into a TextContent. A modified flag is set by text changes and moves and cleared after
 * loading, so callers can tell whether the node needs saving.
 */
package com.elnovex.widget.inkEditor.shapes;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.elnovex.util.LayoutUtil;
import com.elnovex.widget.ui.ScaleLayout;
import com.elnovex.utils.latest.Log;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.TextBoxNode;

public class SvgTextEditor extends EditText {

    public static final String TAG = "SvgTextEditor";

    public SvgTextEditor(Context context) {
        super(context, null);
    }

    public SvgTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SvgTextEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int after) {
        // Any text change, typed or set in code, marks the editor as modified.
        setModified(true);
    }

    public void setModified(boolean modified) {
        mModified = modified;
    }

    public boolean isModified() {
        // Nodes with STATUS_NEW always count as modified; a shape node must have been set before
        // this is called.
        return mModified || mShapeNode.mStatus == GraphicsNode.STATUS_NEW;
    }

    public void setShapeNode(TextBoxNode node) {
        // Content is loaded only when the node changes; passing null or the same node just stores
        // it and leaves the text alone.
        if (node != null && node != mShapeNode) {
            setTextColor(node.getTextColor());
            setTextContent(node.getTextContent());
            mShapeNode = node;
        } else {
            mShapeNode = node;
        }
    }

    public TextBoxNode getShapeNode() {
        return mShapeNode;
    }

    public void reposition(RectF newArea) {
        Rect area = mTmpRect;
        // Rounds each edge to the nearest pixel: (10.4, 20.6, 110.5, 70.2) gives left 10, top 21,
        // right 111 and bottom 70, so the width is 101 and the height 49.
        newArea.round(area);
        ScaleLayout.LayoutParams lp = (ScaleLayout.LayoutParams) getLayoutParams();
        if (lp == null) {
            return;
        }
        // Layout is requested and the flag set only when the position or size actually changes.
        if (lp.mX != area.left || lp.mY != area.top || lp.width != area.width() || lp.height != area.height()) {
            lp.mX = area.left;
            lp.mY = area.top;
            lp.width = area.width();
            lp.height = area.height();
            setLayoutParams(lp);
            setModified(true);
        }
    }

    public void transform(Matrix matrix) {
        if (matrix != null) {
            if (mShapeNode != null) {
                TextBoxNode shapeElement = mShapeNode;
                RectF area = shapeElement.getTextContent().mArea;
                // The node's stored area is mapped through the matrix into mTmpArea, so the node's
                // own rectangle is left unchanged.
                matrix.mapRect(mTmpArea, area);
                reposition(mTmpArea);
            }
        }
    }

    public void getTextContent(TextBoxNode.TextContent content) {
        ScaleLayout.LayoutParams lp = (ScaleLayout.LayoutParams) getLayoutParams();
        // The edit area comes from the layout params, so it reflects the last reposition rather
        // than the measured view.
        content.setEditArea(new RectF(lp.mX, lp.mY, lp.mX + lp.width, lp.mY + lp.height));
        Layout layout = getLayout();
        if (layout == null) {
            Log.w(TAG, "getTextContent(): getLayout() return null,");
            if (layout == null) {
                return;
            }
        }
        content.mContent = layout.getText().toString();
        content.mSpacingMult = layout.getSpacingMultiplier();
        content.mSpacingAdd = layout.getSpacingAdd();
        int lineCount = layout.getLineCount();
        // The arrays are allocated before the empty check, so empty text leaves the line data at
        // zero and the font fields unchanged.
        int[] starts = content.mLinesStart = new int[lineCount];
        float[] leftBottoms = content.mLinesLeftBottom = new float[2 * lineCount];

        if (content.mContent.length() == 0) {
            return;
        }
        float left = lp.mX;
        float top = lp.mY;
        for (int line = 0; line < lineCount; line++) {
            starts[line] = layout.getLineStart(line);
            int addr = 2 * line;
            // Each line stores x, then baseline y, offset by the view's origin: with params at
            // (100,50), a line left of 4 and a baseline of 30 give (104,80).
            leftBottoms[addr] = left + layout.getLineLeft(line);
            leftBottoms[addr + 1] = top + layout.getLineBaseline(line);
        }

        content.mFontFamily = mFontFamily;
        content.mFontSize = (int)getTextSize();
        int fontStyle = 0;
        if (getTypeface() != null) {
            fontStyle = getTypeface().getStyle();
        }
        TextPaint paint = getPaint();
        // Fake bold and text skew count as bold and italic, added to the typeface's own style.
        if (paint.isFakeBoldText()) {
            fontStyle |= Typeface.BOLD;
        }
        if (paint.getTextSkewX() != 0) {
            fontStyle |= Typeface.ITALIC;
        }
        content.mFontStyle = fontStyle;
    }

    public Path getTextOutline() {
        Layout layout = getLayout();
        layout.getText().toString().replaceAll("\n", "\r");
        ScaleLayout.LayoutParams lp = (ScaleLayout.LayoutParams) getLayoutParams();
        // The height passed on is the view height minus 12, e.g. 100 becomes 88.
        int height = (int)(this.getHeight() - 20f + 8.f);
        Path path = LayoutUtil.getTextOutline(layout, lp.mX, lp.mY, height);
        return path;
    }

    public void setTextContent(TextBoxNode.TextContent content) {
        mFontFamily = content.mFontFamily;
        reposition(content.mArea);
        setText(content.mContent);
        // Must follow setText, whose change callback has just set the flag.
        setModified(false);
    }

    private boolean mModified;
    private TextBoxNode mShapeNode;
    private String mFontFamily;
    private RectF mTmpArea = new RectF();
    private Rect mTmpRect = new Rect();
}

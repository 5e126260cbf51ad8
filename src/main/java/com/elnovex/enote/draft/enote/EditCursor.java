/*
 * Tracks the editor's text cursor. It keeps an EnotePosition: a paragraph index, an offset,
 * whether the stroke or text layout has focus, and whether the cursor sits at a line end. The
 * parameterless updateCursorPosition turns that position into a bottom point, a height and a
 * vertical Path, using the paragraph's Layout. draw only paints the Path from the last recompute,
 * so callers change the position first and then recompute. postCursorChange passes the stored
 * bottom point to the listener. An empty paragraph uses the configured default height and an x
 * taken from its alignment and indent spans.
 */
package com.elnovex.enote.draft.enote;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.text.Editable;
import android.text.Layout;

import com.elnovex.pennable.enote.content.Paragraph;
import com.elnovex.widget.inkBrowser.gvt.enote.ParagraphNode;
import com.elnovex.widget.inkBrowser.gvt.enote.SpanCollection;

public class EditCursor {
    private EnoteEditor mEditor;
    /**
     * Line height in layout pixels from the last recompute, or mDefaultCursorHeight when the
     * focused paragraph has no content.
     */
    private int mCursorHeight;
    private int mDefaultCursorHeight;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);;
    /**
     * Only the initial paint colour; setColor changes the paint and leaves this field as it is.
     */
    private int cursorColor = 0xff6a9fd0;
    private CursorChangeListener mCursorChangeListener = null;
    /** 光标路径*/
    private Path mPath = new Path();
    /** 是否显示光标，有的时候可能不需要显示*/
    private boolean showCursor = true;
    /** 位置*/
    private EnotePosition mPosition;
    /** 用于保存光标点的位置对象*/
    private Point mCursorBottomPoint = new Point();

    /** 绘制时需要的padding*/
    final static private int DRAW_PADDING_BOTTOM = 7;
    /**
     * The path is shortened by these amounts at each end: with bottom y 100 and height 40 the
     * segment runs from y 93 up to y 70.
     */
    final static private int DRAW_PADDING_TOP = 10;
    
    public EditCursor(EnoteEditor editor) {
    	mEditor = editor;
        // Fill-and-stroke with a 2 px stroke, so the zero-width vertical path still paints as a
        // visible line.
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(cursorColor);
        mPaint.setStrokeWidth(2);
        mPosition = new EnotePosition();
	}
    
	/**
     * 设置光标颜色
     * @param color
     */
    public void setColor(int color){
    	this.mPaint.setColor(color);
    }
    /**
     * 设置光标的宽度
     * @param width
     */  
    public void setWidth(int width){
    	this.mPaint.setStrokeWidth(width);
    }
    /**
     * 设置当前光标在文本行还是草稿行
     * @param isFocusStroke
     */
    public void setFocusStroke(boolean isFocusStroke){
    	if(mPosition==null){
    		return;
    	}
    	// Only the flag changes; the geometry stays stale until updateCursorPosition() runs again.
    	mPosition.setFocusStroke(isFocusStroke);
    }
    /** 获得光标底部端点*/
    public Point getCursorBottomPoint(){
    	return mCursorBottomPoint;
    }
    /** 获得光标高度*/
    public int getCursorHeight(){
    	return mCursorHeight;
    }
    
    /**
     * 获取默认的光标高度
     * @return
     */
    public int getDefaultCursorHeight() {
		return mDefaultCursorHeight;
	}
    /**
     * 设置默认的光标高度
     * @param defaultCursorHeight
     */
	public void setDefaultCursorHeight(int defaultCursorHeight) {
		this.mDefaultCursorHeight = defaultCursorHeight;
	}
	/**
     * 设置是否显示光标
     * @param show boolean 是否显示
     */
    public void showCursor(boolean show){
    	showCursor = show;
    }
    /** 是否可以显示光标*/
    public boolean canShowCursor(){
    	return showCursor;
    }
	/**
	 * 绘制光标
	 * @param paper 画布
	 */
	public void draw(Canvas paper) {
		// Nothing is painted when the focused index resolves to no paragraph; otherwise the cached
		// path is painted as last computed.
		Paragraph para = mEditor.getParagraph(mPosition.getIndex());
		if(para == null){
			return;
		}
		if (showCursor) {
			paper.drawPath(mPath, mPaint);
		}
	}

	/**
	 * 外部Post出光标位置改变的消息，用于响应光标的自动定位。
	 */
	public void postCursorChange(){
		// The listener is skipped while the cursor is hidden, so hidden cursors never trigger
		// auto-positioning.
		if (mCursorChangeListener != null && showCursor) {
			mCursorChangeListener.onCursorChange(mCursorBottomPoint.x, mCursorBottomPoint.y);
		}
	}
	/** 设置光标位置*/
	public boolean updateCursorPosition(int index, int offset) {
		// isEndlineOffset is cleared only when index or offset actually differ; geometry is
		// recomputed in both cases, and the return value is true only on a move.
		boolean isChange = mPosition.equals(index, offset);
		isChange = !isChange;
		if (isChange) {
			mPosition.setIndex(index);
			mPosition.setOffset(offset);
            mPosition.isEndlineOffset = false;
		}
		updateCursorPosition();
		return isChange;
	}

	public boolean updateCursorPosition(EnotePosition position) {
		boolean isChange = mPosition.equals(position);
		isChange = !isChange;
		if (isChange) {
			// The whole position is copied, including the focus and end-of-line flags.
			mPosition.set(position);
		}
		updateCursorPosition();
		return isChange;
	}

	/**
	 * 此方法将根据mPosition对mCursorHeight、mCursorBottomPoint和mPath
	 * 做相应的更新
	 */
	public void updateCursorPosition() {
        Paragraph paragraph = null;
        // Any exception from getParagraph is swallowed; paragraph stays null and the previous
        // height, point and path are kept.
        try{
		paragraph = mEditor.getParagraph(mPosition.getIndex());
        }catch(Exception e){
        	
        }
		if (paragraph==null)
			return;

        float offX;
        Layout lyt;
        Layout[]layouts = paragraph.getLayout();
        lyt=layouts[0];
        offX = paragraph.getOffset();
        // The second layout is used for text focus only when it exists and the paragraph is
        // non-empty. It sits below the first, so its height is added: offset 200 plus first height
        // 60 gives offX 260.
        if((!mPosition.isFocusStroke) && layouts.length>1 && paragraph.length()>0){
        	lyt=layouts[1];
            offX+=layouts[0].getHeight();
        }

        if (lyt == null)
			return;

		int line = lyt.getLineForOffset(mPosition.getOffset());
        // An offset at a wrap point maps to the start of the next line; with isEndlineOffset set
        // the cursor is kept on the previous line instead.
        if(line > 0 && mPosition.isEndlineOffset){
            line--;
        }

		if (paragraph.length() > 0)
			mCursorHeight = lyt.getLineBottom(line) - lyt.getLineTop(line);
		else
			mCursorHeight = mDefaultCursorHeight;

		float offY = lyt.getLineBottom(line);

		if (lyt.getText().length() == 0) // 空段落,无Span
		{
			mCursorBottomPoint.x = getEmptyParaXPoint(paragraph);
		} else {
            // At a line end, x is the line's start position plus its width, so the cursor stays at
            // the right end of that line rather than jumping to the next.
            if(mPosition.isEndlineOffset){
                int lineStart = lyt.getLineStart(line);
                mCursorBottomPoint.x = (int)(lyt.getLineWidth(line)+lyt.getPrimaryHorizontal(lineStart));
            }else{
                mCursorBottomPoint.x = (int) lyt.getPrimaryHorizontal(mPosition.getOffset());
            }
		}
		if (line == 0)
			mCursorBottomPoint.y = (int) (offX + mCursorHeight);
		else
			mCursorBottomPoint.y = (int) (offY + offX);
		// rewind empties the reused path before the new segment is added.
		mPath.rewind(); // 因为可以重用，所以在操作之前rewind()一下
                mPath.moveTo(mCursorBottomPoint.x, mCursorBottomPoint.y - DRAW_PADDING_BOTTOM);
                mPath.lineTo(mCursorBottomPoint.x, mCursorBottomPoint.y - mCursorHeight + DRAW_PADDING_TOP);
                mPath.close();
	}

	/**
	 * 获取空段落中的X轴坐标
	 * 
	 * @param paragraph
	 * @return
	 */
	private int getEmptyParaXPoint(Paragraph paragraph) {
		// Only ParagraphNode is handled; any other paragraph gets x 0. For ALIGN_CENTER with width
		// 800, paddings 20 and 20, and margin 40, x is (800-20-20+40)/2 = 400. ALIGN_RIGHT gives
		// 760 and ignores the margin.
		int x = 0;
		if (paragraph instanceof ParagraphNode) {
            Editable strokeEditable;
            if (mPosition.isFocusStroke) {
                strokeEditable = ((ParagraphNode)paragraph).getStrokeEditable();
            } else {
                strokeEditable = ((ParagraphNode)paragraph).getTextEditable();
            }

            // AbsParaAlignSpan
            Layout.Alignment align;
            SpanCollection.AbsParaAlignSpan[] alignSpans = (SpanCollection.AbsParaAlignSpan[]) strokeEditable
                .getSpans(0, strokeEditable.length(),
                    SpanCollection.AbsParaAlignSpan.class);
            if (alignSpans.length == 0) {
                align = Layout.Alignment.ALIGN_LEFT;
            } else {
                // When several alignment spans cover the text, the last one in the returned array
                // decides.
                align = alignSpans[alignSpans.length - 1].getAlignment();
            }

            // left indent
            SpanCollection.AbsParaIndentSpan[] indentSpans = (SpanCollection.AbsParaIndentSpan[]) strokeEditable
                .getSpans(0, strokeEditable.length(),
                    SpanCollection.AbsParaIndentSpan.class);
            int leftMargin;
            if (indentSpans.length == 0) {
                leftMargin = 0;
            } else {
                // getLeadingMargin(true) reads the first-line margin of the last indent span.
                leftMargin = indentSpans[indentSpans.length - 1].getLeadingMargin(true);
            }

            // Alignments not listed here, such as ALIGN_OPPOSITE, leave x at 0.
            switch (align) {
            case ALIGN_NORMAL:
            case ALIGN_LEFT:
                x = leftMargin;
                break;
            case ALIGN_CENTER:
                x = (mEditor.getWidth() -mEditor.getPaddingLeft()
                    - mEditor.getPaddingRight() + leftMargin) / 2;
                break;
            case ALIGN_RIGHT:
                x = mEditor.getWidth() - mEditor.getPaddingLeft()
                    - mEditor.getPaddingRight();
                break;
            }
		}
		return x;
	}
	
	public Paragraph getFocusParagraph(){
		return mEditor.getParagraph(mPosition.getIndex());
	}

    public int getFocusParagraphOffset(){
        return mPosition.getOffset();
    }

    public boolean getIsFocusStroke(){
        return mPosition.isFocusStroke;
    }

    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setOnCursroChangeListener(CursorChangeListener cursorChangeListener) {
        mCursorChangeListener = cursorChangeListener;
	}

	public interface CursorChangeListener {
		public void onCursorChange(int x, int y);
	}
}

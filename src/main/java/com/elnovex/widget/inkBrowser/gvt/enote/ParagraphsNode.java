/*
 * Holds the document's paragraph nodes as children, stacks them vertically and paints those in the
 * scrolled viewport plus grid lines. updateViewRange assigns each paragraph its cumulative offset
 * and the visible index range, which primitivePaint then relies on, and passes that range to
 * ParagraphsCache for background bitmap caching. Editing operations (replace, delete, insert,
 * divide, combine) rebuild paragraphs from text and stroke editables, drop stale cached bitmaps
 * and mark the node modified. Loops over children stop early when HaltingThread reports a halt.
 */
package com.elnovex.widget.inkBrowser.gvt.enote;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.Editable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.Log;

import com.elnovex.pennable.enote.content.Paragraph;
import com.elnovex.pennable.enote.content.ParagraphPosition;
import com.elnovex.pennable.enote.content.Paragraphs;
import com.elnovex.util.HaltingThread;
import com.elnovex.widget.inkBrowser.gvt.CompositeGraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;

import java.util.ArrayList;

public class ParagraphsNode extends CompositeGraphicsNode implements
		Paragraphs {
	private static final String TAG = "ParagraphsNode";
	/**
	 * Text paint, line height, layout size and other layout settings.
	 */
	public ParagraphsAttributes attributes; // 字体,前景色,及其他属性

	private GridPainter gridPainter; // 文本行分割线绘制器
	private RectF bounds; // 区域
	private boolean modified; // 是否进行了编辑
	private boolean drawGrid; // 是否绘制分割线
	/**
	 * Propagated to every child by setMode; mode 0 also disables ParagraphsCache background work.
	 */
	private int mode; // 文本or笔记

	private float scrollOffset; // 视图偏移量
	private int viewStart; // 显示范围的第一个节点序号
	private int viewEnd; // 显示范围的最后一个节点序号

	public ParagraphsNode() {
		this.attributes = new ParagraphsAttributes();
		gridPainter = new GridPainter();
		bounds = new RectF();
		modified=false;
		drawGrid=true;
		mode = 1;
		viewStart=0;
		// viewEnd -1 with viewStart 0 leaves the range empty until updateViewRange runs.
		viewEnd=-1;
	}

	public TextPaint getTextPaint() {
		if (attributes == null) {
			return null;
		}
		return attributes.getTextPaint();
	}
	public int getMode(){
		return mode;
	}

	public int getTextLength() {
		int length = 0;
		for (int i = 0; i < count; i++) {
			ParagraphNode pNode = (ParagraphNode) children[i];
			length += pNode.getTextEditable().length();
		}
		return length;
	}

	public float getLineHeight() {
		return attributes.getLineHeight();
	}

	public Layout createLayout(Peditable edit) {
		return attributes.createLayout(edit, true, edit.getMode());
	}

	public void setParagraphsAttributes(ParagraphsAttributes attr) {
		this.attributes = attr;
		if (attr != null) {
			// Bounds come from the new attributes' layout size, before attributes.set copies the
			// same object into itself.
			this.bounds.set(0, 0, attr.getLayoutWidth(),
					attr.getLayoutHeight());
			this.attributes.set(attr);
		}
		updateBound();
	}
	public void updateBound() {
		invalidateGeometryCache();
	}
	public void setMode(int mode) {
		this.mode = mode;
		for (int i = 0; i < count; i++) {
			ParagraphNode pNode = (ParagraphNode) children[i];
			pNode.setMode(mode);
			pNode.updateBound();
			pNode.invalidate();
		}
	}

	@Override
	public RectF getPrimitiveBounds() {
		return bounds;
	}

	/**
	 * 更新偏移量, 查找显示节点范围.
	 */
	public void updateViewRange() {
		// Each paragraph's top is the sum of the heights above it. start is the first whose bottom
		// reaches scrollOffset; end is the last whose top is within scrollOffset + height. E.g.
		// heights 100, scrollOffset 150, height 200: paragraph 1 (100 to 200) starts, 2 and 3
		// (tops 200, 300 ≤ 350) extend, 4 (top 400) does not, giving 1 to 3.
		int height = attributes.getLayoutHeight();
		float currOffset = 0;
		int start = -1;
		int end = -1;

		for (int i = 0; i < count; i++) {
			ParagraphNode pNode = (ParagraphNode) children[i];
			float h = pNode.getHeight();
			// 设置偏移量
			pNode.setOffset(currOffset);

			// 获取显示范围
			if (start == -1 && (currOffset + h) >= scrollOffset) {
				start = i;
				end = i;
			}
			if (start != -1 && currOffset <= (scrollOffset + height)) {
				end = i;
			}

			currOffset += h;
		}

		// Stays -1 when no paragraph reaches the offset, which primitivePaint treats as nothing to
		// paint.
		viewStart = start;
		viewEnd = end;
		ParagraphsCache.loadCache(scrollOffset, start, end);
	}

	public boolean add(Object pNode) {
		// Any structural change marks the document modified; markModified ignores its argument.
		boolean ret = super.add(pNode);
		markModified((ParagraphNode) null);
		return ret;
	}

	public void add(int index, Object pNode) {
		super.add(index, pNode);
		markModified((ParagraphNode) null);

	}

	public Object remove(int index) {
		Object pNode = super.remove(index);
		markModified((ParagraphNode) null);
		return pNode;
	}

	/**
	 * Uses the offsets and range set by updateViewRange, so that must run first after layout or
	 * scroll changes.
	 */
	public void primitivePaint(Canvas g2d) {
		float lineHeight = getLineHeight();
		int start = viewStart;
		int end = viewEnd;

		int layoutWidth = attributes.getLayoutWidth();
		int layoutHeight = attributes.getLayoutHeight();

		if (start != -1) {
			int len = end - start + 1;
			// Slots for null children stay null, since entries are placed at i - start.
			Paragraph[] p = new Paragraph[len];
			for (int i = start; i <= end; i++) {
				if (HaltingThread.hasBeenHalted()) {
					return;
				}
				GraphicsNode gNode = (GraphicsNode) children[i];
				if (gNode == null) {
					continue;
				}
				ParagraphNode pNode = (ParagraphNode) gNode;
				p[i - start] = pNode;

				// 绘制段落内容
				g2d.save();
				// Moves from document coordinates into view coordinates; a paragraph above the
				// viewport top gets a negative offset.
				float offset = pNode.getOffset() - scrollOffset;
				g2d.translate(0, offset);
				gNode.paint(g2d);
				g2d.restore();
			}

			// 绘制显示范围内的分割线
			if (drawGrid || mode != 0) {
				if (len > 0) {
					float dy = p[0].getOffset() - scrollOffset;
					g2d.save();
					g2d.translate(0, dy);
					// Shifting by the first paragraph's dy and adding |dy| to the height keeps the
					// lines covering the whole viewport.
					gridPainter.draw(g2d, p, layoutHeight + Math.abs(dy),
									lineHeight, layoutWidth);
					g2d.restore();
				}
			}
		} else {
			if (drawGrid || mode != 0) {
				// With no visible paragraph, lines still fill the view.
				gridPainter.draw(g2d, null, layoutHeight, lineHeight, layoutWidth);
			}
		}
	}

	public Paragraph getParagraph(int index) {
		return (Paragraph) this.get(index);
	}

	public void invalidate() {
		super.invalidate(getPrimitiveBounds());
	}

	public float getHeight() {
		float height = 0;
		for (int i = 0; i < count; i++) {
			// A halt returns the height summed so far, so callers may get a partial total.
			if (HaltingThread.hasBeenHalted()) {
				return height;
			}
			GraphicsNode gNode = (GraphicsNode) children[i];
			if (gNode == null) {
				continue;
			}
			ParagraphNode pNode = (ParagraphNode) gNode;
			height += pNode.getHeight();
		}
		return height;
	}

	public void insertParagraph(int index, Paragraph p) {
		add(index, p);
		((ParagraphNode) p).onAdded();
	}

	public boolean divideParagraph(int index, int offset) {
		// offset equal to the length is accepted and yields an empty new paragraph.
		ParagraphNode p = (ParagraphNode) getParagraph(index);
		if (p == null || offset > p.length()) {
			return false;
		}

		int count = p.length();
		// The tail from offset to the end, for text and strokes, becomes the new paragraph; a
		// non-Peditable subsequence is passed on as null.
		CharSequence novelt = p.getTextEditable().subSequence(offset,count);
		CharSequence nowelt = p.getStrokeEditable().subSequence(offset,count);

		Peditable editableText = null;
		Peditable editableStroke = null;
		if (novelt instanceof Peditable) {
			editableText = (Peditable) novelt;
		}
		if (nowelt instanceof Peditable) {
			editableStroke = (Peditable) nowelt;
		}
		ParagraphNode newParagraph = new ParagraphNode();
		newParagraph.setEditable(editableText, editableStroke);
		newParagraph.setMode(p.getMode());

       // Dropped before the paragraph shrinks so its stale bitmap is not shown.
       ParagraphsCache.removeCache(p);     // invalidate old paragraph
		p.getTextEditable().delete(offset, count);
		p.getStrokeEditable().delete(offset, count);

		insertParagraph(index + 1, newParagraph);

		invalidate();

		return true;
	}


	public Paragraph getFocusParagraph(float xPos, float yPos,
			float scrollYOffset) {
		if (count == 0) {
			return null;
		}
		// Converts the view y into document coordinates.
		yPos += scrollYOffset;
		if (yPos < 0) {
			return (ParagraphNode) children[0];
		}
		int height = 0;
		ParagraphNode pRet = null;
		// Returns the first paragraph whose span strictly contains y; if none does, the last
		// non-null paragraph visited, e.g. for a point below all content.
		for (int i = 0; i < count; i++) {
			if (HaltingThread.hasBeenHalted()) {
				return null;
			}
			GraphicsNode gNode = (GraphicsNode) children[i];
			if (gNode == null) {
				continue;
			}
			pRet = (ParagraphNode) gNode;
			if (yPos > height && yPos < height + pRet.getHeight()) {
				break;
			}
			height += pRet.getHeight();
		}
		return pRet;
	}

	public void relayout() {
		for (int i = 0; i < count; i++) {
			if (HaltingThread.hasBeenHalted()) {
				return;
			}
			GraphicsNode gNode = (GraphicsNode) children[i];
			if (gNode == null) {
				continue;
			}
			ParagraphNode pNode = (ParagraphNode) gNode;
			// Only flags each paragraph; relayout happens later in the paragraphs themselves.
			pNode.setRelayout(true);
		}
	}

	public void addParagraph(Paragraph p) {
		add(p);
		((ParagraphNode) p).onAdded();
	}

	public boolean combineParagraph(Paragraph p1, Paragraph p2) {
		// A missing second paragraph means nothing to merge, so it succeeds; a missing first one
		// fails.
		if (p2 == null) {
			return true;
		}
		if (p1 == null) {
			return false;
		}

		ParagraphNode np1 = (ParagraphNode) p1;
		ParagraphNode np2 = (ParagraphNode) p2;

		Editable textEt = np2.getTextEditable();
		if (textEt != null) {
			np1.getTextEditable().append(textEt);
		}

		Editable strokeEt = np2.getStrokeEditable();
		if (strokeEt != null) {
			np1.getStrokeEditable().append(strokeEt);
		}

		// p2's text and strokes were appended to p1 above, so p2 is removed, and p1's cached
		// bitmap is dropped.
		remove(p2);
		if (p1 instanceof ParagraphNode) {
			np1.updateBound();
		}
		ParagraphsCache.removeCache(np1);
		invalidate();
		return true;
	}

	public void setScrollOffset(float scrollOffset) {
		this.scrollOffset = scrollOffset;
	}

	public float getScrollOffset() {
		return scrollOffset;
	}

	/**
	 * Replaces content from (p1, off1) to (p2, off2) with editArr. Paragraphs p1 through p2 are
	 * removed, then rebuilt from p1's prefix, the middle editables and p2's suffix, separately for
	 * strokes and text. Unknown paragraphs throw a RuntimeException.
	 */
	@Override
	public ParagraphPosition replace(Paragraph p1, int off1, Paragraph p2,
			int off2, Editable[] editArr) {
		int index1 = getParagraphIndex(p1);
		if (index1 == -1) {
			throw new RuntimeException("can't find paragraph p1");
		}

		int index2 = getParagraphIndex(p2);
		if (index2 == -1) {
			throw new RuntimeException("can't find paragraph p2");
		}

		// delete
		for (int i = index1; i <= index2; i++) {
			// Each removal shifts the next paragraph to index1, so this removes index2 - index1 +
			// 1 paragraphs.
			remove(index1);
		}

		ParagraphNode pN1 = (ParagraphNode) p1;
		ParagraphNode pN2 = (ParagraphNode) p2;

		int caretOffset;

		int endOff = pN2.getStrokeEditable().length();
		ArrayList<Editable> strokeEditableList = new ArrayList<Editable>();
		// off2 past the end gives an empty suffix. The caret offset is taken from the stroke pass
		// only.
		caretOffset = appendEditables((Editable) pN1.getStrokeEditable().subSequence(0, off1), 
				off2 <= endOff ? (Editable) pN2.getStrokeEditable().subSequence(off2, endOff)
						: new ParagraphEditable(), editArr, strokeEditableList);
		
		endOff = pN2.getTextEditable().length();
		ArrayList<Editable> textEditableList = new ArrayList<Editable>();
		appendEditables((Editable) pN1.getTextEditable().subSequence(0, off1),
				off2 <= endOff ? (Editable) pN2.getTextEditable().subSequence(off2, endOff)
						: new ParagraphEditable(), editArr, textEditableList);
		
		// Each list keeps only its own span kind: stroke spans are stripped from text and text
		// spans from strokes.
		removeSpansOfType(strokeEditableList, 
				ISpan.ITextSpan.class);
		
		removeSpansOfType(textEditableList, 
				ISpan.IStrokeSpan.class);
		
		ParagraphNode firstParagraph = null;
		if(strokeEditableList.size() != textEditableList.size()) {
			Log.e(TAG, "replace strokeEditableList.size " + strokeEditableList.size() + " != textEditableList.size " + textEditableList.size());
			// With mismatched counts the text lists are dropped and paragraphs get the stroke
			// editable alone.
			textEditableList = null;
		}
		// Adding at index1 in reverse keeps list order. The first one created is the last
		// editable, the one appendEditables gives the caret offset for, so the returned position
		// pairs them.
		for (int i = strokeEditableList.size() - 1; i >= 0; i--) {
			ParagraphNode newParagraph = new ParagraphNode();

			add(index1, newParagraph);
			if (textEditableList != null) {
				newParagraph.setEditable((Peditable) textEditableList.get(i),
						(Peditable) strokeEditableList.get(i));
			} else {
				newParagraph.setEditable((Peditable) strokeEditableList.get(i));
			}
			newParagraph.setMode(mode);
			newParagraph.updateBound();
			
			if (firstParagraph == null) {
				firstParagraph = newParagraph;
			}
		}
		// Recomputes offsets and the visible range for the new paragraphs before repainting.
		updateViewRange();
		invalidate();
		return new ParagraphPosition(firstParagraph, caretOffset);
	}

	@Override
	public ParagraphPosition delete(Paragraph p1, int off1, Paragraph p2,
			int off2) {
		return replace(p1, off1, p2, off2, null);
	}

	@Override
	public ParagraphPosition insert(Paragraph p, int off, Editable[] editArr) {
		// A zero-length replace at one point inserts editArr there.
		return replace(p, off, p, off, editArr);
	}

	public int getParagraphIndex(Paragraph p) {
		return super.indexOf(p);
	}

	public int count() {
		return this.count;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}
	public void fireDOMChange() {
		this.fireAttrChangedEvent(928);
	}
	public void markModified(ParagraphNode pNode) {
		modified = true;
	}

	public int getViewStartIndex() {
		return viewStart;
	}

	public int getViewEndIndex() {
		return viewEnd;
	}

	
	/**
	 * Joins begin, the middle editables and end into one editable per
	 * paragraph, added to ret; returns the caret offset in the last one.
	 */
	private int appendEditables(Editable begin, Editable end,
			Editable[] middle, ArrayList<Editable> ret) {
		// With one middle editable: begin "ab", middle "xy", end "c" gives "abxyc" with the caret
		// at 4. With none, begin and end are joined and the caret sits at begin's length.
		int caretCursor = -1;
		if (middle != null && middle.length > 0) {
			int middleSize = middle.length;
			if (middleSize == 1) {
				begin = begin.append(middle[0]);
				caretCursor = begin.length();
				ret.add(begin.append(end));
			} else if (middleSize == 2) {
				// Two middle editables make two paragraphs: begin plus the first, and a new
				// editable holding the second plus end, with the caret after the second.
				begin = begin.append(middle[0]);
				Editable newP = Peditable.Factory.newInstance(begin, 0, 0);
				ret.add(begin);
				newP.append(middle[1]);
				caretCursor = newP.length();
				ret.add(newP.append(end));
			} else {
				// Three or more: begin plus the first, one new editable per inner part, and the
				// last part plus end, which holds the caret.
				Editable newP = begin.append(middle[0]);
				ret.add(newP);
				for (int i = 1; i < middleSize - 1; i++) {
					newP = Peditable.Factory.newInstance(begin, 0, 0);
					newP.append(middle[i]);
					ret.add(newP);
				}
				newP = Peditable.Factory.newInstance(begin, 0, 0);
				newP.append(middle[middleSize - 1]);
				caretCursor = newP.length();
				ret.add(newP.append(end));
			}
		} else {
			caretCursor = begin.length();
			Editable newP = begin.append(end);
			ret.add(newP);
		}
		return caretCursor;
	}

	/**
	 * Removes all spans of the given type from each editable in the list.
	 */
	private <T> void removeSpansOfType(ArrayList<Editable> textEditableList,
			Class<T> type) {
		// A null list is ignored, e.g. text lists dropped by replace.
		if (textEditableList == null) {
			return;
		}
		for (Editable e : textEditableList) {
			Object[] spans = e.getSpans(0, e.length(), type);
			for (Object s : spans) {
				e.removeSpan(s);
			}
		}
	}
	/********************************Paragraphs******************************/

	@Override
	public void removeParagraph(int index) {
		// Out-of-range indexes are ignored.
		if (index < 0 || index >= count()) {
			return;
		}
		this.remove(index);
	}

	public void drawGridLineInTextMode(boolean draw) {
		drawGrid = draw;
	}

	public int getNodeType() {
		return TYPE_ENOTE_PARAGRAPHS;
	}
}

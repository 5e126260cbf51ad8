/*
 * Breaks a paragraph's child renderers into lines no wider than the ParagraphLayoutWidth
 * attribute, records each line's first child, top and bottom in a LineInfoList, and positions the
 * children. When the layout is valid, prepareDraw resets the line records, reads the width and
 * runs layoutLines. For each finished line, layoutLines calls addLine, then alignLine, which calls
 * layoutNodes to place the children using alignment, indent and vertical alignment. Style
 * attributes are looked up on this renderer and then on its parents, with built-in defaults. The
 * cached transform and bounds are rebuilt only when their dirtyFlags bits are set, and draw adds
 * an enter mark after the last child.
 */
package com.elnovex.eink.renderer.impl;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.elnovex.eink.data.AttributeOwner;
import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.draft.ParagraphNode;
import com.elnovex.eink.data.impl.TextBlockNodeImpl;
import com.elnovex.eink.renderer.GraphicsNodeRenderer;
import com.elnovex.eink.renderer.Layoutable;
import com.elnovex.eink.style.LineAlignmentSpan;
import com.elnovex.eink.style.LineSpacing;
import com.elnovex.eink.style.LineSpacingType;
import com.elnovex.eink.style.Padding;
import com.elnovex.eink.style.ParagraphAlignmentSpan;
import com.elnovex.eink.style.ParagraphLayoutWidth;
import com.elnovex.eink.style.TextBlockStyle;
import com.elnovex.eink.style.TextIndent;
import com.elnovex.eink.style.TextIndentType;
import com.elnovex.widget.ui.shape.resource.ResourceManager;

import java.util.List;
import java.util.ListIterator;

public class ParagraphNodeRI extends LayoutGraphicNodeRenderer implements Layoutable {

	/**
	 * Width used when no ParagraphLayoutWidth attribute is found.
	 */
	private static final float defaultLayoutWidth = 30f;
	/**
	 * Base line spacing, multiplied by screen density in getLineSpacing, which serves as the
	 * minimum line height for spacing types other than 1.
	 */
	public static final float AMOUNT_LINESPACE = 48f;
	public static final int SINGLE_LINESPACE = 1; 
	private NodeSequence nodeSequence;
	private float layoutWidth;
	private LineInfoList lineInfo;
	private float layoutX = 0f;
	private float layoutY = 0f;
	/**
	 * Index of the last line added; -1 means none, and addLine pre-increments it, so the first
	 * line is 0.
	 */
	private int currentLine = -1;
	private float contentWidth = 0f;
	private float contentHeight = 0f;
	/**
	 * Count of Layoutable children placed by the last layoutLines run, used as the exclusive end
	 * of the last line.
	 */
	private int nodeCount = 0;
	/**
	 * firstLine chooses the indent in applyIndent, and lastLine stops justification in alignLine;
	 * both are set only during layoutLines.
	 */
	private boolean firstLine;
	private boolean lastLine;
	private RectF boundsRect;
	/**
	 * Cached transform that includes the layout offset, rebuilt in getTransformMatrix.
	 */
	private Matrix matrix2;
	public ResourceManager resourceManager = ResourceManager.getDefault();
	/**
	 * May be null, in which case getEnterMarkRect returns null and no mark is drawn.
	 */
	public Drawable enterMark = resourceManager.getDrawable("eben_enter");

	public ParagraphNodeRI(GraphicsNode data) {
		super(data);
		lineInfo = new LineInfoListImpl();
	}

	@Override
	public ParagraphNode getData() {
		CompositeGraphicsNode node = super.getData();
		if (node instanceof ParagraphNode) {
			return (ParagraphNode) node;
		} else {
			return null;
		}
	}
	
	public LineInfoList getLineInfo() {
		return lineInfo;
	}

	@Override
	public void prepareDraw() {
		super.prepareDraw();
		// resetLayout must run before measuring so that addLine numbers lines from 0 again instead
		// of appending to the old records.
		if (getLayoutValid()) {
			resetLayout();
			ParagraphNode data = getData();
			if (data == null)
				return;
			nodeSequence = getData().getNodeSequence();
			setLayoutWidth();
			measure();
			markDirty();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		AttributeOwner parent = getData().getParent();
		// The enter mark is drawn only for paragraphs whose parent is a TextBlockNodeImpl.
		if (parent instanceof TextBlockNodeImpl) {
			Rect r = getEnterMarkRect();
			if (r == null) {
				return;
			}
			TextBlockStyle textBlockStyle = parent
					.getAttribute(TextBlockStyle.class);
			// For text block style 2 with padding, the mark is skipped when its left edge is at or
			// beyond the bounds width plus the left padding.
			if (textBlockStyle != null
					&& textBlockStyle.getValue() == 2) {
				Padding padding = findAttribute(Padding.class);
				if (padding != null && r.left >= boundsRect.width()
						+ padding.getValue().left)
					return;
			}
			drawEnterMark(canvas, r);
		}
	}

	/**
	 * With no children, the mark sits 3 units right of the paragraph's own mapped bounds;
	 * otherwise it sits 3 units right of the last child's measured rect, mapped through this
	 * transform. Its top is the vertical middle of that rect. For example, top 100 and height 40
	 * give y 120, and density 2 with an intrinsic size of 10 by 8 gives a rect 20 by 16.
	 */
	private Rect getEnterMarkRect() {
		float left, top, height;
		List<GraphicsNodeRenderer> renderes = getChildren();
		if (renderes == null || renderes.size() == 0) {
			RectF bounds = getBounds();
			RectF b = new RectF();
			getTransformMatrix().mapRect(b, bounds);
			left = b.left + 3f;
			top = b.top;
			height = b.height();
		} else {
			RectF lastRect = renderes.get(renderes.size() - 1).measure(true, false);
			RectF b = new RectF();
			getTransformMatrix().mapRect(b, lastRect);
			left = b.right + 3f;
			top = b.top;
			height = b.height();
		}

		float lttop = top + height / 2;
		
		if(enterMark == null){
			return null;
		}
		// The drawable's intrinsic size is scaled by the screen density.
		float wordScale = getRenderContext().getScreenDensity();
		int x = (int) left;
		int y = (int) lttop;
		int right = x + (int) (wordScale * enterMark.getIntrinsicWidth());
		int bottom = y + (int) (wordScale * enterMark.getIntrinsicHeight());
		Rect r = new Rect(x, y, right, bottom);
		return r;
	}

	private void drawEnterMark(Canvas canvas, Rect rect) {
		enterMark.setBounds(rect);
		enterMark.draw(canvas);
	}

	@Override
	public void measure() {
		layoutLines();
	}

	@Override
	public float getDesiredWidth() {
		return contentWidth;
	}

	@Override
	public float getDesiredHeight() {
		return contentHeight;
	}

	@Override
	public void layout(float x, float y) {
		this.layoutX = x;
		this.layoutY = y;
		// Marks the cached transform and bounds stale so that they pick up the new offset.
		markAllDirty();
	}

	@Override
	public Matrix getTransformMatrix() {
		// cached transform matrix is stale
		if ((dirtyFlags & 0x8000000) != 0) {
			// The parent's matrix is copied before the translation is applied, so the parent's own
			// matrix is not changed.
			Matrix matrix = super.getTransformMatrix();
			Matrix result = null;;
			if (matrix != null) {
				result = new Matrix(matrix);
			} else {
				result = new Matrix();
			}
			result.postTranslate(layoutX, layoutY);
			matrix2 = result;
			dirtyFlags &= ~0x8000000;
		}
		return matrix2;
	}

	@Override
	public RectF getBounds() {
		// cached bounds are stale
		if ((dirtyFlags & 0x1000000) != 0) {
			boundsRect = super.getBounds();
			// With no children placed, or at most one line, the bounds are the full layout width
			// by one spaced text line; otherwise they are the measured content size.
			if (nodeCount == 0 || getLineCount() <= 1) {
				boundsRect.set(0, 0, layoutWidth, adjustForLineSpacing(getRenderContext()
						.getTextHeight()));
			} else {
				boundsRect.set(0, 0, contentWidth, contentHeight);
			}
			dirtyFlags &= ~0x1000000;
		}
		return boundsRect;
	}

	public void setLayoutWidth() {
		layoutWidth = getLayoutWidth().getValue();
	}

	// clear all node lineinfo
	private void resetLayout() {
		currentLine = -1;
		if (lineInfo != null) {
			lineInfo.clear();
		}
	}

	public int getLineCount() {
		return lineInfo.getLineCount();
	}

	public float getLineHight(int line) {
		// Before any line exists, or when nothing was placed, this falls back to the default text
		// height adjusted for spacing.
		if(line == -1||nodeCount == 0){
			return adjustForLineSpacing(getRenderContext().getTextHeight());
		}
		// Uses the line's own descent minus its top, which is its spaced height.
		return lineInfo.getLineDescent(line) - lineInfo.getLineTop(line);
	}

	/**
	 * Sums the desired widths of the children from this line's start up to the next line's start,
	 * or up to nodeCount for the last line.
	 */
	public float getLineWidth(int line) {
		float width = 0;
		int startNodeIndex = lineInfo.getLineStart(line);
		int endNodeIndex = line == lineInfo.getLineCount() - 1 ? nodeCount
				: lineInfo.getLineStart(line + 1);
		for (int i = startNodeIndex; i < endNodeIndex; i++) {
			CharNodeRI node = (CharNodeRI) getChildren().get(i);
			width += node.getDesiredWidth();
		}
		return width;
	}

	/**
	 * Returns the line's rectangle in layout coordinates, where space is the unused width. For
	 * example, with width 300, a line width of 200 and center alignment, the rect spans layoutX+50
	 * to layoutX+250. Justified lines other than the last span the full width, and unknown
	 * alignment values return null.
	 */
	public RectF getLineRectF(int line) {
		ParagraphAlignmentSpan alignmentSpan = getAlignmentSpan();
		float lineTop = lineInfo.getLineTop(line);
		float lineDescent = lineInfo.getLineDescent(line);
		float lineWidth = getLineWidth(line);
		float space = layoutWidth - lineWidth;
		switch (alignmentSpan.getValue()) {
		case 1: // center
			return new RectF(layoutX + space / 2, layoutY + lineTop, layoutX
					+ lineWidth + space / 2, layoutY + lineDescent);
		case 3: // justified
			if (line == getLineCount() - 1) {
				return new RectF(layoutX, layoutY + lineTop, layoutX
						+ lineWidth, layoutY + lineDescent);
			} else {
				return new RectF(layoutX, layoutY + lineTop, layoutX
						+ layoutWidth, layoutY + lineDescent);
			}
		case 0: // left
			return new RectF(layoutX, layoutY + lineTop, layoutX + lineWidth,
					layoutY + lineDescent);
		case 2: // right
			return new RectF(layoutX + space, layoutY + lineTop, layoutX
					+ lineWidth + space, layoutY + lineDescent);
		}
		return null;
	}

	/**
	 * Maps child indexes to positions of their data in nodeSequence. The last line ends one past
	 * the node of the last placed child.
	 */
	public NodeSequence getLineNodes(int line) {
		int start = getNodeIndex(lineInfo.getLineStart(line));
		if(start == -1){
			return null;
		}
		int end = line == lineInfo.getLineCount() - 1 ? getNodeIndex(nodeCount - 1) + 1
				: getNodeIndex(lineInfo.getLineStart(line + 1));
		return nodeSequence.subSequence(start, end);
	}
	
	/**
	 * Returns -1 when there are no children.
	 */
	private int getNodeIndex(int childIndex){
		if(getChildren() != null && getChildren().size() != 0){
			GraphicsNodeRenderer renderer = getChildren().get(childIndex);
			return nodeSequence.indexOf(((GraphicsNodeRI) renderer)
					.getData());
		}
		return -1;
	}

	private void layoutLines() {
		int currentNode = -1;
		float currentLineWidth = getFirstLineIndent();
		float currentLineMaxHeight = 0;
		float currentLineMaxWidth = 0;
		float currentLineTotalHight = 0;
		int currentLineStartNode = 0;
		firstLine = true;
		lastLine = false;
		ListIterator<GraphicsNodeRenderer> iterator = listIterator();
		while (iterator.hasNext()) {
			GraphicsNodeRenderer child = iterator.next();
			if (!(child instanceof Layoutable)) {
				continue;
			}
			Layoutable l = (Layoutable) child;
			float childContentWidth = l.getDesiredWidth();
			// A child wider than the whole layout on an empty line stops layout, and the remaining
			// children are not placed.
			if (isExceeding(childContentWidth, layoutWidth) && currentLineWidth == 0) {
				break;
			}
			if (isExceeding(currentLineWidth + childContentWidth, layoutWidth)
					&& currentLineWidth != 0) {
				addLine(currentLineStartNode, currentLineTotalHight,
						adjustForLineSpacing(currentLineMaxHeight));
				
				// The current child has not been counted yet, so currentNode + 1 is its index; it
				// becomes the new start and the exclusive end of the closed line.
				currentLineStartNode = currentNode + 1;
				// alignLine reads firstLine, so firstLine may be cleared only after this call.
				alignLine(currentLineStartNode, currentLineWidth);
				firstLine = false;
				currentLineTotalHight += adjustForLineSpacing(currentLineMaxHeight);
				currentLineWidth = getRestLineIndent();
				currentLineMaxHeight = 0;
			}
			currentLineMaxHeight = Math.max(currentLineMaxHeight,
					l.getDesiredHeight());
			currentLineWidth += childContentWidth;
			currentLineMaxWidth = Math.max(currentLineMaxWidth, currentLineWidth);		
			currentNode++;
		}
		// The final line is always added, even when no child was placed, so the records hold at
		// least one line after layout.
		addLine(currentLineStartNode, currentLineTotalHight,
				adjustForLineSpacing(currentLineMaxHeight));
		// Set before alignLine so that justified alignment leaves the last line unstretched.
		lastLine = true;
		// The pre-increment turns the last index into a count, which is used as the exclusive end
		// and stored as nodeCount.
		alignLine(++currentNode, currentLineWidth);
		contentHeight = currentLineTotalHight  + adjustForLineSpacing(currentLineMaxHeight);
		contentWidth = currentLineMaxWidth;
		nodeCount = currentNode;
	}
	
	/**
	 * @param originHeight
	 * @return the height which has been adjusted by lineSpace
	 */
	public float adjustForLineSpacing(float originHeight) {
		float adjHeight = originHeight;
		LineSpacingType lineSpacingType = getLineSpacingType();
		LineSpacing lineSpacing = getLineSpacing();
		// For type 1, the height grows by half of itself times the spacing value: 20 with a value
		// of 1 gives 30. Otherwise the value is a minimum: 20 with 48 gives 48, while 60 stays 60.
		if(lineSpacingType.getType() == 1){
			adjHeight += (adjHeight/2  * lineSpacing.getValue());
		}else{
			if(originHeight < lineSpacing.getValue()){
				adjHeight = lineSpacing.getValue();
			}
		}
		return adjHeight;
	}

	private void addLine(int startNode, float top, float height) {
		lineInfo.autoAddLine();
		++currentLine;
		lineInfo.setLineStart(currentLine, startNode);
		lineInfo.setLineTop(currentLine, top);
		// The descent stored is the line's bottom, its top plus its spaced height.
		lineInfo.setLineDescent(currentLine, top + height);
	}

	/**
	 * Picks a starting offset and an extra gap between children. Right alignment uses the whole
	 * leftover width, center uses half, and left uses 0. Justified lines spread the leftover over
	 * the gaps: 30 across 4 children adds 10 per gap. Unknown values start at -1.
	 */
	private void alignLine(int endNode, float currentLineWidth) {
		float space = layoutWidth - currentLineWidth;
		int currentLineStartNode = lineInfo.getLineStart(currentLine);
		float currentLineBottom = lineInfo.getLineDescent(currentLine);
		float currentLineTop = lineInfo.getLineTop(currentLine);
		float blank = 0;
		ParagraphAlignmentSpan alignmentSpan = getAlignmentSpan();
		int nodesInLine = endNode - currentLineStartNode;
		switch (alignmentSpan.getValue()) {
		case 2: // right
			blank = 0;
			break;
		case 1: // center
			space /= 2.0;
			blank = 0;
			break;
		case 0: // left
			space = 0;
			blank = 0;
			break;
		case 3: // justified, except the last line
			if (lastLine) {
				space = 0;
				blank = 0;
			} else {
				blank = space / (nodesInLine - 1);
				space = 0;
			}
			break;
		default:
			space = -1;
			blank = 0;
			break;
		}
		layoutNodes(currentLineStartNode, endNode, space, currentLineTop,
				currentLineBottom, blank);
	}

	/**
	 * Places each child at the running x plus the indent, then advances x by the child's width
	 * plus the gap.
	 */
	private void layoutNodes(int start, int end, float space, float top,
			float bottom, float increament) {
		float right = space;
		for (int i = start; i < end; i++) {
			Layoutable node = (Layoutable) getChildren().get(i);
			node.layout(applyIndent(right),
					alignVertically(top, bottom, node.getDesiredHeight()));
			right = right + node.getDesiredWidth() + increament;
		}
	}

	private float applyIndent(float right) {
		float indent = firstLine ? getFirstLineIndent() : getRestLineIndent();
		return right += indent;
	}

	/**
	 * Indent types 1, 3 and 4 indent the first line by TextIndent; type 2 does not.
	 */
	private float getFirstLineIndent() {
		TextIndentType indentType = getIndentType();
		TextIndent textIndent = getTextIndent();
		float indent;
		switch (indentType.getType()) {
		case 1:
			indent = textIndent.getValue();
			break;
		case 2:
			indent = 0;
			break;
		case 3:
			indent = textIndent.getValue();
			break;
		case 4:
			indent = textIndent.getValue();
			break;
		default:
			indent = 0;
			break;
		}
		return indent;
	}

	/**
	 * Indent types 2, 3 and 4 indent the later lines; type 1 does not.
	 */
	private float getRestLineIndent() {
		TextIndentType indentType = getIndentType();
		TextIndent textIndent = getTextIndent();
		float indent;
		switch (indentType.getType()) {
		case 1:
			indent = 0;
			break;
		case 2:
			indent = textIndent.getValue();
			break;
		case 3:
			indent = textIndent.getValue();
			break;
		case 4:
			indent = textIndent.getValue();
			break;
		default:
			indent = 0;
			break;
		}
		return indent;
	}

	/**
	 * Places a child inside its line band. For example, with top 0, bottom 48 and height 20,
	 * center gives 14 and bottom gives 28; unknown values give 0.
	 */
	private float alignVertically(float top, float bottom, float height) {
		LineAlignmentSpan lineAlign = getLineAlignmentSpan();
		float layoutTop = 0;
		switch (lineAlign.getValue()) {
		case 0: // top
			layoutTop = top;
			break;
		case 1: // center
			layoutTop = top + ((bottom - top - height)/2.0f);
			break;
		case 2: // bottom
			layoutTop = bottom - height;
			break;
		default:
			layoutTop = 0;
			break;
		}
		return layoutTop;
	}

	private TextIndentType getIndentType() {
		TextIndentType indentType = findAttribute(TextIndentType.class);
		if (indentType == null) {
			// Defaults to type 1, which indents only the first line.
			indentType = new TextIndentType(1);
		}
		return indentType;
	}

	private TextIndent getTextIndent() {
		TextIndent textIndent = findAttribute(TextIndent.class);
		if (textIndent == null) {
			textIndent = new TextIndent(0f);
		}
		return textIndent;
	}

	private ParagraphAlignmentSpan getAlignmentSpan() {
		// Defaults to 0, left alignment.
		ParagraphAlignmentSpan alignmentSpan = new ParagraphAlignmentSpan(0);
		ParagraphAlignmentSpan result = findAttribute(ParagraphAlignmentSpan.class);
		if (result != null) {
			alignmentSpan = result;
		}
		return alignmentSpan;
	}
	
	private LineSpacingType getLineSpacingType(){
		// Defaults to type 2, where the spacing value is a minimum line height.
		LineSpacingType spacingType = new LineSpacingType(2);
		LineSpacingType result = findAttribute(LineSpacingType.class);
		if (result != null) {
			spacingType = result;
		}
		return spacingType;
	}
	
	private LineSpacing getLineSpacing(){
		float scaledSpace = getRenderContext().getScreenDensity() * AMOUNT_LINESPACE;
		// A density of 0 would make the default spacing 0, so the unscaled 48 is used instead.
		float lineSpace = scaledSpace != 0.0f ? scaledSpace : AMOUNT_LINESPACE;
		LineSpacing lineSpacing = new LineSpacing(lineSpace);
		LineSpacing result = findAttribute(LineSpacing.class);
		if (result != null) {
			lineSpacing = result;
		}
		return lineSpacing;
	}

	private LineAlignmentSpan getLineAlignmentSpan() {
		// Defaults to 2, bottom alignment.
		LineAlignmentSpan alignmentSpan = new LineAlignmentSpan(2);
		LineAlignmentSpan result = findAttribute(LineAlignmentSpan.class);
		if (result != null) {
			alignmentSpan = result;
		}
		return alignmentSpan;
	}

	private ParagraphLayoutWidth getLayoutWidth() {
		ParagraphLayoutWidth paraLayoutWidth = new ParagraphLayoutWidth(
				defaultLayoutWidth);
		ParagraphLayoutWidth result = findAttribute(ParagraphLayoutWidth.class);
		if (result != null) {
			paraLayoutWidth = result;
		}
		return paraLayoutWidth;
	}

	@SuppressWarnings("unchecked")
	private <T> T findAttribute(Class<T> clazz) {
		T result = (T) getAttribute(clazz);
		if (result != null) {
			return result;
		}
		// Walks up the parents until one holds the attribute or a TextBlockNodeRI is reached.
		GraphicsNodeRenderer parent = getParent();
		while (parent != null) {
			result = (T) parent.getAttribute(clazz);
			// The search stops at a TextBlockNodeRI even when it lacks the attribute, returning
			// null so that the caller's default applies.
			if (result != null || parent instanceof TextBlockNodeRI) {
				break;
			}
			parent = parent.getParent();
		}
		return result;
	}

	private boolean isExceeding(float w, float width) {
		return w > width;
	}

}

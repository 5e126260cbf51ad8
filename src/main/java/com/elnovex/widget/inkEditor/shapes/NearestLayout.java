/*
 * Places handwriting-recognized text in a text layer, using a pen position snapped to text lines
 * and existing text nodes. measurePenCaret must run first: through updateCaret it sets the caret
 * position, its visibility and targetNode. layout reads those to either append the text to
 * targetNode or create a new node at the caret, then hides the caret. Inserts and updates absorb
 * nearby following nodes through mergeFollowingNodes and record undo/redo actions, and deletions
 * mark characters with 0x7F plus a DumpSpan. HoverAI keeps recent pen samples and, after each
 * layout, a short-lived area beside the new text, so that follow-up writing there appends to it.
 */
package com.elnovex.widget.inkEditor.shapes;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Spannable;

import com.elnovex.pennable.content.ink.Strokes;
import com.elnovex.util.Helper;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.RootGraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.Span;
import com.elnovex.widget.inkBrowser.gvt.SpannedText;
import com.elnovex.widget.inkBrowser.gvt.SpannedTextNode;
import com.elnovex.widget.inkBrowser.gvt.TextLayerNode;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoAction;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoActionList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * <code><b>NearestLayout</b></code> 将使用手写文字笔画的输入位置多数投影字距或行距的定位靠近效果。
 */
public class NearestLayout extends AbstractLayout {
    /**
     * Slack passed to Helper comparisons when matching the snapped y against node tops and
     * baselines, and also the leftward shift applied to the traced point in measurePenCaret.
     */
    private static final float TOLERANCE = 8.0f;
    
    /**
     * Used only by mergeFollowingNodes: a following node on the same line is absorbed when its
     * start x is at most 40 past the target's text end.
     */
    private static final float LINE_SNAP_TOLERANCE = 40.0f;

    /**
     * Set by updateCaret when the next input should be appended to an existing node, and reset to
     * null at each updateCaret; layout appends when it is non-null and creates a node otherwise.
     */
    private SpannedTextNode targetNode = null;
    
    /**
     * Scratch point shared by measurePenCaret, updateCaret and erase; each call overwrites it.
     */
    private PointF caretPoint = new PointF();
    
    private HoverAI hover = new HoverAI();
    
    public NearestLayout(InkCanvas canvas) {
        super(canvas);
    }
    
    /**将y坐标移动到距其最近的行基线上,y坐标和baseline没有重叠的区别在于,将moveY的值移动到下一行*/
    private float snapToLine(float baseline, float lineHeight, float y) {
    	// Returns the baseline of the line below y; the +4 counts a point up to 4 above a baseline
    	// as on it, and such a point moves to the next line. With baseline 100 and lineHeight 50,
    	// y 120 gives 150, y 146 gives 200, and any y above the first baseline gives 150.
    	y += 4;
    	if (y < baseline) {
    		return baseline + lineHeight;
    	}
    	float moveY = (float)Math.floor((y - baseline)/lineHeight + 1.0f);
    	return baseline + moveY * lineHeight;
    }

    @Override
    public void measurePenCaret(float x, float y) {
        // Maps the point through the canvas's inverse matrix, then replaces the hover history with
        // this one sample, so updateCaret's hover point is exactly the mapped point moved
        // TOLERANCE to the left.
        PointF point = caretPoint;
        point.x = x;
        point.y = y;
        Helper.transform(mCanvas.mInvertMatrix, point, point);
        hover.reset();
        hover.traceHover(point.x - TOLERANCE, point.y);
        updateCaret();
    }
    
    private void updateCaret() {
        // Starts from the hover point, snaps y to a line and moves x, then walks the text nodes to
        // override the position, choose targetNode or hide the caret; an early return on a null
        // corner point leaves the caret as it was.
        PointF lastPoint = caretPoint;
        hover.getHoverPoint(lastPoint);

        float y = snapToLine(getTop(), getLineHeight(), lastPoint.y);
        // x is the hover x moved 10 to the left, but never left of getLeft().
        float x = maxOf(getLeft(), getLineHeight(), lastPoint.x - 10.0f);
        this.targetNode = null;

        // insertNodeIndex is set by case one to the first matching node, and by case two to the
        // index just past the node; it is checked after the caret is placed.
        boolean findInsertLine = false;
        int insertNodeIndex = -1;

        List<GraphicsNode> list = getTextLayerNode().getChildren();
        for (int i = 0; i < list.size(); i++) {
            SpannedTextNode node = (SpannedTextNode)list.get(i);

            PointF leftTop = node.getLeftTop();
            if (leftTop == null) {
                return;
            }
            
            // Nodes whose top lies below the snapped y end the scan, so later children are treated
            // as lying further down.
            if (Helper.smaller(y, leftTop.y, TOLERANCE)) {
                break;
            }
            
            PointF end = node.getTextEndLeftBottom();
            if (end == null) {
                return;
            }

            // Nodes whose text ends above the snapped line are skipped.
            if (Helper.larger(y, end.y, TOLERANCE)) {
                continue;
            }

            // The height of the node's first line serves as its line spacing in the cases below.
            float baselineDist = node.getLineHeight(0);
            // 情况一：手写笔定位点点找不到对应的文字，但基线高度已匹配上，只是在文字开始处的左边
            if (Helper.equals(y, leftTop.y + baselineDist, TOLERANCE)
                    && Helper.smaller(lastPoint.x, leftTop.x, TOLERANCE)) {
                y = (this.targetNode == null) ? leftTop.y + baselineDist : y;
                if (!findInsertLine) {
                    insertNodeIndex = i;
                    findInsertLine = true;
                }
            }
            // 情况二：手写笔定位点点找不到对应的文字，但基线高度已匹配上，只是在文字结尾处的右边
            else if (lastPoint.y > end.y - baselineDist - baselineDist / 2.0f
                    && Helper.larger(lastPoint.x, end.x - baselineDist / 2.0f, TOLERANCE)) {
                // Case two applies when the pen is lower than one and a half lines above the
                // node's last baseline and to the right of its end minus half a line. It becomes
                // an append only within one line height of the end: with end (200, 300) and line
                // height 40, pen x 230 appends at x 200, while pen x 250 keeps the computed x.
                y = end.y;
                if (end.x + baselineDist > lastPoint.x) {
                    this.targetNode = node;
                    x = end.x;
                }
                insertNodeIndex = i + 1;
            } 
            // 情况三：手写笔定位点和文字的基线相匹配上，且在文字结尾处的左边
            else if (Helper.equals(y, leftTop.y, TOLERANCE)) {
                // 保持当前位置，继续检查下一个节点
            }
            else {
                // Any node crossing the snapped line without matching a case hides the caret, so
                // layout drops the next input.
                caret.setVisible(false);
                return;
            }
        }
        
        // 轨迹分析有效且点在偏好区域内时，定位到附着节点的文字末尾
        SpannedTextNode node = hover.getAttachNode();
        // Within 3000 ms of the last layout, a point inside the area recorded then overrides the
        // node scan and appends to that layout's node.
        if (node != null) {
            RectF rect = (RectF)hover.getPreferArea();
            if (rect != null && rect.contains(lastPoint.x, lastPoint.y)) {
                PointF end = node.getTextEndLeftBottom();
                
                this.targetNode = node;
                x = end.x;
                y = end.y;
            }
        }
        
        caret.setPosition(x, y, false);

        // 判断是否需要更改插入坐标
        if (insertNodeIndex != -1 && insertNodeIndex < list.size()) {
            // If the caret would end at or past the first baseline start of the node at
            // insertNodeIndex (a lower line, or the same line further right), the caret is reset
            // to run from (x, y) to that point.
            SpannedTextNode insertNode = (SpannedTextNode)list.get(insertNodeIndex);
            PointF endPiont = caret.getEndPointF();
            PointF insertPoint = insertNode.getLeftTop();
            insertPoint.y += insertNode.getLineHeight(0);
            if (Helper.larger(endPiont.y, insertPoint.y, TOLERANCE)
                    || (Helper.equals(endPiont.y, insertPoint.y, TOLERANCE) && Helper
                            .larger(endPiont.x, insertPoint.x, 0.1f))) {
                endPiont.x = x;
                endPiont.y = y;
                caret.setPosition(endPiont, insertPoint, false);
            }
        }
        
        caret.setVisible(true);
    }
    
    /**
     * 如果输入笔画靠近于某块插入的数据附近，其位置可能需要相应地修改。
     */
    private void snapToNeighbor(PointF position) {
        // Moves position.x in place to the start x of any node whose last baseline is one line
        // above, or first baseline one line below, position.y within 3, when x is within half a
        // line of that start. With line height 40 and start x 100, x 115 becomes 100 and x 125
        // stays; later matches override earlier ones.
        float baselineDis = getLineHeight();
        List<GraphicsNode> list = getTextLayerNode().getChildren();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            SpannedTextNode node = (SpannedTextNode)list.get(i);
            PointF endPoint = node.getTextEndLeftBottom();
            PointF checkPoint = node.getTextStartLeftBottom();

            // 上下邻近情况
            if (Helper.equals(position.y, endPoint.y + baselineDis, 3.0f)
                    || Helper.equals(position.y + baselineDis, checkPoint.y, 3.0f)) {
                // 左右邻近情况，文字的起始点为最小值
                if (Helper.equals(position.x, checkPoint.x, baselineDis / 2.0f)) {
                    position.x = checkPoint.x;
                }
            }
        }
    }

    @Override
    public void layout(Strokes strokes, String text, String[] candidates) {
        // A hidden caret, whether from updateCaret or from a previous layout, means this input is
        // dropped.
        if (!caret.isVisible()) {
            return;
        }
        
        if (targetNode == null) {
            
            SpannedText st = SpannedText.Factory.newInstance(text, getFontSize(),
                    getFontColor(), getFontFamily());

            PointF position = caret.getPoistion(false);
            snapToNeighbor(position);
            // candidates is indexed in step with text, so it needs at least text.length() entries;
            // null or empty entries get no CandidateSpan.
            for (int i = 0, length = text.length(); i < length; i++) {
                String info = candidates[i];
                if (info != null && info.length() > 0) {
                    st.setSpan(new Span.CandidateSpan(info.toCharArray()), i, i + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // The caret y is a baseline; subtracting the caret line height gives the top, stored
            // relative to the layer's left and top.
            st.setStartLeftTop((int)(position.x - getLeft()), 
                    (int)((position.y - caret.getLineHeight()) - getTop()));

            SpannedTextNode node = new SpannedTextNode();
            node.setSpanText(st);
            insert(node);
            // Recording the strokes lets the next updateCaret append nearby writing to this node.
            hover.traceLayoutStrokes(node, strokes);
        } else {
            // 在原有文字后追加新文字
            SpannedText orig = targetNode.getSpannedText().clone();
            int start = orig.length();

            orig.append(SpannedText.Factory.newInstance(text, getFontSize(), getFontColor(),
                    getFontFamily()));
            int end = orig.length();
            
            // Candidate indices shift by start: with existing text of length 3 and two new
            // characters, candidates[0] and [1] apply to characters 3 and 4.
            for (int i = start; i < end; i++) {
                String info = candidates[i - start];
                if (info != null && info.length() > 0) {
                    orig.setSpan(new Span.CandidateSpan(info.toCharArray()), i, i + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            
            update(targetNode, orig);
            hover.traceLayoutStrokes(targetNode, strokes);
        }
        // The caret stays hidden until the next measurePenCaret shows it again.
        caret.setVisible(false);
        return;
    }
    
    private void mergeFollowingNodes(SpannedTextNode targetNode, final List<GraphicsNode> hiddenNodes) {
        TextLayerNode textLayer = getTextLayerNode();
        List<GraphicsNode> children = textLayer.getChildren();
        // The node needs a layout before its text end point is read below.
        if (targetNode.getLayout() == null) {
            textLayer.measureLayout(targetNode);
        }

        int offset;
        // offset is the first child after targetNode: its index plus one if it already belongs to
        // the layer, otherwise the first child that compareTo orders after it.
        if (targetNode.getParent() == textLayer) {
            offset = textLayer.indexOf(targetNode) + 1;
        } else {
            for (offset = 0; offset < children.size(); offset++) {
                if (targetNode.compareTo((SpannedTextNode)children.get(offset)) < 0) {
                    break;
                }
            }
        }

        // 合并插入点后相邻的文字对象
        final SpannedText mergedText = targetNode.getSpannedText();
        // Absorbs consecutive children while each starts on a line above the target's text end, or
        // on the same line within LINE_SNAP_TOLERANCE to its right; the first child failing this
        // ends the merge. Absorbed nodes go to hiddenNodes for the caller's undo data.
        for (int i = offset; i < children.size(); i++) {
            PointF targetEndPoint = targetNode.getTextEndLeftBottom();
            SpannedTextNode sourNode = (SpannedTextNode)children.get(i);
            PointF sourcStartPoint = sourNode.getTextStartLeftBottom();
            if (Helper.smaller(sourcStartPoint.y, targetEndPoint.y, TOLERANCE) ||
                    ( Helper.equals(sourcStartPoint.y, targetEndPoint.y, TOLERANCE) &&
                            (targetEndPoint.x + LINE_SNAP_TOLERANCE >= sourcStartPoint.x) )) {
                
                hiddenNodes.add(sourNode);
                
                // 追加被合并节点的文字
                mergedText.append(sourNode.getSpannedText());
                continue;
            }
            break;
        }
        
        // Resetting and re-measuring makes the node's layout include the appended text.
        targetNode.setSpanText(mergedText);
        textLayer.measureLayout(targetNode);
    }
    
    @Override
    public void insert(final SpannedTextNode node) {
        // Null or empty text inserts nothing and records no action.
        Editable check = node.getSpannedText();
        if (check == null || check.length() == 0) {
            return;
        }

        final ArrayList<GraphicsNode> hiddenNodes = new ArrayList<GraphicsNode>();
        
        // Merging happens immediately; the recorded action only holds the node and the absorbed
        // nodes.
        mergeFollowingNodes(node, hiddenNodes);

        Runnable redo = new Runnable() {
            
            @Override
            public void run() {
                // Redo gives the new node code 1 and the absorbed nodes code 3; undo swaps the
                // codes.
                mCanvas.getInk().updateShapeNode(node, 1);
                mCanvas.getInk().updateShapeNodes(hiddenNodes, 3);
            }
        };
        
        Runnable undo = new Runnable() {

            @Override
            public void run() {
                mCanvas.getInk().updateShapeNode(node, 3);
                mCanvas.getInk().updateShapeNodes(hiddenNodes, 1);
            }
        };
        
        HashSet<GraphicsNode> selections = new HashSet<GraphicsNode>();
        selections.add(node);
        selections.addAll(hiddenNodes);
        UndoRedoAction action = ShapeToolkit.getUndoRedoAction("", redo, undo, selections);
        
        UndoRedoActionList list = new UndoRedoActionList("", false);
        list.add(action);
        mCanvas.getUndoRedo().addActionList(list, false);
    }
    
    @Override
    public SpannedTextNode update(final SpannedTextNode node, final SpannedText text) {
        Editable content = node.getSpannedText();
        // Text that is empty after trim deletes the whole node instead.
        if (null == content || 0 == text.trim().length()) {
            delete(node, 0, content.length());
            return node;
        }
        
        // The bounds from before the change serve both for the immediate redraw and for the undo
        // runnable.
        final RectF boundsInRoot = new RectF(node.getGlobalBounds());
        final InkCanvas canvas = mCanvas;
        canvas.invalidate(boundsInRoot);
        
        // The old text, trimmed, is kept for the runnable that restores it.
        final SpannedText originalText = node.getSpannedText().trim();
        node.setSpanText(text);
        
        final ArrayList<GraphicsNode> hiddenNodes = new ArrayList<GraphicsNode>();
        // Followers absorbed by the new text are listed in every runnable below.
        mergeFollowingNodes(node, hiddenNodes);
        
        // The redraw areas below extend the geometry bounds by the ascent above and below.
        final float ascent = getAscent();
        
        // 更新节点内容
        Runnable undo = new Runnable() {

            @Override
            public void run() {
                // Acts only while the node is attached to a root: it redraws the old bounds and
                // applies code 2 to the node and 3 to absorbed nodes, without changing the text.
                RootGraphicsNode root = node.getRoot();
                if (null != root){
                    root.invalidate(boundsInRoot);
                    mCanvas.getInk().updateShapeNode(node, 2);
                    mCanvas.getInk().updateShapeNodes(hiddenNodes, 3);
                }
            }
        };
        
        // 更新成新的内容
        Runnable redo = new Runnable() {
            
            @Override
            public void run() {
                // Sets the trimmed new text, redraws its bounds, applies codes 2 and 3, and clears
                // the pen caret position.
                SpannedText t = text.trim();
                node.setSpanText(t);
                RectF contentBounds = node.getGeometryBounds();
                mCanvas.invalidate(contentBounds.left, contentBounds.top - ascent, contentBounds.right,
                        contentBounds.bottom + ascent);
                mCanvas.getInk().updateShapeNode(node, 2);
                mCanvas.getInk().updateShapeNodes(hiddenNodes, 3);
                getPenInputCaret().setNullPostion();
            }
        };

        // 恢复成原来的内容
        Runnable nu = new Runnable() {

            @Override
            public void run() {
                // Restores the old text, applies code 2 to the node and code 1 to the absorbed
                // nodes, and clears the pen caret position.
                node.setSpanText(originalText);
                RectF contentBounds = node.getGeometryBounds();
                mCanvas.invalidate(contentBounds.left, contentBounds.top - ascent, contentBounds.right,
                        contentBounds.bottom + ascent);
                mCanvas.getInk().updateShapeNode(node, 2);
                mCanvas.getInk().updateShapeNodes(hiddenNodes, 1);
                getPenInputCaret().setNullPostion();
            }
        };

        // The selection holds the node and every absorbed node; the runnables are passed to the
        // action in the order undo, nu, redo.
        HashSet<GraphicsNode> selections = new HashSet<GraphicsNode>();
        selections.add(node);
        selections.addAll(hiddenNodes);

        // 更新节点内容的操作队列,保存队列
        UndoRedoAction action = ShapeToolkit.getUndoRedoAction("", undo, nu, redo, selections);
        UndoRedoActionList list = new UndoRedoActionList("", false);
        list.add(action);
        mCanvas.getUndoRedo().addActionList(list, false);
        
        return node;
    }

    @Override
    public void delete(final SpannedTextNode node) {
        SpannedText text = node.getSpannedText();
        RectF bounds = node.getGeometryBounds();
        node.invalidate();

        final InkCanvas canvas = mCanvas;
        // Redraws the node's geometry bounds, then trims its text in place when trim returns a
        // different object.
        canvas.invalidate(bounds);
        
        SpannedText t = text.trim();
        if (t != text) {
            node.setSpanText(t);
        }
        
        // 删除节点
        Runnable undo = new Runnable() {

            @Override
            public void run() {
                // This runnable applies code 3 to the node and the next one code 1; they are
                // passed in that order.
                canvas.getInk().updateShapeNode(node, 3);
            }
        };
        
        // 更新成节点
        Runnable redo = new Runnable() {

            @Override
            public void run() {
                canvas.getInk().updateShapeNode(node, 1);
            }
        };

        HashSet<GraphicsNode> selections = new HashSet<GraphicsNode>();
        selections.add(node);
        
        // 删除节点内容的操作队列,保存队列
        UndoRedoAction action = ShapeToolkit.getUndoRedoAction("", undo, redo, selections);
        UndoRedoActionList list = new UndoRedoActionList("", false);
        list.add(action);
        mCanvas.getUndoRedo().addActionList(list, false);
    }
    
    @Override
    public void delete(SpannedTextNode node, int start, int end) {
        int textLength = node.getSpannedText().length();
        // A range ending at or before 0, or covering the whole text, deletes the node itself.
        if (end <= 0 || (start <= 0 && end >= textLength)) {
            delete(node);
            return;
        }
        
        if (start < end) {
            // Characters are marked rather than removed, so the length and later offsets stay the
            // same: deleting 1 to 3 of a four-character text leaves its first and last characters
            // with two 0x7F markers between.
            SpannedText text = node.getSpannedText().clone();

            // 将 start 到 end 之间的字符替换为删除标记并附加 DumpSpan
            int removedFlag = 0x7F;
            for (int i = start; i < end; i++) {
                // Already marked characters are skipped, so none gets a second DumpSpan.
                if (text.charAt(i) != removedFlag) {
                    text.replace(i, i + 1, String.valueOf((char)removedFlag));
                    text.setSpan(new Span.DumpSpan(node.getAscent()), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            
            update(node, text);
        }
    }

    @Override
    public void showInsertion(SpannedTextNode node, int offset) {
    }

    @Override
    public void showSelection(PointF start, PointF end) {
    }

    @Override
    public SpannedTextNode erase(float x, float y) {
        // The point is used as given, without the inverse matrix mapping done in measurePenCaret.
        PointF point = caretPoint;
        point.x = x;
        point.y = y;
        SpannedTextNode node = getSpannedTextNode(point);
        if (node != null) {
            int offset = getOffset(node, caretPoint, false);
            if (offset > -1) {
                SpannedText text = node.getSpannedText();
                
                // Marks the one character under the point, as delete does for a range; null is
                // returned when no node or offset is found or the character is already marked.
                if (text.charAt(offset) != '\u007f') {
                    text = text.clone();
                    text.replace(offset, offset + 1, "\u007f");
                    text.setSpan(new Span.DumpSpan(node.getAscent()), offset, offset + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    return update(node, text);
                }
            }
        }
        
        return null;
    }
    
    private float maxOf(float baseline, float dis, float v) {
        // Returns the larger of baseline and v.
        return v > baseline ? v : baseline;
    }
    
    
    /**
     * A ring of up to 50 recent pen samples, plus the node written by the last layout and a
     * preferred area beside its end that expires after 3000 ms; updateCaret reads both.
     */
    public class HoverAI {
        private static final int MAX_SAMPLES = 50;
        // x、y 成对存放
        public float[] xSamples = new float[100];
        /**
         * One time per pair, at index sampleCursor / 2.
         */
        public long[] sampleTimes = new long[MAX_SAMPLES]; // Since boot.
        public boolean sampleBufferFull = false;
        public int sampleCursor = 0;

        private RectF preferRect = new RectF();
        private SpannedTextNode attachNode = null;

        public long lastTraceTime = 0;
        public float hoverThreshold = Float.POSITIVE_INFINITY;

        public void reset() {
            // Only the count is cleared; old values stay in the arrays, but sampleCount ignores
            // them.
            sampleBufferFull = false;
            sampleCursor = 0;
        }

        public void traceHover(float x, float y) {
            sampleTimes[sampleCursor / 2] = SystemClock.elapsedRealtime();
            xSamples[sampleCursor++] = x;
            xSamples[sampleCursor++] = y;
            // After the 50th pair the cursor wraps to 0 and the buffer counts as full, so new
            // samples overwrite the oldest.
            if (sampleCursor >= xSamples.length) {
                sampleCursor = 0;
                sampleBufferFull = true;
            }
        }

        private static final long HOVER_EXPIRY_MS = 3000L;

        public void traceLayoutStrokes(SpannedTextNode node, Strokes strokes) {
            if (node == null && strokes == null) {
                return;
            }

            this.attachNode = node;
            RectF stb = strokes.getBoundingBox();

            // do-update preferAreaBounds
            PointF point = node.getTextEndLeftBottom();
            // The area runs from just left of the node's text end to four font sizes past the
            // strokes' right edge, spanning the strokes vertically: text end x 200, strokes right
            // 260 and font size 20 give left 199 and right 340.
            preferRect.left = point.x - 1;
            preferRect.top = stb.top;
            preferRect.bottom = stb.bottom;

            TextLayerNode layer = getTextLayerNode();
            preferRect.right = stb.right + layer.getFontSize() * 4;

            this.preferRect = preferRect;
            // Starts the HOVER_EXPIRY_MS window checked by getPreferArea.
            lastTraceTime = SystemClock.elapsedRealtime();
        }

        public RectF getPreferArea() {
            // Returns null once more than 3000 ms have passed; otherwise it returns the held rect,
            // which the next trace overwrites.
            if (SystemClock.elapsedRealtime() - lastTraceTime > HOVER_EXPIRY_MS) {
                return null;
            }
            return preferRect;
        }

        public SpannedTextNode getAttachNode() {
            return attachNode;
        }

        private float averageX(int length) {
            // Averages the x of the newest min(length, sampleCount()) pairs, walking back from the
            // last written pair and wrapping below 0 to the array end; with a full buffer and
            // cursor 2, it reads indices 0, then 98.
            int realLength = Math.min(length, sampleCount());
            float avgSum = 0;
            int index = sampleCursor - 2;
            int length2 = realLength;
            while (length2 > 0) {
                if (index < 0) {
                    index += xSamples.length;
                }
                avgSum += xSamples[index];
                length2--;
                index -= 2;
            }
            return avgSum / realLength;
        }

        private int sampleCount() {
            // Counts pairs, capped at 50 once the ring has wrapped.
            if (sampleBufferFull) {
                return MAX_SAMPLES;
            } else {
                return sampleCursor / 2;
            }
        }

        private float averageY(int length) {
            int realLength = Math.min(length, sampleCount());
            float avgSum = 0;
            int index = sampleCursor - 2;
            int length2 = realLength;
            while (length2 > 0) {
                if (index < 0) {
                    index += xSamples.length;
                }
                // Same backward walk as averageX, reading the y at index + 1.
                avgSum += xSamples[index + 1];
                length2--;
                index -= 2;
            }
            return avgSum / realLength;
        }

        public void getHoverPoint(PointF point) {
            // With no samples, point is left unchanged, which also avoids the zero divisor in the
            // averages.
            if (!sampleBufferFull && sampleCursor == 0) {
                return;
            }
            float x = averageX(1);

            // y is the larger of the averages over the newest 10 and the newest 30 samples, so 120
            // and 110 give 120; after measurePenCaret there is one sample, so both equal it.
            float y1 = averageY(10);
            float y2 = averageY(30);
            float y = y1 < y2 ? y2 : y1;
            point.x = x;
            point.y = y;
        }
    }
}

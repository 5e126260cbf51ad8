/*
 * Lets a stylus write on a fixed-size page: recognized handwriting becomes character nodes inside
 * span and paragraph nodes of the ink document, placed at a caret that follows hover and touch on
 * a line grid built from the margins and lineHeight. onResultReady turns recognizer output into
 * handwriting nodes and does one of three things: starts a new span at the touch line, adds them
 * to the span already under the caret, or inserts them in front of the blank placeholders the user
 * touched. Delete-symbol, insert-symbol and eraser gestures replace or pad nodes with four-space
 * blank placeholders that become selected; selectedNodes and selectionCarets are kept in step by
 * selectNodes, clearSelectedNodes and updateSelectionCarets. Tapping an existing handwriting node
 * re-recognizes its strokes and shows a candidate picker whose choice replaces that node's
 * character. onLoad must run before any event arrives, because it sets the canvas, renderer,
 * selection, editable and caret that every handler uses.
 */
package com.elnovex.widget.ui;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;

import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.Editable;
import com.elnovex.eink.data.Flattenable;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.HandwritingTextNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.data.SpanTextNode;
import com.elnovex.eink.data.StrokesNode;
import com.elnovex.eink.data.draft.CharNode;
import com.elnovex.eink.data.draft.ParagraphNode;
import com.elnovex.eink.data.impl.ArrayNodeSequence;
import com.elnovex.eink.data.impl.CompositeGraphicsNodeImpl;
import com.elnovex.eink.data.impl.EditableImpl;
import com.elnovex.eink.recognizer.InkRecognizer;
import com.elnovex.eink.renderer.InkRenderer;
import com.elnovex.eink.renderer.LayoutInfo;
import com.elnovex.eink.renderer.Selection;
import com.elnovex.eink.renderer.impl.HandwritingWordNodeRI;
import com.elnovex.eink.style.ForegroundColor;
import com.elnovex.eink.style.LayoutRectF;
import com.elnovex.eink.style.LineSpacing;
import com.elnovex.eink.style.LineSpacingType;
import com.elnovex.eink.style.TextFont;
import com.elnovex.eink.style.TextIndent;
import com.elnovex.eink.style.TextIndentType;
import com.elnovex.eink.style.TextSize;
import com.elnovex.eink.undoredo.ActionHelper;
import com.elnovex.eink.util.ArraysUtil;
import com.elnovex.eink.util.Helper;
import com.elnovex.eink.util.undoredo.UndoRedo;
import com.elnovex.epen.Strokes;
import com.elnovex.widget.InkCanvas;
import com.elnovex.widget.InkView;
import com.elnovex.widget.ui.painter.PenInputCaret;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the candidate-picker listener so that a chosen candidate comes back through
 * onCandidateSelected.
 */
public class SpanTextUI extends FullScreenWritingUI
        implements CandidateCharEditor.OnSelectedLinstener{

    /**
     * Last stylus-down position, written only in onTouch before the margin check. onResultReady,
     * appendNewParagraph, getLineLeft and isOnCaretLine read it to choose the target line and
     * indent; hover never updates it.
     */
    private PointF touchPoint = new PointF();

    /**
     * Starting values for lineHeight, charWidth and textSize. The setters replace lineHeight and
     * textSize; charWidth keeps its default.
     */
    private static final float      DEFAULT_LINE_HEIGHT = 50;
    private static final float      DEFAULT_CHAR_WIDTH = 55;
    private static final float      DEFAULT_TEXT_SIZE = 30;

    /**
     * Blank placeholders the user can write into. They are kept in their parent's sequence order
     * (see selectionIndexOf), and selectNodes keeps them all under one parent. clearSelectedNodes
     * deletes them from the document.
     */
    private List<GraphicsNode>      selectedNodes;
    /**
     * One caret per run of adjacent selected nodes, rebuilt by updateSelectionCarets.
     */
    private List<PenInputCaret>     selectionCarets;

    private static final int        DEFAULT_COLOR = Color.BLACK;

    /**
     * inserting is true while blanks stay selected after a delete or insert gesture. replacing is
     * set when the stylus then lands on one of those blanks, and targetNode is that blank; both
     * are consumed by onResultReady through insertAtSelection.
     */
    private boolean inserting;
    private boolean replacing;
    private GraphicsNode targetNode;

    /**
     * Root node sequence of the document; new spans are appended to it.
     */
    private Editable    editable2;
    private Selection   selection;
    private InkRenderer inkRenderer;
    private InkCanvas   inkCanvas;

    /**
     * Width 5 in stroke style, so getFillPath in intersectingNodes widens the thin eraser path
     * into an outline 5 pixels wide.
     */
    private Paint strokePaint = new Paint();

    /**
     * Static accessors used by the anonymous filter in intersectingNodes and by the
     * clear-selection undo action.
     */
    public static Matrix getViewMatrix(SpanTextUI spanTextUI) {
        return spanTextUI.viewMatrix;
    }

    public static Selection getSelection3(SpanTextUI spanTextUI) {
        return spanTextUI.selection;
    }

    /**
     * Clears the selection, which also deletes the selected blanks from the document.
     */
    public static void resetSelection(SpanTextUI spanTextUI) {
        spanTextUI.clearSelectedNodes();
    }

    /**
     * Both constructors set up the same state; this one leaves the recognizer to the superclass
     * default.
     */
    public SpanTextUI() {
        strokePaint.setStrokeWidth(5);
        strokePaint.setStyle(Paint.Style.STROKE);
        inserting = false;
        replacing = false;
        targetNode = null;

        selectedNodes = new ArrayList<GraphicsNode>();
        selectionCarets = new ArrayList<PenInputCaret>();
    }

    public SpanTextUI(InkRecognizer recognizer) {
        super(recognizer);
        strokePaint.setStrokeWidth(5);
        strokePaint.setStyle(Paint.Style.STROKE);
        inserting = false;
        replacing = false;
        targetNode = null;

        selectedNodes = new ArrayList<GraphicsNode>();
        selectionCarets = new ArrayList<PenInputCaret>();
    }

    //---------- onLoad ----------
    @Override
    public void onLoad(InkView inkView) {
        // Everything below must be assigned before super.onLoad, since event handling may begin
        // once the superclass is loaded.
        inkCanvas = inkView.getInkCanvas();
        inkRenderer = inkView.getInkEditor().getInkRenderer();
        selection = inkView.getInkEditor().getInkRenderer().getSelection();
        editable2 = (Editable)inkView.getInkData().getNodeSequence();
        caret = new PenInputCaret(inkCanvas);
        // The caret box is the page minus the margins; caretBounds keeps the same box for
        // isOutsideBounds.
        caret.setBoundingBox(marginLeft, marginTop, DEFAULT_PAGE_WIDTH - marginRight, DEFAULT_PAGE_HEIGHT - marginBottom);
        caretBounds = caret.getBoundingBox();
        caret.setLineHeight(lineHeight);

        tapDetector.setTolearte(10);
        tapDetector.setDensity(inkView.getWindowdensity());

        hoverDetector.setTolearte(10);
        hoverDetector.setDensity(inkView.getWindowdensity());

        super.onLoad(inkView);
    }

    @Override
    public void onUnload() {
        // The superclass unloads first, then the caret is hidden so it does not stay drawn.
        super.onUnload();
        if (caret != null){
            caret.setVisible(false);
        }
    }

     @Override
     public void endEdit() {
        // Leaving edit mode drops the picker and the selected blanks and resets both insert flags
        // before the superclass finishes.
        dismissCandidates();
        clearSelectedNodes();
        inserting = false;
        replacing = false;
        if (caret != null){
            caret.setVisible(false);
        }
        super.endEdit();
     }


    //---------- Touch Events ----------

    @Override
    public boolean onTouch(View view, MotionEvent me) {
        // Every touch feeds tapDetector, so that onScrawlFinished can later tell whether the
        // stroke was a tap.
        float x = me.getX();
        float y = me.getY();
        switch(me.getAction()){
            case MotionEvent.ACTION_DOWN:
                tapDetector.stratTrace(x, y);
                if(candidatesShowing)
                    dismissCandidates();
                break;
            case MotionEvent.ACTION_MOVE:
                tapDetector.trace(x, y);
                break;
        }

        if ((me.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS)&&(me.getAction() == MotionEvent.ACTION_DOWN)) {
            // A stylus-down while inserting either turns on replace mode, when it lands on a
            // selected blank, or cancels the blanks and consumes the event without reaching the
            // superclass. Outside insert mode, the touch point is recorded and the caret moves
            // there if it lies inside the margins.
            if (needsReset) {
                if (inserting) {
                    GraphicsNode node = selectedNodeAt(x, y);
                    if (node != null) {
                        replacing = true;
                        targetNode = node;
                    }
                    // The test reads replacing rather than node, so a replace mode already set
                    // earlier also keeps the blanks.
                    if (replacing == false) {
                        clearSelectedNodes();
                        inserting = false;
                        return true;
                    }
                }
                else {
                    touchPoint.x = x;
                    touchPoint.y = y;
                    boolean applicable = trackTouchGesture(me);
                    if (applicable) {
                        positionCaretAt(x, y);
                    }
                }
            }
        }
        // The superclass always sees the event; for the eraser tool the event is then also applied
        // as an erase stroke and reported as consumed.
        boolean consumed = super.onTouch(view, me);
        if (me.getToolType(0) == MotionEvent.TOOL_TYPE_ERASER) {
            handleStrokeEvent(me);
            consumed = true;
        }
        return consumed;
    }

   @Override
   public int onScrawlFinished(Strokes strokes) {
       // Returning 1 marks the strokes as handled; anything unmatched falls through to the
       // superclass. A tap is checked first, using the stroke's last point: subStrokes(n-1, n)
       // leaves one x,y pair.
       if(tapDetector.isClick()){
           int pointSize = strokes.getPointCount();
           float[] tapPoint = strokes.subStrokes(pointSize - 1, pointSize).getPoints();
           scratchPoint.x = tapPoint[0];
           scratchPoint.y = tapPoint[1];
           if(tryRecognizeAt(scratchPoint)){
               return 1;
           }
       }
       // A delete symbol replaces the handwriting nodes under its bounds with blanks. Blanks that
       // are already selected are left out, so a second delete over them does nothing.
       if (Helper.isDeleteSymbol(strokes)) {
           RectF bounds = new RectF();
           strokes.getBounds(bounds);
           NodeSequence nodes = selection.getIntersectingNodes(bounds, handwritingFilter);
           NodeSequence exclude = excludeSelected(nodes);
           if ((exclude != null) && (exclude.length() != 0)) {
               deleteNodes(exclude);
               return 1;
           }
       }
       // An insert symbol adds a blank next to the first handwriting node on its line, provided
       // none of those nodes is a selected blank. The blank goes after the node unless the hit
       // rect starts at the left margin. For example, with marginLeft 0 and x 3, left clamps to 0,
       // so the blank goes before the node.
       PointF insert = Helper.isInsertSymbol(strokes);
       if (insert != null) {
           RectF rect = hitRect(insert);
           SpanTextNode span = (SpanTextNode)selection.getNode(insert, spanTextFilter);
           NodeSequence nodes = selection.getIntersectingNodes(rect, handwritingFilter);
           if ((nodes != null) && (nodes.length() != 0) && noneSelected(nodes)) {
               insertBlankAfter(nodes.nodeAt(0), (rect.left > marginLeft));
               reflowNode(span);
               return 1;
           }
       }
       return super.onScrawlFinished(strokes);
   }

   //---------- Hover Events ----------
   @Override
   public boolean onHover(View view, MotionEvent me) {
       float x = me.getX();
       float y = me.getY();
       // While the picker is open, all hover events are swallowed so the caret stays put.
       if(candidatesShowing){
           return true;
       }
       switch(me.getAction()){
           case MotionEvent.ACTION_HOVER_ENTER:
               hoverDetector.stratTrace(x, y);
               hovering = true;
               // Hover moves the caret only inside the margins, only when needsReset is set, and
               // never while blanks are being filled, because then the caret is hidden on purpose.
               if (trackTouchGesture(me)) {
                   if (needsReset && (!inserting)) {
                       positionCaretAt(x, y);
                   }
               }
               break;
           case MotionEvent.ACTION_HOVER_MOVE:
               hoverDetector.trace(x, y);
               hovering = true;
               if (trackTouchGesture(me)) {
                   if (needsReset && (!inserting)) {
                       // The caret follows hover only when hoverDetector does not report a click.
                       // Tracing then restarts at the current point, so the next test starts from
                       // here.
                       if (!hoverDetector.isClick()) {
                           positionCaretAt(x, y);
                           hoverDetector.stratTrace(x, y);
                       }
                   }
               }
               break;
           case MotionEvent.ACTION_HOVER_EXIT:
               hovering = false;
               // When hover leaves, the caret is hidden and the view redrawn.
               if (needsReset && (!inserting)) {
                   caret.setVisible(false);
                   getInkView().invalidate();
               }
               break;
       }
       return true;
   }

   private void positionCaretAt(float x, float y) {
       // This local shadows the touchPoint field, so hover positioning never changes where
       // recognized text is placed.
       PointF touchPoint = new PointF(x, y);
       GraphicsNode node = selection.getNode(touchPoint, handwritingFilter);
       // Hovering over handwriting hides the caret instead of drawing it on top of the ink.
       if (node != null) {
           caret.setVisible(false);
           return;
       }
       // Probes the caret's line from one charWidth left of the point to caret length to the
       // right. Nearby handwriting snaps the caret between nodes; otherwise the caret sits at the
       // touch x.
       RectF rect = caretRect(touchPoint, 0);
       NodeSequence nodes = selection.getIntersectingNodes(rect, handwritingFilter);
       if (nodes.length() != 0) {
           positionCaretBetween(nodes, touchPoint);
       }
       else {
           positionCaretOnLine(touchPoint);
       }
   }

   private void positionCaretOnLine(PointF touchPoint) {
       int index = lineIndexAt(touchPoint);
       // The caret sits on the bottom edge of the line. For example, marginTop 0, lineHeight 50
       // and y 120 give index 2 and a caret y of 150.
       float y = marginTop + lineHeight * (index+1);
       caret.setPosition(new PointF(touchPoint.x, y), true);
       caret.setVisible(true);
   }

   private void positionCaretBetween(NodeSequence nodes, PointF touchPoint) {
       if ((nodes == null) || (nodes.length() == 0)) {
           return;
       }

       int index = lineIndexAt(touchPoint);
       float y = marginTop + lineHeight*(1 + index);

       // The page width serves as the starting distance, so a node farther than 768 away on either
       // side is never picked.
       float leftMin = DEFAULT_PAGE_WIDTH;
       float rightMin = DEFAULT_PAGE_WIDTH;
       int leftMinIndex = -1;
       int rightMinIndex = -1;
       boolean hasLeft = false;
       boolean hasRight = false;

       // Finds the nearest node on each side by center distance; a node whose center equals touch
       // x counts for neither side. For example, with centers 100 and 200 and x 160, the left
       // distance is 60 and the right distance is 40.
       for (int i = 0; i < nodes.length(); i++) {
           float center = centerX(nodes.nodeAt(i));
           float distance = horizontalDistance(nodes.nodeAt(i), touchPoint);
           if ((center < touchPoint.x) && (leftMin > distance)) {
               leftMinIndex = i;
               leftMin = distance;
               hasLeft = true;
           }
           else if ((center > touchPoint.x) && (rightMin > distance)) {
               rightMinIndex = i;
               rightMin = distance;
               hasRight = true;
           }
       }

       // With both neighbors the caret spans the gap between them; with only a left one it sits at
       // that node's right edge; with only a right one it runs from touch x to that node's left
       // edge.
       if ((hasLeft != false) && (hasRight != false)) {
           RectF leftBounds = inkRenderer.measure(nodes.nodeAt(leftMinIndex), true);
           RectF rightBounds = inkRenderer.measure(nodes.nodeAt(rightMinIndex), true);
           PointF from = new PointF(leftBounds.right, y);
           PointF to = new PointF(rightBounds.left, y);
           caret.setPosition(from, to, true);
       }
       else {
           if (hasLeft != false) {
               RectF leftBounds = inkRenderer.measure(nodes.nodeAt(leftMinIndex), true);
               caret.setPosition(leftBounds.right, y, true);
           }
           else {
               if (hasRight != false) {
                   RectF rightBounds = inkRenderer.measure(nodes.nodeAt(rightMinIndex), true);
                   PointF from = new PointF(touchPoint.x, y);
                   PointF to = new PointF(rightBounds.left, y);
                   caret.setPosition(from, to, true);
               }
           }
       }
       caret.setVisible(true);
   }

   // whether the event lies inside the page area within the margins
   private boolean trackTouchGesture(MotionEvent me) {
       // Both margin edges count as inside, so with marginLeft 20 an x of 20 passes.
       float x = me.getX();
       float y = me.getY();
       if (x < marginLeft || x > DEFAULT_PAGE_WIDTH - marginRight)
           return false;
       if (y < marginTop || y > DEFAULT_PAGE_HEIGHT - marginBottom)
           return false;
       return true;
   }

   private int lineIndexAt(PointF touchPoint) {
       return (int)((touchPoint.y - marginTop) / lineHeight);
   }

   private RectF caretRect(PointF touchPoint, int length) {
       int index = lineIndexAt(touchPoint);
       // The rect is inset 10 from the top and bottom of the line, so ink on neighboring lines is
       // not caught. It starts one charWidth left of the point (clamped at 0) and reaches
       // length*textSize plus the caret length to the right. For example, x 300 and length 3 give
       // left 245 and right 390 plus the caret length.
       float top = marginTop + index * lineHeight + INSET;
       float bottom = marginTop + (index+1) * lineHeight - INSET;
       float left = touchPoint.x - charWidth < 0 ? 0 : touchPoint.x - charWidth;
       float right = touchPoint.x + length * textSize + caret.getCaretLength();
       if (right > DEFAULT_PAGE_WIDTH) {
           right = DEFAULT_PAGE_WIDTH;
       }
       return new RectF(left, top, right, bottom);
   }

   private float horizontalDistance(GraphicsNode node, PointF point) {
       // Absolute x distance from the point to the node's measured center.
       float center = centerX(node);
       return Math.abs(point.x - center);
   }

    private float centerX(GraphicsNode node) {
        RectF rect = inkRenderer.measure(node, true);

        // Returns -1 when the renderer cannot measure the node.
        if (rect == null) {
            return -1;
        }

        return (rect.right + rect.left) / 2;
    }

   private void appendNewParagraph(NodeSequence nodes) {
       // Builds span, then paragraph, then nodes, records appending the span to the document root
       // as one undoable action, and then reflows so that spans the new text overlaps are merged
       // into it.
       SpanTextNode span = applyStrokeStyle();
       ParagraphNode para = attachDrawable();

       GraphicsNodeFactory.addChildren(span, ArraysUtil.toList(para));
       GraphicsNodeFactory.addChildren(para, ArraysUtil.toList(nodes));

       UndoRedo.Action action = ActionHelper.createAppendAction(editable2, span);
       doUndoableAction(action);

       reflowNode(span);
   }

   private SpanTextNode applyStrokeStyle() {
      SpanTextNode span = GraphicsNodeFactory.newSpanTextNode();

      int index = lineIndexAt(touchPoint);
      // The layout box runs from the top of the touch line to the bottom margin, between the side
      // margins.
      span.setAttribute(new LayoutRectF(new RectF(marginLeft, marginTop + index * lineHeight,
                                DEFAULT_PAGE_WIDTH - marginRight, DEFAULT_PAGE_HEIGHT - marginBottom)));
      span.setAttribute(new TextSize(textSize));
      // A font is set only after setTextFont has supplied a name; otherwise the span carries no
      // font attribute.
      if (fontName != null) {
         span.setAttribute(new TextFont(fontName));
      }

      return span;
   }

   private ParagraphNode attachDrawable() {

        ParagraphNode paragraph = GraphicsNodeFactory.newParagraphNode();

        paragraph.setAttribute(new TextIndentType(1));
        float indent = 0;
        // The first-line indent is the touch x measured from the left margin, or 0 left of it. For
        // example, marginLeft 40 and touch x 130 give an indent of 90. Line spacing equals
        // lineHeight, so the text stays on the grid.
        float widthGap = touchPoint.x - marginLeft;
        if (widthGap > 0) {
            indent = touchPoint.x - marginLeft;
        }
        paragraph.setAttribute(new TextIndent(indent));
        paragraph.setAttribute(new LineSpacingType(2));
        paragraph.setAttribute(new LineSpacing(lineHeight));

        return paragraph;
  }

   private HandwritingTextNode createHandwritingNode(String candidate, Strokes strokes) {
       // A handwriting node holds two children, a char node with the text and a strokes node with
       // the ink. Its color comes from the view attribute KEY_STROKE_COLOR, or black when that is
       // not set.
       CharNode node = GraphicsNodeFactory.newCharNode();
       node.setText(candidate);
       StrokesNode strokesNode = GraphicsNodeFactory.newStrokesNode();
       strokesNode.setStrokeData(strokes);

       HandwritingTextNode textNode = GraphicsNodeFactory.newStrokesTextNode();
       GraphicsNodeFactory.addChildren(textNode, ArraysUtil.toList(node));
       GraphicsNodeFactory.addChildren(textNode, ArraysUtil.toList(strokesNode));
       int color = getInkView().getAttributes().getInt("KEY_STROKE_COLOR", DEFAULT_COLOR);
       textNode.setAttribute( new ForegroundColor(color) );
       return textNode;
   }

  private HandwritingTextNode detachDrawable() {
      // A blank placeholder is a handwriting node with four-space text and no strokes.
      String text = "    ";
      return createHandwritingNode(text, new Strokes());
  }

  private NodeSequence createBlankSequence() {
      // Wrapped in a one-node sequence so it can be inserted and selected like recognized text.
      HandwritingTextNode node = detachDrawable();
      return  new ArrayNodeSequence(ArraysUtil.toList(node));
  }

  /**
   * An eraser sample must move at least 3 on either axis to extend the path.
   */
  private static final float MOVE_THRESHOLD = 3;
  /**
   * hitRect starts this far left of the point.
   */
  private static final int HIT_PADDING = 5;
  /**
   * Vertical inset used by caretRect.
   */
  private static final float INSET = 10;

  /**
   * Eraser path since the last delete check, and its last accepted point.
   */
  private Path strokePath = new Path();
  private PointF lastStrokePoint = new PointF();

   // one handwriting node per recognized character, carrying that character's strokes
   private NodeSequence buildNodesFromResult(InkRecognizer.InkResult result, List<Strokes> strokes) {
      List<GraphicsNode> nodes = new ArrayList<GraphicsNode>();

      // Each character range becomes one node; its strokes are cut to the range, merged into one
      // Strokes, and given the top candidate as text. The result holds as many nodes as the
      // recognizer reported ranges.
      InkRecognizer.InkInputRange[] inps = result.splitStrokesByCharacters();

      for (int inpIdx = 0; inpIdx < inps.length; ++inpIdx) {

         InkRecognizer.InkInputRange inp = inps[inpIdx];

         List<Strokes> subStrokes = subStrokesBetween(inp.getStartStroke(),
               inp.getEndStroke(), inp.getStartPoint(), inp.getEndPoint(), strokes);

         List<float[]> points = new ArrayList<float[]>();
         for (int i = 0; i < subStrokes.size(); i++) {
            points.add(subStrokes.get(i).getPoints());
         }
         Strokes mergedStrokes = mergeStrokes(subStrokes);

         HandwritingTextNode node = createHandwritingNode(
               result.getCharCandidates(inpIdx)[0], mergedStrokes);

         nodes.add(node);
      }

      return new ArrayNodeSequence(nodes);
   }

   private List<Strokes> subStrokesBetween(int startStroke, int endStroke, int startPoint,
                                           int endPoint, List<Strokes> strokes) {
      // An end stroke past the list is clamped to the last stroke and its last point.
      if (endStroke >= strokes.size()) {
         endStroke = strokes.size() - 1;
         endPoint = strokes.get(endStroke).getPointCount() - 1;
      }

      List<Strokes> subStrokes = new ArrayList<Strokes>();

      // Strokes before the end stroke are taken from startPoint to their end, and later ones
      // whole; the last stroke is taken through endPoint inclusive. For example, start (0,5) and
      // end (2,3) give stroke 0 from point 5, all of stroke 1, and stroke 2 points 0 to 3.
      while (startStroke < endStroke) {
         Strokes strs = strokes.get(startStroke);
         subStrokes.add(strs.subStrokes(startPoint, strs.getPointCount()));
         startStroke++;
         startPoint = 0;
      }

      Strokes strs = strokes.get(startStroke);
      subStrokes.add(strs.subStrokes(startPoint, endPoint + 1));

      return subStrokes;
   }

   private float getLineLeft(SpanTextNode span) {
      LayoutInfo layoutInfo = inkRenderer.getLayoutInfo(span);
      // Turns the touch line into a line number inside the span's layout and returns the left edge
      // of the first node on that line. It returns -1 when the span has no layout rect, when the
      // touch is above the span, or when that line is empty.
      int idx = lineIndexAt(touchPoint);
      LayoutRectF rect = span.getAttribute(LayoutRectF.class);
      if (rect == null) {
          return -1;
      }
      float top = rect.getValue().top;
      int i = (int) ((top + lineHeight / 3 - marginTop) / lineHeight);

      int index = idx - i;

      if (index < 0) {
          return -1;
      }

      NodeSequence nodes = layoutInfo.getLineNodes(index);

      if (nodes == null || nodes.length() == 0) {
          return -1;
      }

      GraphicsNode node = nodes.nodeAt(0);

      return inkRenderer.measure(node, false).left;
   }

   private float getFirstLineLeft(SpanTextNode span) {
      LayoutInfo layoutInfo = inkRenderer.getLayoutInfo(span);
      // Left edge of the first node on the span's first laid-out line, or -1 when that line is
      // empty; insertIntoLine treats -1 as a reason to start a new paragraph.
      NodeSequence nodes = layoutInfo.getLineNodes(0);

      if (nodes == null || nodes.length() == 0) {
          return -1;
      }

      GraphicsNode node = nodes.nodeAt(0);

      return inkRenderer.measure(node, false).left;
   }

   private UndoRedo.Action createSplitActions(SpanTextNode span, NodeSequence nodes) {
      UndoRedo.ActionList actionList = new UndoRedo.ActionList();

      // Merges each found span into span. When span itself is in the list, createMergeAction
      // yields null for it.
      for (int i = 0; i < nodes.length(); i++) {
         actionList.addAction(createMergeAction(span, (SpanTextNode) nodes.nodeAt(i)));
      }

      // Null when nothing was merged (only the span itself was found), so no empty undo step is kept.
      return actionList.size() > 0 ? actionList : null;
   }

    private ParagraphNode getParagraph(SpanTextNode span) {
        // First ParagraphNode found by select under the span, or null when there is none.
        NodeSequence sel = span.select(ParagraphNode.class);
        if (sel.length() <= 0){
            return null;
        }
        return (ParagraphNode) sel.nodeAt(0);
    }

   private UndoRedo.Action createMergeAction(SpanTextNode node, final SpanTextNode child) {
      // A span is never merged into itself.
      if (node.equals(child)) {
         return null;
      }

       Flattenable para = getParagraph(node);
       if (para == null){
           return null;
       }

       // The merge runs now, not at redo. The child's nodes go to the end of the target paragraph,
       // and the child span is removed from the root. Its index is taken before the delete so that
       // undo can put it back in the same slot.
       final Editable target = (Editable) para.getNodeSequence();
       final NodeSequence nodes = child.getNodeSequence();
       target.append(nodes);

       RootGraphicsNode inkData = getInkView().getInkData();
       final Editable editable = new EditableImpl((CompositeGraphicsNodeImpl) inkData);
       final int index = indexInFlattenable(inkData, child);

       editable.delete(child);

       return new UndoRedo.Action() {
          @Override
          public void undo() {
             target.delete(nodes);
             editable.insert(index, child);
          }

          @Override
          public void redo() {
             target.append(nodes);
             editable.delete(child);
          }
       };
   }

    private int indexInFlattenable(Flattenable flattenable, GraphicsNode item){
        // Position among the nodes of the item's own class that select returns, which is the index
        // undo passes back to insert; -1 when select gives nothing.
        NodeSequence sel = flattenable.select(item.getClass());
        if (sel != null){
            return sel.indexOf(item);
        }
        return -1;
    }

   private SpanTextNode pickNeighbor(NodeSequence nodes, boolean select) {
      // Handles only one or two overlapping spans; with none or three or more it returns null and
      // the caller stops.
      if (nodes.length() == 0 || nodes.length() >= 3) {
         return null;
      }

      if (nodes.length() == 1) {
         return (SpanTextNode) (nodes.nodeAt(0));
      }

      SpanTextNode span0 = (SpanTextNode) nodes.nodeAt(0);
      SpanTextNode span1 = (SpanTextNode) nodes.nodeAt(1);
      float left0 = getLineLeft(span0);
      float left1 = getLineLeft(span1);

      // With two spans, select true returns the one whose touch line starts farther left and
      // select false the other. For example, left0 100 and left1 40 make span1 the target and
      // span0 the one merged into it. A -1 from getLineLeft counts as farthest left.
      if (select) {
         return left0 > left1 ? span1 : span0;
      } else {
         return left0 > left1 ? span0 : span1;
      }
   }

   private boolean isOnCaretLine(SpanTextNode span) {
      // True when the span's first line, rounded the same way as in getLineLeft, is the touch
      // line.
      int idx = lineIndexAt(touchPoint);
      LayoutRectF rect = span.getAttribute(LayoutRectF.class);
      if (rect == null) {
          return false;
      }
      float top = rect.getValue().top;
      int i = (int) ((top + lineHeight / 3 - marginTop) / lineHeight);
      return idx == i;
   }

   private void insertIntoLine(NodeSequence insertSpans, NodeSequence nodes) {
      UndoRedo.ActionList actionList = new UndoRedo.ActionList();

      // Clearing the selection is recorded first, so the blanks are dropped before this step is
      // replayed.
      actionList.addAction(createClearSelectionAction());

      SpanTextNode span = pickNeighbor(insertSpans, true);
      if (span == null){
          return;
      }

      float left = getFirstLineLeft(span);
      if (left == -1) {
         appendNewParagraph(nodes);
         return;
      }

      ParagraphNode para =  getParagraph(span);
      if (para == null){
          return;
      }

      final Editable target = (Editable) para.getNodeSequence();

      // Writing at or left of the span's first node on the span's first line puts the new nodes at
      // the start of the paragraph and moves the indent to the touch x; any other position appends
      // them to the paragraph.
      if ((touchPoint.x <= left) && isOnCaretLine(span)) {
          float indent = 0;
          float widthGap = touchPoint.x - marginLeft;
          if (widthGap > 0){
              indent = touchPoint.x - marginLeft;
          }
          para.setAttribute(new TextIndent(indent));
          target.insert(0, nodes);
          actionList.addAction(ActionHelper.createSetAttributeAction(
                  para, new TextIndent(left - marginLeft), new TextIndent(touchPoint.x - marginLeft)));
          actionList.addAction(ActionHelper.createInsertAction(target, 0, nodes));
      } else {
         target.append(nodes);
         actionList.addAction(ActionHelper.createAppendAction(target, nodes));
      }

      // When two spans overlapped, the one not chosen is merged into the target, so the line ends
      // up as a single span.
      if (insertSpans.length() > 1) {
         actionList.addAction(createMergeAction(span, pickNeighbor(insertSpans, false)));
      }

      // Every change made here is added to history as one list.
      addUndoAction(actionList);

      reflowNode(span);
   }

   private void reflowNode(SpanTextNode span) {
      if (span == null) {
         return;
      }

      // Each child is measured, and any span overlapping it is merged into this span, one recorded
      // action per child.
      NodeSequence nodes = span.getNodeSequence();

      if (nodes == null || nodes.length() == 0) {
         return;
      }

      for (int i = 0; i < nodes.length(); i++) {
         RectF rect = inkRenderer.measure(nodes.nodeAt(i), true);

         NodeSequence insertSpans = collectSpanTexts(rect);
         if (insertSpans == null || insertSpans.length() == 0) {
            continue;
         }

         recordAction(createSplitActions(span, insertSpans));
      }

      // Probes a strip one charWidth wide to the right of the last child's center. If other spans
      // lie there, they are merged too, and any child that now sticks out of the margins is
      // removed.
      RectF rect = measureSelectionRect(nodes.nodeAt(nodes.length() - 1), false);

      if (rect != null && !rect.isEmpty()) {

         NodeSequence insertSpans = collectSpanTexts(rect);

         if (insertSpans != null && insertSpans.length() != 0) {

            recordAction(createSplitActions(span, insertSpans));

            if (isOutsideBounds(span)) {
               removeOutsideNodes(span.getNodeSequence());
            }
         }
      }
   }

   private boolean isOutsideBounds(GraphicsNode node) {
      // True when the node's measured box is not wholly inside the margin box.
      RectF rect = inkRenderer.measure(node, true);
      return !caretBounds.contains(rect);
   }

   private void removeOutsideNodes(NodeSequence nodes) {
      for (int i = 0; i < nodes.length(); i++) {
         GraphicsNode node = nodes.nodeAt(i);

         // Each child found outside the margin box is deleted from its parent's sequence.
         if (isOutsideBounds(node)) {
             ParagraphNode para = (ParagraphNode) node.getParent();
             Editable editable = (Editable) para.getNodeSequence();
             editable.delete(node);
         }
      }
   }

   private RectF measureSelectionRect(GraphicsNode node, boolean before) {
      // A strip one charWidth wide on one side of the node's center, clamped to the page and inset
      // 10 from the node's top and bottom. For example, center 700 with before false gives 700 to
      // 755.
      RectF rect = inkRenderer.measure(node, true);
      float center = centerX(node);

      RectF selRect = new RectF();

      float left, right;

      if (before) {
         right = center;
         left = center - charWidth < 0 ? 0 : center - charWidth;
      } else {
         left = center;
         right = center + charWidth > DEFAULT_PAGE_WIDTH ? DEFAULT_PAGE_WIDTH : center + charWidth;
      }

      selRect.set(left, rect.top + 10 , right, rect.bottom - 10 );

      return selRect;
   }

   private void insertAtSelection(NodeSequence nodes) {
      final GraphicsNode selectionNode = targetNode;
      CompositeGraphicsNode parent = selectionNode.getParent();

      UndoRedo.ActionList actionList = new UndoRedo.ActionList();

      actionList.addAction(createClearSelectionAction());

      Editable editable = getEditableOf(parent);

      if (editable != null) {

         // The new text goes before the whole run of selected blanks that holds the target, so it
         // lands ahead of the blanks. Walking back from the target, it is inserted after the first
         // unselected sibling, or at 0 if every earlier sibling is selected. For example, in [a,
         // B1, B2, c] with both Bs selected and B2 as the target, the walk stops at a and inserts
         // at 1.
         int insertAt = editable.indexOf(selectionNode);
          for (int i = insertAt; i >= 0; i--) {
              GraphicsNode sibling = editable.nodeAt(i);
              if (selectedNodes.indexOf(sibling) == -1) {
                  insertAt = i + 1;
                  break;
              }
              if (i == 0){
                  insertAt = 0;
                  break;
              }
          }

         editable.insert(insertAt, nodes);
         actionList.addAction(createInsertAction(editable, insertAt, nodes));
      }

      // Layout is prepared again before the carets are measured, because the blanks have moved
      // right.
      getInkView().getInkEditor().getInkRenderer().prepareDraw();

      updateSelectionCarets();

      addUndoAction(actionList);
   }

   private Strokes mergeStrokes(List<Strokes> allStrokes) {
      // Appends each part in list order into one new Strokes.
      Strokes merged = new Strokes();

      for (Strokes stroke : allStrokes) {
         merged.merge(stroke);
      }

      return merged;
   }

   @Override
   public void onResultReady(InkRecognizer.InkResult result, final List<Strokes> strokes) {
      // The caret stays visible only while the pen still hovers.
      if (!hovering) {
            caret.setVisible(false);
      }
      NodeSequence nodes = buildNodesFromResult(result, strokes);
      // Spans are looked up across the width the new characters will take at the touch point, so
      // text written over existing lines joins them.
      NodeSequence insertSpans = collectSpanTexts(caretRect(touchPoint, nodes.length()));

      // Replace mode wins over position: the text fills the touched blank run and the mode ends,
      // while the blanks stay selected.
      if (replacing) {
         insertAtSelection(nodes);
         replacing = false;
         return;
      }

      if (insertSpans == null || insertSpans.length() == 0) {
         appendNewParagraph(nodes);
      } else {
         insertIntoLine(insertSpans, nodes);
      }
   }

   private SpanTextNode findSpanTextAncestor(GraphicsNode node) {
      // The node itself counts, so a span passed in is returned as it is.
      while (node != null) {
         if (node instanceof SpanTextNode) {
            return (SpanTextNode) node;
         }
         node = node.getParent();
      }
      return null;
   }

    private NodeSequence collectSpanTexts(RectF rect) {
        // Returns the distinct span ancestors of the handwriting nodes in rect, in first-seen
        // order. It returns null when no handwriting intersects, and an empty sequence when none
        // of the nodes has a span ancestor.
        NodeSequence nodes = selection.getIntersectingNodes(rect, handwritingFilter);
        if (nodes == null || nodes.length() == 0) {
            return null;
        }
        List<GraphicsNode> spans = new ArrayList<GraphicsNode>();
        for (int i = 0; i < nodes.length(); i++) {
            SpanTextNode node = findSpanTextAncestor(nodes.nodeAt(i));

            if (node != null && !spans.contains(node)) {
                spans.add(node);
            }
        }

        return new ArrayNodeSequence(spans);
    }

   private void handleStrokeEvent(MotionEvent me) {
       switch (me.getAction()) {
           case MotionEvent.ACTION_DOWN:
               lastStrokePoint.set(me.getX(), me.getY());
               strokePath.moveTo(me.getX(), me.getY());
               break;
           case MotionEvent.ACTION_MOVE:
               // Historical samples are replayed in order so that fast eraser moves do not skip
               // nodes.
               boolean moving = false;
               for (int i = 0; i < me.getHistorySize(); i++) {
                   if (extendStroke(me.getHistoricalX(i), me.getHistoricalY(i))) {
                       moving = true;
                   }
               }
               if (extendStroke(me.getX(), me.getY())) {
                   moving = true;
               }

               // Nodes crossed by the new segment are turned into blanks, except for blanks that
               // are already selected. The path then restarts at the last point, so each check
               // covers only new movement.
               if (moving) {
                   NodeSequence nodes = excludeSelected(intersectingNodes(strokePath));
                   if (nodes.length() > 0) {
                       deleteNodes(nodes);
                   }
                   strokePath.rewind();
                   strokePath.moveTo(lastStrokePoint.x, lastStrokePoint.y);
               }
               break;
           case MotionEvent.ACTION_UP:
               strokePath.rewind();
               break;
       }
   }

   private boolean extendStroke(float x, float y) {
      float diffX = x - lastStrokePoint.x;
      float diffY = y - lastStrokePoint.y;

      // A point is kept only if it moved at least 3 on some axis. For example, from (10,10), the
      // point (12,11) is dropped and (13,10) is kept.
      if (diffX >= MOVE_THRESHOLD || diffX <= -MOVE_THRESHOLD
            || diffY >= MOVE_THRESHOLD || diffY <= -MOVE_THRESHOLD) {
         strokePath.lineTo(x, y);
         lastStrokePoint.set(x, y);
         return true;
      }

      return false;
   }

   private void deleteNodes(NodeSequence nodes) {
      UndoRedo.ActionList actionList = new UndoRedo.ActionList();

      actionList.addAction(createClearSelectionAction());

      int count = nodes.length();
      for (int i = 0; i < count; i++) {
         GraphicsNode node = nodes.nodeAt(i);
         Editable editable = getEditableOf(node.getParent());
         if (editable != null) {
            actionList.addAction(createDeleteAction(editable, node));
            // Each node's index is read before it is deleted, so its blank takes the same slot.
            // prepareDraw runs before selecting the blank because the caret positions are
            // measured.
            int idx = editable.indexOf(node);
            editable.delete(node);

            NodeSequence blankSequence = createBlankSequence();
            editable.insert(idx, blankSequence);
            getInkView().getInkEditor().getInkRenderer().prepareDraw();
            selectNodes(blankSequence);

            // If every node in that parent is now a selected blank, the blanks are removed and
            // insert mode ends; otherwise insert mode starts and the typing caret is hidden.
            if (allSelected(editable)) {
               inserting = false;
               clearSelectedNodes();
            } else {
               inserting = true;
               caret.setVisible(false);
            }
         }
      }

      addUndoAction(actionList);
   }

   private void insertBlankAfter(GraphicsNode node, boolean after) {
      Editable editable = getEditableOf(node.getParent());
      if (editable != null) {
         // after=true puts the blank just after the node, false at the node's own index, which
         // pushes the node right.
         int idx = after ? (editable.indexOf(node) + 1) : editable.indexOf(node);
         NodeSequence blankSequence = createBlankSequence();

         editable.insert(idx, blankSequence);
         getInkView().getInkEditor().getInkRenderer().prepareDraw();
         selectNodes(blankSequence);
         inserting = true;
         caret.setVisible(false);
      }
   }

   private void selectNodes(NodeSequence nodes) {
      if (nodes == null || nodes.length() == 0) {
         return;
      }

      // The first node's parent and position stand for the whole group.
      GraphicsNode node = nodes.nodeAt(0);

      if (selectedNodes.size() > 0) {
         CompositeGraphicsNode parent = selectedNodes.get(0).getParent();
         // A selection never spans two parents; selecting under a new parent first clears the old
         // blanks.
         if (parent != null && !parent.equals(node.getParent())) {
            clearSelectedNodes();
         }
      }

      int idx = selectionIndexOf(node);

      // Inserting at the sorted index keeps selectedNodes in document order, which findRunEnd
      // depends on.
      selectedNodes.addAll(idx, ArraysUtil.toList(nodes));

      updateSelectionCarets();
   }

   private int selectionIndexOf(GraphicsNode node) {
      // Returns the index of the first selected entry that lies after node in the parent sequence,
      // or the list size when there is none or the parent has no sequence. For example, with
      // selected indices [2,5] and a node at 3, it returns 1.
      NodeSequence sequence = getSequenceOf(node.getParent());

      if (sequence == null) {
         return selectedNodes.size();
      }

      int idx = sequence.indexOf(node);

      int count = selectedNodes.size();
      for (int i = 0; i < count; i++) {
         if (sequence.indexOf(selectedNodes.get(i)) > idx) {
            return i;
         }
      }

      return count;
   }

   private void clearSelectedNodes() {
      if (selectedNodes.size() == 0) {
         return;
      }

      // Deleting through the first node's parent is enough, because selectNodes keeps every
      // selected node under one parent.
      Editable editable = getEditableOf(selectedNodes.get(0).getParent());

      if (editable != null) {
         editable.delete(new ArrayNodeSequence(selectedNodes));
      }

      selectedNodes.clear();

      hideSelectionCarets();
   }

   private void updateSelectionCarets() {
      hideSelectionCarets();

      if (selectedNodes.size() == 0) {
         return;
      }

      NodeSequence nodes = getSequenceOf(selectedNodes.get(0).getParent());

      if (nodes == null) {
         return;
      }

      int startIdx = 0;

      // one caret per run of adjacent selected nodes
      while (true) {
         // Each caret runs from the bottom-left of a run's first node to the bottom-right of its
         // last; the loop ends once a run reaches the last selected entry.
         int endIdx = findRunEnd(nodes, startIdx);

         GraphicsNode startNode = selectedNodes.get(startIdx);
         RectF startRect = inkRenderer.measure(startNode, false);

         GraphicsNode endNode = selectedNodes.get(endIdx);
         RectF endRect = inkRenderer.measure(endNode, false);

         PenInputCaret caret = new PenInputCaret(inkCanvas);
         caret.setBoundingBox(marginLeft, marginTop, DEFAULT_PAGE_WIDTH - marginRight, DEFAULT_PAGE_HEIGHT - marginBottom);
         caret.setLineHeight(lineHeight);
         PointF startPoint = new PointF(startRect.left, startRect.bottom);
         PointF endPoint = new PointF(endRect.right, endRect.bottom);
         caret.setPosition(startPoint, endPoint, true);
         caret.setVisible(true);
         selectionCarets.add(caret);

         startIdx = endIdx + 1;

         if (endIdx == selectedNodes.size() - 1) {
            break;
         }
      }
   }

   private int findRunEnd(NodeSequence nodes, int startIndex) {
      // Extends the run while the next selected node sits exactly one index later in the parent
      // sequence. For example, indices [3,4,5,8] starting at 0 return 2; starting at 3 they return
      // 3.
      int idx = nodes.indexOf(selectedNodes.get(startIndex));
      int index = startIndex;

      for (; index < selectedNodes.size(); index++) {
         if (index == selectedNodes.size() - 1) {
            break;
         }
         int nextIdx = nodes.indexOf(selectedNodes.get(index + 1));
         if (nextIdx - idx != 1) {
            break;
         }
         idx = nextIdx;
      }

      return index;
   }

   private void hideSelectionCarets() {
      // Hides each caret before dropping it, so no stale caret stays drawn.
      for (int i = 0; i < selectionCarets.size(); i++) {
         selectionCarets.get(i).setVisible(false);
      }
      selectionCarets.clear();
   }

   private GraphicsNode selectedNodeAt(float x, float y) {
      PointF point = new PointF(x, y);
      RectF rect = hitRect(point);
      NodeSequence nodes = selection.getIntersectingNodes(rect, handwritingFilter);

      if (nodes == null || nodes.length() == 0) {
         return null;
      }

      // Returns the first selected blank found under the hit rect.
      for (int i = 0; i < nodes.length(); i++) {
         GraphicsNode node = nodes.nodeAt(i);
         int idx = selectedNodes.indexOf(node);

         if (idx != -1) {
            return node;
         }
      }

      return null;
   }

   private RectF hitRect(PointF point) {
      int lineIndex = lineIndexAt(point);

      // Covers the whole line height and is 10 wide, starting 5 left of the point and clamped at
      // 0. Inside the left margin the right edge becomes marginLeft+10. For example, marginLeft 40
      // and x 30 give 25 to 50; x 100 gives 95 to 105.
      float top = marginTop + lineIndex * lineHeight;
      float bottom = marginTop + (lineIndex + 1) * lineHeight;
      float left = point.x - HIT_PADDING < 0 ? 0 : point.x - HIT_PADDING;

      float right = left < marginLeft ? marginLeft + 10 : left + 10;

      return new RectF(left, top, right, bottom);
   }

   private NodeSequence excludeSelected(NodeSequence nodes) {
      // Keeps the input order and drops every node present in selectedNodes.
      List<GraphicsNode> result = new ArrayList<GraphicsNode>();
      int count = nodes.length();

      for (int i = 0; i < count; i++) {
         GraphicsNode node = nodes.nodeAt(i);
         int idx = selectedNodes.indexOf(node);

         if (idx == -1) {
            result.add(node);
         }
      }

      return new ArrayNodeSequence(result);
   }

   private boolean allSelected(NodeSequence nodes) {
      // An empty or null sequence counts as all selected.
      if (nodes == null || nodes.length() == 0) {
         return true;
      }

      int count = nodes.length();
      for (int i = 0; i < count; i++) {
         GraphicsNode node = nodes.nodeAt(i);
         int idx = selectedNodes.indexOf(node);

         if (idx == -1) {
            return false;
         }
      }

      return true;
   }

   private boolean noneSelected(NodeSequence nodes) {
      // An empty or null sequence counts as none selected.
      if (nodes == null || nodes.length() == 0) {
         return true;
      }

      int count = nodes.length();
      for (int i = 0; i < count; i++) {
         GraphicsNode node = nodes.nodeAt(i);
         int idx = selectedNodes.indexOf(node);

         if (idx != -1) {
            return false;
         }
      }

      return true;
   }

   private NodeSequence intersectingNodes(Path strokePath) {
      RectF rect = new RectF();
      Path hull = new Path();
      final Region region = new Region();
      // The eraser path is widened to its stroke outline, and the outline's bounds drive a coarse
      // query. The filter then keeps only handwriting nodes that meet the exact region.
      // setRegionFromPath runs first so that viewMatrix is current when the filter uses it.
      strokePaint.getFillPath(strokePath, hull);
      hull.computeBounds(rect, true);
      setRegionFromPath(region, hull);
      return selection.getIntersectingNodes(rect, new Selection.Filter() {
         @Override
         public boolean onSelect(GraphicsNode node) {
            return node instanceof HandwritingTextNode
                    && getSelection3(SpanTextUI.this).isNodeIntersecting(node, region, getViewMatrix(SpanTextUI.this));
         }
      });
   }

   /**
    * Filled from the renderer's view transform, possibly replaced by a translation, and used both
    * to map the eraser region and to test intersections.
    */
   private Matrix viewMatrix = new Matrix();

   // shifts the rect and the view transform when the visible area goes past the 32767 coordinate limit
   private void adjustForMaxHeight(Rect rect) {
      Rect visibleRect = new Rect();
      getInkView().getLocalVisibleRect(visibleRect);
      getInkView().getInkEditor().getInkRenderer().getViewTransform(viewMatrix);
      // For example, a visible top of 33000 and bottom of 34000 give 33000 - 1233 - 3000 = 28767,
      // which shifts both the matrix and the rect up by that amount. setTranslate replaces the
      // whole transform.
      if (visibleRect.bottom >= 32767) {
         int overflow = visibleRect.top - (visibleRect.bottom - 32767) - 3000;
         if (viewMatrix != null) {
            viewMatrix.setTranslate(0, -overflow);
         }
         rect.bottom -= overflow;
         rect.top -= overflow;
      }
   }

   private void setRegionFromPath(Region result, Path clip) {
      RectF rect = new RectF();
      Rect bounds = new Rect();
      clip.computeBounds(rect, true);
      // The clip is the rounded-out bounds after the height shift. The path is mapped through the
      // same matrix, and the region becomes path intersected with clip.
      rect.roundOut(bounds);

      adjustForMaxHeight(bounds);

      result.set(bounds);
      if (viewMatrix != null)	clip.transform(viewMatrix);
      result.setPath(clip, result);
   }


   private NodeSequence getSequenceOf(GraphicsNode node) {
      // Null for nodes without a child sequence; callers then skip.
      if (node instanceof Flattenable) {
         return ((Flattenable) node).getNodeSequence();
      }
      return null;
   }

   private Editable getEditableOf(GraphicsNode node) {
      if (node instanceof Flattenable) {
         NodeSequence sequence = ((Flattenable) node).getNodeSequence();
         // Null unless the child sequence can be edited.
         if (sequence instanceof Editable) return (Editable) sequence;
      }
      return null;
   }

   private UndoRedo.Action createClearSelectionAction() {
      // Undo and redo both clear the selection, so stepping through history in either direction
      // first drops the blanks and their carets.
      return new UndoRedo.Action() {
         @Override
         public void undo() {
            resetSelection(SpanTextUI.this);
         }

         @Override
         public void redo() {
            resetSelection(SpanTextUI.this);
         }
      };
   }

    private GraphicsNode findPreviousNode(Editable editable, GraphicsNode selectionNode) {
        // Finds the nearest earlier sibling that is not a selected blank, or null. Undo reinserts
        // after that neighbor rather than at a fixed index, because blanks come and go around it.
        int prevIndex = editable.indexOf(selectionNode) - 1;
        if (prevIndex >= 0) {
            for (int i = prevIndex; i >= 0; i--) {
                GraphicsNode sibling = editable.nodeAt(i);
                if (selectedNodes.indexOf(sibling) == -1) {
                    prevIndex = i;
                    break;
                }
                if (i == 0){
                    prevIndex = -1;
                    break;
                }
            }
        }

        return prevIndex >= 0 ? editable.nodeAt(prevIndex) : null;
    }

   private UndoRedo.Action createDeleteAction(final Editable editable, final GraphicsNode selectionNode) {
      // The neighbor is taken before the delete happens. Undo inserts right after it, or at 0 when
      // there is none or it has gone.
      final GraphicsNode previousNode = findPreviousNode(editable, selectionNode);

      return new UndoRedo.Action() {
         @Override
         public void undo() {
            int insertIndex = 0;
            if (previousNode != null) {
               int prevIndex = editable.indexOf(previousNode);
               insertIndex = prevIndex >= 0 ? prevIndex + 1 : 0;
            }
            editable.insert(insertIndex, selectionNode);
         }

         @Override
         public void redo() {
            editable.delete(selectionNode);
         }
      };
   }

   private UndoRedo.Action createInsertAction(final Editable editable, final int insertAt, final NodeSequence nodes) {
      // The node before insertAt is kept only when insertAt lies strictly inside the sequence.
      // Redo inserts after that node, or at 0 when none was kept.
      GraphicsNode prev = insertAt <= 0 || insertAt >= editable.length() ? null : editable.nodeAt(insertAt - 1);
      final GraphicsNode previousNode = prev;
      return new UndoRedo.Action() {
         @Override
         public void undo() {
            editable.delete(nodes);
         }

         @Override
         public void redo() {
            int prevIndex = previousNode != null ? editable.indexOf(previousNode) : -1;
            int insertIndex = prevIndex >= 0 ? prevIndex + 1 : 0;
            editable.insert(insertIndex, nodes);
         }
      };
   }

   /**
    * Fixed page size in view pixels; every bounds check and clamp is measured against it after
    * subtracting margins.
    */
   private static final float DEFAULT_PAGE_WIDTH = 768;
   private static final float DEFAULT_PAGE_HEIGHT = 976;

   private final Clicker tapDetector = new Clicker();
   private final Clicker hoverDetector = new Clicker();
   /**
    * Created on first use and reused afterward.
    */
   private CandidateCharEditor candidateEditor = null;

   /**
    * The node whose character the picker replaces, set on each tap by tryRecognizeAt.
    */
   private HandwritingTextNode handwritingNode = null;
   private PointF scratchPoint = new PointF();
   private boolean candidatesShowing = false;

   private boolean tryRecognizeAt(final PointF tapPoint) {
      // Re-recognizes only nodes drawn by HandwritingWordNodeRI that have strokes. Success cancels
      // the blanks and both insert modes; false lets onScrawlFinished test the other gestures.
      handwritingNode = handwritingNodeAt(tapPoint);
      if(handwritingNode != null){
         StrokesNode strokesNode = handwritingNode.getStrokesNode();
         if(strokesNode == null) {
             return false;
         }
         Strokes strokes = strokesNode.getStrokeData();
         if(inkRenderer.getGraphicsNodeRenderer(handwritingNode) instanceof HandwritingWordNodeRI){
            RectF handwritingNodeBounds = inkRenderer.measure(handwritingNode, true);
            recognizerStrokes(strokes, handwritingNodeBounds);
            clearSelectedNodes();
            inserting = false;
            replacing = false;
            return true;
         }
      }
      return false;
   }


   public void recognizerStrokes(Strokes strokes, RectF rectF){
      // Null or empty strokes do nothing. Otherwise the strokes are split at pen lifts, recognized
      // synchronously, and the first character's candidates are shown beside the node.
      if((strokes == null) || (strokes.isEmpty())){
         return;
      }
      List<float[]> splitStrokes = splitStrokes(strokes);
      InkRecognizer recognizer = getRecognizer();
      InkRecognizer.InkResult result = recognizer.recognizeSynchronous(splitStrokes);
      String[] rstArray = dealWithCandidteEditorResult(result);
      showCandidates(rstArray, rectF);
   }

   // splits the points into separate strokes at zero-pressure points
   private List<float[]> splitStrokes(Strokes strokes) {
      if ((strokes == null) || (strokes.isEmpty())) {
         return null;
      } else {
         List<float[]> result = new ArrayList<float[]>();
         float[] points = strokes.getPoints();
         float[] pressures = strokes.getPressures();
         int pointsCount = pressures.length;
         int startPoint = 0;
         for (int i = 0; i < pointsCount; i++) {
            // A piece ends at a zero-pressure point that is not its own first point, or at the
            // last point, and includes the point where it ends. For example, pressures [p,p,0,p,p]
            // give points 0 to 2 and then 3 to 4. The points array holds x,y pairs, hence the
            // factor 2.
            if ((pressures[i] == 0 && i - startPoint != 0) || i == (pointsCount - 1)) {
               float[] split = new float[2 * (i - startPoint + 1)];
               for (int j = 0; j < split.length; j++) {
                  split[j] = points[2 * startPoint + j];
               }
               startPoint = i + 1;
               result.add(split);
            }
         }
         return result;
      }
   }

   public String[] dealWithCandidteEditorResult(InkRecognizer.InkResult result) {
      if (result == null)
         return null;
      // Only the first character's candidates are offered; a null result yields null, which
      // showCandidates ignores.
      return result.getCharCandidates(0);
   }

   private HandwritingTextNode handwritingNodeAt(PointF tapPoint){
      GraphicsNode node = selection.getNode(tapPoint, handwritingFilter);
      if((node != null) && (node instanceof HandwritingTextNode)){
         return (HandwritingTextNode) node;
      }
      return null;
   }

   private void showCandidates(String[] rstArray, RectF rectF) {
      // With nothing to offer, no picker appears and candidatesShowing stays false.
      if((rstArray == null) || (rstArray.length == 0)){
         return;
      }
      if(candidateEditor == null) {
         candidateEditor = new CandidateCharEditor(inkCanvas.getInkView());
         candidateEditor.setOnSelectedLinstener(this);
      }
      // The single picker is dismissed before it is reloaded, so only one is shown.
      if(candidatesShowing){
         dismissCandidates();
      }
      candidateEditor.load(rstArray, rectF, inkCanvas.getInkView().getBottom(), inkCanvas.getInkView().getRight());
      candidateEditor.show();
      candidatesShowing = true;
   }

   private void dismissCandidates(){
      if(candidatesShowing) {
         candidateEditor.dismiss();
         candidatesShowing = false;
      }
   }

   @Override
   public void onCandidateSelected(String candidate) {
      dismissCandidates();
      // Only the char node is swapped; the node's strokes stay as they were.
      if(handwritingNode != null) {

         CharNode charNode = GraphicsNodeFactory.newCharNode();
         charNode.setText(candidate);
         handwritingNode.setCharNode(charNode);
      }
   }

    /**
     * Matches only handwriting nodes, including blank placeholders.
     */
    private Selection.Filter handwritingFilter = new Selection.Filter() {
        @Override
        public boolean onSelect(GraphicsNode node) {
            return (node instanceof HandwritingTextNode);
        }
    };

    /**
     * Matches only span nodes; used to find the span under an insert symbol.
     */
    private Selection.Filter spanTextFilter = new Selection.Filter() {
        @Override
        public boolean onSelect(GraphicsNode node) {
            return (node instanceof SpanTextNode);
        }
    };

    private float lineHeight = DEFAULT_LINE_HEIGHT;
    private float charWidth = DEFAULT_CHAR_WIDTH;
    private float textSize = DEFAULT_TEXT_SIZE;
    private boolean hovering = false;
    private PenInputCaret caret;
    /**
     * Same box as the caret's, read by isOutsideBounds; it stays null until onLoad or setMargin
     * runs with a caret.
     */
    private RectF caretBounds;

    private float marginLeft = 0;
    private float marginTop = 0;
    private float marginRight = 0;
    private float marginBottom = 0;
    private String fontName = null;

    public void setLineHeight(float h) {
        lineHeight = h;
    }

    public void setTextFont(String name) {
        fontName = name;
    }

    public void setTextSize(int txtSize) {
        textSize = txtSize;
    }

    /**
     * Before onLoad only the values are stored, and onLoad applies them to the caret. After onLoad
     * the caret box and caretBounds are updated at once.
     */
    public void setMargin(float left, float top, float right, float bottom) {
        marginRight = right;
        marginBottom = bottom;
        marginLeft = left;
        marginTop = top;
        if (caret != null) {
            caret.setBoundingBox(marginLeft, marginTop, DEFAULT_PAGE_WIDTH - marginRight, DEFAULT_PAGE_HEIGHT - marginBottom);
            caretBounds = caret.getBoundingBox();
        }
    }

}

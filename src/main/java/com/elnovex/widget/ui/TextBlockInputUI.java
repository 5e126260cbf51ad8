/*
 * Runs text editing inside a text block on top of the full-screen writing UI. It keeps an editing
 * cursor and a separate selection cursor over the block's paragraph and char nodes, and turns
 * recognized handwriting, clipboard text and delete gestures into edits. Inserts and deletes are
 * built as UndoRedo actions and passed to performAction; splits and merges are applied directly
 * and then passed to recordAction. Each edit ends in updateViewAndScroll, which either invalidates
 * the view or hands control to the scroll listener. Cursor redraws are queued as handler messages,
 * and onLoad must run first because it creates wordSelection and scrollController and binds both
 * cursors to the view.
 */
package com.elnovex.widget.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elnovex.eink.data.AttributeOwner;
import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.Editable;
import com.elnovex.eink.data.Flattenable;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.data.draft.CharNode;
import com.elnovex.eink.data.draft.ParagraphNode;
import com.elnovex.eink.data.draft.TextBlockNode;
import com.elnovex.eink.data.event.Event;
import com.elnovex.eink.data.event.EventListener;
import com.elnovex.eink.data.event.EventTarget;
import com.elnovex.eink.data.impl.ArrayNodeSequence;
import com.elnovex.eink.data.impl.EditableImpl;
import com.elnovex.eink.recognizer.InkRecognizer;
import com.elnovex.eink.renderer.InkRenderer;
import com.elnovex.eink.renderer.Selection;
import com.elnovex.eink.style.TextBlockStyle;
import com.elnovex.eink.undoredo.ActionHelper;
import com.elnovex.eink.util.ArraysUtil;
import com.elnovex.eink.util.ClipBoardUtils;
import com.elnovex.eink.util.Helper;
import com.elnovex.eink.util.undoredo.UndoRedo;
import com.elnovex.epen.Strokes;
import com.elnovex.widget.InkView;
import com.elnovex.widget.ui.shape.resource.ResourceManager;

import java.util.ArrayList;

/**
 * The anonymous Handler below holds an implicit reference to this UI, which is what this lint
 * suppression covers.
 */
@SuppressLint("HandlerLeak")
public class TextBlockInputUI extends FullScreenWritingUI {
   
    /**
     * Message codes for the handler; a Handler built with the no-argument constructor handles them
     * on the thread that created it.
     */
    public static final int MSG_REFRESH_CURSOR = 100;
    public static final int MSG_SHOW_PASTE = 101;
    public static final int MSG_HIDE_PASTE = 102;
    
    /**
     * Delay in milliseconds before the first cursor refresh that onLoad schedules.
     */
    private static final int SHOW_CURSOR_DELAY = 500;
    
    /**
     * Mirrors whether the cursor was last shown; showPasteButton positions the button only while
     * this is true.
     */
    private boolean cursorVisible;
    /**
     * Set once per pen gesture, on the first move after penClicker stops counting it as a click,
     * so that move is rewritten to ACTION_DOWN only once.
     */
    private boolean actionSent;
    private boolean pasteButtonShown;
    
    private InkView inkView;
    /**
     * The editing cursor is where text goes; selectionCursor is only re-anchored to drag points to
     * find chars for the selection, so dragging never moves the editing cursor.
     */
    private Cursor cursor = new Cursor();
    private Cursor selectionCursor = new Cursor();
    private WordSelection wordSelection;
    private TextBlockScrollController scrollController;
    private TextBlockScrollController.OnTextPatternScrollListener textPatternScrollListener;
    private PasteButtonView pasteButton;
    /**
     * penClicker tracks taps for updateClicker; fingerClicker tracks taps inside
     * handleSelectionDrag.
     */
    private Clicker penClicker = new Clicker();
    private Clicker fingerClicker = new Clicker();
    
    private boolean inSelectionMode = false;
    public ResourceManager resourceManager = ResourceManager.getDefault();
    public Drawable pasteDrawable = resourceManager.getDrawable("eben_paste");
    
    private PointF touchPoint;
    /**
     * Chunk size used by pasteTextAsInput to split long single-line pastes.
     */
    private int maxChunkLength = 100;
    /**
     * Values returned by getHandleMode from the two handle-hit flags.
     */
    private static final int MODE_NONE   = 0;
    private static final int MODE_START  = 1;
    private static final int MODE_END    = 2;
    /**
     * Set on each ACTION_DOWN by hit-testing the selection handles; these flags are shared by the
     * stylus and finger selection paths.
     */
    public boolean startHandleHit = false;
    public boolean endHandleHit = false;
    private CharNode selectionStartNode;
    private CharNode selectionEndNode;
    /**
     * Index of the char a fresh drag selection started on, recorded by detachDrawable and compared
     * against by adjustSelectionRange.
     */
    private int selectionStartIndex = -1;
    private int selectionEndIndex = -1;
    /**
     * Accepts only paragraph nodes, so isOutsideSelection asks the renderer whether a paragraph
     * lies under the touch point.
     */
    private Selection.Filter paragraphFilter = new Selection.Filter() {      
        @Override
        public boolean onSelect(GraphicsNode node) {
            return node instanceof ParagraphNode;
        }
    };
    
    /**
     * True from a selection ACTION_DOWN until the first in-range move without a handle hit, so
     * detachDrawable starts a new selection once per gesture.
     */
    private boolean touchDown = false;
    
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Re-locates the cursor and shows it only while it lies in the visible range;
            // cursorVisible follows the outcome.
            case MSG_REFRESH_CURSOR:
                if (cursor != null) {
                    cursor.locateCursor();
                    if (cursor.outOfRange()) {
                        cursorVisible = false;
                        cursor.hideCursor();
                    }else{
                        cursorVisible = true;
                        cursor.showCursor();
                    }
                }
                break;
            case MSG_SHOW_PASTE:
                // onUnload nulls the cursor while messages may still be queued, so queued paste
                // requests are dropped after unload.
                if (cursor != null) {
                    showPasteButton();
                }
                break;
            case MSG_HIDE_PASTE:
                hidePasteButton();
                break;
            }
        }
    };
    
    public TextBlockInputUI() {
    }
    
    public TextBlockInputUI(InkRecognizer recognizer) {
        super(recognizer); 
    }
    
    @Override
    public void onLoad(InkView inkView) {
        super.onLoad(inkView);
        // Must be assigned before toggleSoftKeyboard, which reads this field.
        this.inkView = inkView;
        // A current pattern of 1 hides the soft keyboard; any other value shows it.
        if (inkView.getCurrentPattern() == 1) {
            toggleSoftKeyboard(false);
        }else{
            toggleSoftKeyboard(true);
        }
        wordSelection = new WordSelection(inkView);
        scrollController = new TextBlockScrollController(this);
        scrollController.setHandler(handler);
        // onUnload nulls the cursor, so a reload needs a fresh one.
        if (cursor == null) {
            cursor = new Cursor();
        }
        cursor.setInkView(inkView);
        // The cursor is anchored and located first; if that position falls outside the visible
        // range it is re-anchored to the head of the block.
        cursor.anchorCursor();
        cursor.locateCursor();
        if (cursor.outOfRange()) {
            cursor.anchorCursorToHead();
        }
        handler.sendEmptyMessageDelayed(MSG_REFRESH_CURSOR, SHOW_CURSOR_DELAY);
        if (selectionCursor == null) {
            selectionCursor = new Cursor();
        }
        selectionCursor.setInkView(inkView);
        // The selection cursor starts at the same anchor so selection hit tests have a block to
        // work in.
        selectionCursor.anchorCursor(); 
        penClicker.setDensity(inkView.getWindowdensity());
        fingerClicker.setDensity(inkView.getWindowdensity());
        // Any node event from the document afterwards triggers a cursor refresh.
        registerNodeListener();
    }
    
    @Override
    public void onUnload() {
        // Keyboard, selection overlay and paste button are torn down before the cursors are
        // dropped and before the superclass unloads.
        toggleSoftKeyboard(false);
        wordSelection.hideSelectionStatu();
        hidePasteButton();
        if (selectionCursor != null) {
            selectionCursor = null;
        }
        if (cursor != null) {
            // Cursor state is cleared before the reference is dropped; queued handler messages
            // check for null and skip.
            cursor.clear();
            cursor = null;
        }
        super.onUnload();
    }
    
    @Override
    public boolean onFingerTouch(MotionEvent event) {
        PointF pointF = new PointF();
        handleSetPointTranslate(event.getX(), event.getY(), pointF);
        event.setLocation(pointF.x, pointF.y);
        setCursorVisiable(true);          
        setWordSelectionVisiable(false);
        if (MotionEvent.ACTION_DOWN == event.getAction()) {        
            handler.sendEmptyMessage(MSG_HIDE_PASTE);   
        }
        boolean result = false;
        result |= handleClickerEvent(event);
        result |= scrollController.handleFinger(event);
        return result; 
    }
    
    @Override
    public boolean handleStylusTouch(MotionEvent event) {
        PointF pointF = new PointF();
        handleSetPointTranslate(event.getX(), event.getY(), pointF);
        event.setLocation(pointF.x, pointF.y);
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            boolean selectionGesture = isSelectionGesture(event);
            inSelectionMode = selectionGesture && applyStrokeStyle();
            selectionModeChanged(inSelectionMode);
        }
        boolean result = false;
        if (inSelectionMode) {
            result = handleSelectionDrag(event);
        } else {
            result = handleClickerEvent(event) | scrollController.handleFinger(event);
        }
        return result;
    }
    
    /**
     * The button state must equal BUTTON_STYLUS_PRIMARY exactly, so pressing a second button along
     * with it does not count.
     */
    private boolean isSelectionGesture(MotionEvent event) {
        if (getInkView().isSelectedMode()) {
            return true;
        }
        int buttonState = event.getButtonState();
        return buttonState == MotionEvent.BUTTON_STYLUS_PRIMARY;
    }
    
    /**
     * Returns true only when the editing cursor has a text block with at least one child node; it
     * has no side effects.
     */
    private boolean applyStrokeStyle() {
        Flattenable textBlockNode = cursor.getTextBlockNode();
        if (textBlockNode == null) {
            return false;
        }
        NodeSequence paragraphs = textBlockNode.getNodeSequence();
        if (paragraphs == null || paragraphs.length() == 0) {
            return false;
        }
        return true;
    }
    
    /**
     * Entering selection mode only hides the cursor; leaving it also hides the selection overlay
     * and the paste button.
     */
    private void selectionModeChanged(boolean selectionMode) {
        if (selectionMode) {
            setCursorVisiable(false);
        } else {
            setCursorVisiable(true);
            setWordSelectionVisiable(false);
            handler.sendEmptyMessage(MSG_HIDE_PASTE);
        }
    }
         
    @Override
    public boolean canStartEdit(PointF point) {
        handleSetPointTranslate(point.x, point.y, point);
        cursor.anchorCursor(point, true);  
        handler.sendEmptyMessage(MSG_REFRESH_CURSOR);
        if (getInkView() != null && ClipBoardUtils.isHasPasteContent(getInkView().getContext())) {
            handler.sendEmptyMessage(MSG_SHOW_PASTE);
        }
        return true; 
    }
    
    @SuppressLint("NewApi")
    private PasteButtonView initRecognizer(final Context context) {
        PasteButtonView paste = new PasteButtonView(context);
        paste.setBackground(pasteDrawable);
        paste.setOnClickPasteButtonListener(new PasteButtonView.OnClickPasteButtonListener() {          
            @Override
            public void doPaste() {
                paste(context); 
            }
        });
        return paste;
    }
    
    /**
     * An active selection is deleted first so the paste replaces it. A block whose TextBlockStyle
     * value is 2 goes through pasteTextAsInput. Otherwise multi-line text is inserted piece by
     * piece with breakLine between pieces: "ab\ncd" becomes inputText("ab"), breakLine,
     * inputText("cd"). String.split drops trailing empty strings, so a trailing newline adds no
     * break.
     */
    public void paste(Context context) {
        if (isSelectWord()) {
            deleteSelection();
        }
        hidePasteButton();
        setWordSelectionVisiable(false);
        String text = ClipBoardUtils.paste(context);
        if (text == null) {
            return;
        }
        AttributeOwner textBlock = cursor.getTextBlockNode();
        if (textBlock == null) { return; }
        TextBlockStyle style = textBlock.getAttribute(TextBlockStyle.class);
        if (style != null && style.getValue().intValue() == 2) {
            pasteTextAsInput(text);
            return;
        }
        if (text.contains("\n")) {
            String[] split = text.split("\n");
            for (int i = 0; i <= split.length - 1; i++) {
                inputText(split[i], null, true, true);
                // No break after the last piece, so n pieces get n-1 breaks.
                if (i == split.length -1) {
                    continue;
                }
                breakLine();
            }
        }else{
            inputText(text);
            setCursorVisiable(true);
        }
        // The view is told about the full pasted text; the early returns above skip this.
        if (inkView != null) {
            inkView.onAgentAction(text);
        }
    }

	/**
	 * Three cases. Short single-line text is inserted one char at a time, each as its own undoable
	 * insert. Longer single-line text is cut into chunks of maxChunkLength. Text with newlines is
	 * inserted line by line with breakLine between lines. The chunk and line loops stop at the
	 * first false, which inputText returns once the scroll controller has taken over layout.
	 */
	private void pasteTextAsInput(String str) {
		boolean ifContainChangeLine = false;
		ifContainChangeLine = str.contains("\n");
		
		if (!ifContainChangeLine) {
		    if (str.length() <= maxChunkLength) {
		    	// 1. paste short text
		        inputSingleText(str, null, true);
		        setCursorVisiable(true);
		    } else {
		    	// 2.paste text that can be split multilines.
		        int mod = str.length() / maxChunkLength;
		        if (str.length() % maxChunkLength > 0) {
		            mod++;
		        }
		        String[] arrayString = new String[mod];
		        for(int i = 0; i< mod; i++){
		            if (i != (mod -1)) {
		                arrayString[i] = str.substring(i*maxChunkLength, (i+1)*maxChunkLength);
		            }else{
		                arrayString[i] = str.substring(i*maxChunkLength, str.length());
		            }
		        }
		        boolean result = false;
		        for(int i = 0 ; i<= mod -1 ; i ++){
		            result = inputMultiModeText(arrayString[i], null, true);
		            if(!result){
		                break;
		            }
		        }
		    }
		} else {
			// 3. paste text with \n
		    String[] split = str.split("\n");
		    boolean result = false;
		    for (int i = 0; i <= split.length - 1; i++) {
		        result = inputMultiModeText(split[i], null, true);
		        if (!result) {
		            break;
		        }
		        if (i == split.length -1) {
		            continue;
		        }
		        // A break that hands off to scrolling also stops the remaining lines.
		        result = breakLine();
		        if (!result) {
		            break;
		        }
		    }
		}
		
		// Unlike paste, this notification runs even when a loop stopped early.
		if (inkView != null) {
		    inkView.onAgentAction(str);
		}
	}
    
    /**
     * A shown button is hidden first so it is repositioned at the current cursor. The button is
     * created lazily and reused. While the cursor is hidden nothing is shown and pasteButtonShown
     * stays false.
     */
    public void showPasteButton() {
        if (pasteButtonShown) {
            hidePasteButton();
        }
        if (pasteButton == null) {
            pasteButton = initRecognizer(getInkView().getContext());
        }
        if (cursorVisible) {
            pasteButton.setPosition(attachDrawable());
            pasteButtonShown = true;
        }
    }
    
    /**
     * Centers the paste drawable horizontally on the cursor top and sits it just above: a cursor
     * top of (200,300) with a 60x40 drawable gives (170,260,230,300).
     */
    private RectF attachDrawable() {
        PointF cursorTop = cursor.getCursorTop();
        RectF rectF = new RectF(cursorTop.x - pasteDrawable.getIntrinsicWidth()/2, cursorTop.y - pasteDrawable.getIntrinsicHeight(),
                cursorTop.x + pasteDrawable.getIntrinsicWidth()/2, cursorTop.y);
        return rectF;
    }
    
    /**
     * Dismisses only when the flag says the button is up, so calling this repeatedly is harmless.
     */
    public void hidePasteButton() {
        if (pasteButtonShown) {
            pasteButton.dismiss();
            pasteButtonShown = false;
        }
    }
    
    public void setOnTextPatternScrollListener(TextBlockScrollController.OnTextPatternScrollListener listener) {
        this.textPatternScrollListener = listener;
    }
    
    /**
     * Must be called after onLoad, which creates wordSelection.
     */
    public void setOnWordSelectionListener(WordSelection.OnWordSelectionListener listener) {
        wordSelection.setOnWordSelectionListener(listener);
    }
    
    /**
     * Both string getters return null until onLoad has created the selection.
     */
    public String getSelectionString() {
        if(wordSelection == null) {
            return null;
        }
        return wordSelection.getString();
    }
    
    public String getSelectionStringWithBreak() {
        if(wordSelection == null) {
            return null;
        }
        return wordSelection.getStringWithBreakLine();
    }

    public boolean isSelectWord() {
        if (wordSelection == null) {
            return false;
        }
        return wordSelection.isSelected();
    }
    
    /**
     * Selects all characters of the text block.
     */
    public void selectionAllWord() {
        if (wordSelection == null) {
            return;
        }
        
        // Works on the selection cursor's block, not the editing cursor's.
        Flattenable textBlockNode = selectionCursor.getTextBlockNode();
        if (textBlockNode == null) {
            return;
        }
        
        NodeSequence paragraphNodes = textBlockNode.getNodeSequence();
        if (paragraphNodes == null || paragraphNodes.length() == 0) {
            return;
        }
        
        // The block's node sequence is flattened to the leaves of its paragraphs (chars and
        // handwritten words); the selection runs from its first char to its last char.
        selectionStartNode = findEdgeChar(paragraphNodes, true);
        selectionEndNode = findEdgeChar(paragraphNodes, false);
        if (selectionStartNode == null || selectionEndNode == null) {
            return;
        }
        wordSelection.setStartEndNode(selectionStartNode, selectionEndNode); 
    }
    
    public WordSelection getSelection() {
        return wordSelection;
    }
    
    /**
     * Scans from the front, or from the back when first is false, and returns the first CharNode
     * it meets, or null if there is none. For [word, c1, c2, word] it gives c1 and c2.
     */
    private CharNode findEdgeChar(NodeSequence nodes, boolean first) {
        for (int i = 0; i < nodes.length(); i++) {
            GraphicsNode node = nodes.nodeAt(first ? i : nodes.length() - 1 - i);
            if (node instanceof CharNode) {
                return (CharNode) node;
            }
        }
        return null;
    }
    
    /**
     * Starts a new drag selection collapsed onto the single char under touchPoint and records that
     * char's index as both start and end index for adjustSelectionRange. Callers ignore the return
     * value.
     */
    private boolean detachDrawable() {
        wordSelection.hideSelectionStatu();
        selectionCursor.anchorCursor(touchPoint, false); 
        CharNode charNode = selectionCursor.getCharNode();
        TextBlockNode textBlockNode = selectionCursor.getTextBlockNode();
        if (textBlockNode == null) { 
            return false; 
        }
        NodeSequence paragraphNodes = textBlockNode.getNodeSequence();          
        wordSelection.setTextBlockNode(textBlockNode);
        
        selectionStartNode = charNode;
        selectionEndNode = charNode;
        selectionStartIndex = paragraphNodes.indexOf(charNode);
        selectionEndIndex = paragraphNodes.indexOf(selectionEndNode);
        
        wordSelection.setStartEndNode(selectionStartNode, selectionEndNode); 
        return true;
    }
    
    /**
     * Moves the selection start to the char under the selection cursor. It refuses, returning
     * false and leaving the selection, when that char is already the start or lies after the
     * current end: with the end at index 10, a drag to index 12 is rejected.
     */
    private boolean extendStartSelection(TextBlockNode textBlockNode) {
        NodeSequence nodeSequence = textBlockNode.getNodeSequence();          
        CharNode charNode = selectionCursor.getCharNode();
        if ((selectionStartNode != null && selectionStartNode.equals(charNode))
                || nodeSequence.indexOf(charNode) > nodeSequence.indexOf(selectionEndNode)) {
            return false;
        }
        selectionStartNode = charNode;
        wordSelection.setStartEndNode(selectionStartNode, selectionEndNode);
        return true;
    }
    
    /**
     * Mirror of extendStartSelection: the end moves unless the char is already the end or lies
     * before the current start.
     */
    private boolean extendEndSelection(TextBlockNode textBlockNode) {  
        NodeSequence nodeSequence = textBlockNode.getNodeSequence();                
        CharNode charNode = selectionCursor.getCharNode();
        if ((selectionEndNode != null && selectionEndNode.equals(charNode))
                || nodeSequence.indexOf(charNode) < nodeSequence.indexOf(selectionStartNode)) {
            return false;
        }
        selectionEndNode = charNode;
        wordSelection.setStartEndNode(selectionStartNode, selectionEndNode);
        return true;
    }
    
    /**
     * Free drag without a handle. A char at or after the anchor index becomes the end, and a char
     * before it becomes the start. Since detachDrawable sets both indices to the anchor, the else
     * branch catches every char before the anchor. With the anchor at 5, a drag to 8 sets the end
     * to char 8, and a drag back to 3 sets the start to char 3 while the end stays at char 8.
     */
    private void adjustSelectionRange(TextBlockNode textBlockNode) {
        NodeSequence nodeSequence = textBlockNode.getNodeSequence();          
        CharNode charNode = selectionCursor.getCharNode();
        // Fallbacks for a drag that began without detachDrawable having set the nodes.
        if (selectionEndNode == null) {
            selectionEndNode = charNode;
        }
        if (selectionStartNode == null) {
            selectionStartNode = charNode;
        }
        int currentIndex = nodeSequence.indexOf(charNode);
        if (currentIndex >= selectionStartIndex) {
            if (!selectionEndNode.equals(charNode)) {
                selectionEndNode = charNode;
            }
        } else if (currentIndex <= selectionEndIndex) {
            if (!selectionStartNode.equals(charNode)) {
                selectionStartNode = charNode;
            }
        }
        wordSelection.setStartEndNode(selectionStartNode, selectionEndNode);
    }
    
    /**
     * Shifts touchPoint away from a grabbed handle before hit-testing. Dragging the end handle
     * moves it left by the handle width minus twice PIXEL_TOLERANCE; dragging the start handle
     * moves it right by the full width. Both move it up by the handle height, or half of it when
     * extendSelection is true: with width 20 and height 40, a stylus drag moves the point up by
     * 20. With neither handle or both handles hit, the point is only copied.
     */
    private void offsetTouchPoint(boolean extendSelection) {
        float width = wordSelection.getCursorDrawableWidth();
        float height = wordSelection.getCursorDrawableHeight();
        if (extendSelection) {
            height /= 2;
        }
        if (startHandleHit || endHandleHit) {
            if (endHandleHit && !startHandleHit) {
                //set point to left
                touchPoint = new PointF(touchPoint.x - width + WordSelection.PIXEL_TOLERANCE * 2, touchPoint.y - height);
            } else if (!endHandleHit && startHandleHit) {
                //set point to right
                touchPoint = new PointF(touchPoint.x + width, touchPoint.y - height);
            }
        } else {
            touchPoint = new PointF(touchPoint.x, touchPoint.y);
        }
    }
    
    /**
     * Both handles hit at once maps to MODE_NONE, like no hit.
     */
    private int getHandleMode() {
        int mode = MODE_NONE;
        if (startHandleHit || endHandleHit) {
            if (endHandleHit && !startHandleHit) {
                mode = MODE_END;
            } else if (!endHandleHit && startHandleHit) {
                mode = MODE_START;
            }
        }
        return mode;
    }
    
    /**
     * True when the renderer finds no paragraph under touchPoint, or when the char under the
     * selection cursor is not in the block or its measured rect is not fully inside the block's
     * rect. A move that lands outside leaves the selection unchanged.
     */
    private boolean isOutsideSelection(TextBlockNode textBlockNode) {
        Selection selection = getRenderer().getSelection();
        if (selection.getNode(touchPoint, paragraphFilter) == null) {
            return true; 
        }
        CharNode charNode = selectionCursor.getCharNode();
        boolean nodeContained = isCharWithinBounds(textBlockNode, charNode);
        return !nodeContained;
    }
    
    /**
     * Stylus selection gesture. ACTION_DOWN hit-tests the handles and starts tap tracking. While
     * fingerClicker still reports a click, moves only feed its trace; selection changes begin with
     * the first move for which it no longer does. A gesture that stays a click ends as a tap that
     * puts the editing cursor there. Every event is consumed.
     */
    private boolean handleSelectionDrag(MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY(); 
        touchPoint = new PointF(currentX, currentY);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchDown = true;
            handler.sendEmptyMessage(MSG_HIDE_PASTE);  
            fingerClicker.stratTrace(currentX, currentY);
            startHandleHit = wordSelection.isIntersectStart(touchPoint);
            endHandleHit = wordSelection.isIntersectEnd(touchPoint);
            break; 
        case MotionEvent.ACTION_MOVE:
            if (fingerClicker.isClick()) {
                fingerClicker.trace(currentX, currentY);
                break;
            }
            
            // offsetTouchPoint replaces touchPoint, so the selection cursor is anchored at the
            // shifted point.
            offsetTouchPoint(true);
            selectionCursor.anchorCursor(touchPoint, false);
            TextBlockNode textBlockNode = selectionCursor.getTextBlockNode();
            if (textBlockNode == null) {
                break;
            }
            wordSelection.setTextBlockNode(textBlockNode);
            if (isOutsideSelection(textBlockNode)) {
                break; 
            }
            
            // Without a handle the first in-range move starts a new selection, and later moves
            // grow it from that anchor; with a handle only that end moves.
            final int mode = getHandleMode();
            if (mode == MODE_NONE) {
                if (touchDown) {
                    detachDrawable();
                    touchDown = false;
                }
                adjustSelectionRange(textBlockNode);
            } else if (mode == MODE_START) {
                extendStartSelection(textBlockNode);
            } else if (mode == MODE_END) {
                extendEndSelection(textBlockNode);
            }
            break;
        case MotionEvent.ACTION_UP:
            if (fingerClicker.isClick()) {
                setCursorVisiable(true);
                setWordSelectionVisiable(false);
                moveCursorToClicker(fingerClicker);
            }
            break;
        default:
            break;
        }
        return true; 
    }

    /**
     * A char counts only if it is in the block's node sequence and its measured rect lies fully
     * inside the block's measured rect; a failed measurement counts as outside.
     */
    private boolean isCharWithinBounds(TextBlockNode textBlockNode, CharNode charNode) {
        NodeSequence paragraphNodes = textBlockNode.getNodeSequence();
        boolean nodeExist = paragraphNodes.contains(charNode);
        if (!nodeExist) {
            return false;
        }
        RectF textRect = measureNode(textBlockNode);
        RectF charRect = measureNode(charNode);
        return textRect != null && charRect != null && textRect.contains(charRect);
    }
    
    /**
     * Showing requests focus and, if that succeeds, makes the view focusable in touch mode and
     * requests focus again. If showSoftInput reports failure, the input window is toggled with
     * SHOW_FORCED instead. Hiding uses the view's window token.
     */
    private void toggleSoftKeyboard(boolean visible) {
        View view = inkView;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService( 
                Context.INPUT_METHOD_SERVICE); 
        if (visible) {
            if (getInkView().requestFocus()) { 
                getInkView().setFocusableInTouchMode(true);
                getInkView().setFocusable(true);
                getInkView().requestFocus();  
            }
            if (!imm.showSoftInput(view, 0)) {
                imm.toggleSoftInputFromWindow(view.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            }
        }else{
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0); 
        }
    }
    
    /**
     * Always reports the event as handled; the variant below reports it as not handled.
     */
    private boolean handleClickerEvent(MotionEvent event) {
        updateClicker(event);
        return true;
    }
    
    private boolean handleClickerEventPassThrough(MotionEvent event) {
        updateClicker(event);
        return false;
    }
    
    /**
     * ACTION_DOWN resets actionSent and starts a trace. Moves that still count as a click extend
     * the trace; the first move that no longer does is rewritten to ACTION_DOWN, so the scroll
     * controller, which gets the same event object next, starts its own gesture there. ACTION_UP
     * of a click moves the editing cursor.
     */
    private void updateClicker(MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY(); 
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            actionSent = false;
            penClicker.stratTrace(currentX, currentY);
            break;
        case MotionEvent.ACTION_MOVE:
            if (penClicker.isClick()) {
                penClicker.trace(currentX, currentY);
            } else if (!actionSent) {
                actionSent = true;
                event.setAction(MotionEvent.ACTION_DOWN);
            }
            break;
        case MotionEvent.ACTION_UP:
            if (penClicker.isClick()) {
                moveCursorToClicker(penClicker);
            }
            break;
        }
    }
    
    /**
     * Clicker coordinates are already in document space, since the events were translated before
     * reaching the clickers.
     */
    private void moveCursorToClicker(Clicker clicker) {
        toggleSoftKeyboard(true);
        PointF point = new PointF(clicker.getX(), clicker.getY());
        cursor.anchorCursor(point, true);
        handler.sendEmptyMessage(MSG_REFRESH_CURSOR);            
    }
    
    @Override
    public int onScrawlFinished(Strokes strokes) {
        if (penClicker.isClick()) {
            return 1;
        }
        if (Helper.isDeleteSymbol(strokes)) {
            deleteText();
            return 1;
        }
        return super.onScrawlFinished(strokes);
    }
    
    @Override
    public void endEdit() {
        super.endEdit();
        // delete an empty text block
        if (cursor != null) {
            cursor.clear();
            if (cursor.getTextBlockNode() != null && (cursor.getTextBlockNode().getNodeSequence() == null
                    || cursor.getTextBlockNode().getNodeSequence().length() == 0)) {
                TextBlockStyle style = cursor.getTextBlockNode().getAttribute(TextBlockStyle.class);
                if (style != null && style.getValue().intValue() != 2) {
                    recordDeleteNode(cursor.getTextBlockNode());
                }
            }
        }
        toggleSoftKeyboard(false);
        wordSelection.hideSelectionStatu();
        hidePasteButton();
    } 
    
    public void resetCursorNode() {
        if (cursor != null) {
            cursor.resetAnchor(); 
        }
    }

    /**
     * Runs an undoable delete of the node from the document root's sequence; nothing happens when
     * that sequence is not Editable.
     */
    private void recordDeleteNode(GraphicsNode node) {
        NodeSequence nodeSequence = getInkView().getInkData().getNodeSequence();
        if (!(nodeSequence instanceof Editable)) {
            return;
        }
        Editable textBlock = (Editable) nodeSequence;
        UndoRedo.Action action = ActionHelper.createDeleteAction(textBlock, node);
        performAction(action);
    }
    
    @Override
    public void onTextRecognized(String textResult) {
        if (textResult == null || textResult.length() == 0) {
            return;
        }
        
        if ("\n".equals(textResult)) {
            breakLine();
        } else if ("\b".equals(textResult)) {
            deleteText();
        } else if (textResult.contains("\n")) {
            String[] semanticIds = textResult.split("\n"); 
            for (int i = 0; i <= semanticIds.length - 1; i++) {
                inputText(semanticIds[i], null, true, true);
                if (i == semanticIds.length -1) {
                    continue;
                }
                breakLine();
            }
        }else{
            inputText(textResult, null, true, true);
        }
    }
    
    /**
     * The cursor is shown only when asked for and still in range; otherwise it is hidden, and
     * cursorVisible always ends up matching.
     */
    public void setCursorVisiable(boolean visiable) {
        if (cursor == null) {
            return;
        }
        cursor.setVisiable(visiable);
        if (visiable && !cursor.outOfRange()) {
            cursor.locateCursor();
            cursor.showCursor();
            cursorVisible = true;
        }else{
            cursor.hideCursor();
            cursorVisible = false;
        }
    }
    
    public void setWordSelectionVisiable(boolean visiable) {
        if (wordSelection == null) {
            return;
        }
        if (visiable) {
            wordSelection.showSelectionStatu();
        }else{
            wordSelection.hideSelectionStatu();
        }        
    }
    
    /**
     * Both cursors move to the block so editing and selection work in the same one.
     */
    public void focus(TextBlockNode textBlock) {
        cursor.focus(textBlock);  
        selectionCursor.focus(textBlock); 
    }

    // ----------------------------------------text 
    
    public boolean inputText(String text) {
        return inputText(text, null, true, true);
    }
    
    /**
     * The cursor sits after its char node, so text goes in at that char's index plus 1: with "abc"
     * and the cursor on 'b' at index 1, the insert lands at 2. A cursor flagged as line begin sits
     * before its char instead. On the first char it inserts at 0; elsewhere it steps back to the
     * previous char and inserts at the original index, so with 'd' at index 3 the index goes 4
     * then 3. Without a char node it inserts at 0. A missing or non-editable paragraph returns
     * true with no change. Otherwise the result is updateViewAndScroll's: false when scrolling
     * took over.
     */
    public boolean inputText(String text, Object[] attribute, boolean withAction, boolean updateCursor) {
        ParagraphNode targetParagraphNode = cursor.getParagraphNode();
        if (targetParagraphNode == null) {
            return true;
        }
        Editable targetParagraph = getEditable(targetParagraphNode);
        if (targetParagraph == null) {
            return true;
        }
        int insertIndex = 0;
        CharNode targetCharNode = cursor.getCharNode();
        if (targetCharNode != null) {
            insertIndex = targetParagraph.indexOf(targetCharNode);
            insertIndex += 1;
            if (insertIndex == 1 && cursor.isLineBegin()) {
                cursor.setLineAfter(true); 
                insertIndex = 0;
            }else{
                if (cursor.isLineBegin()) {
                    // move cursor to the rear of left char
                    cursor.setCursorToPreCharNode();
                    cursor.setLineAfter(true);
                    insertIndex = insertIndex - 1;
                }
            }
        }else{
            if (cursor.isLineBegin()) {
                cursor.setLineAfter(true);
            }
        }
        if (text != null && text.length() > 0) {
            final NodeSequence subParagraph = createCharNodeSequence(text, attribute);
            // With an action the insert can be undone; without one it is applied directly with no
            // undo entry.
            if (withAction) {
                UndoRedo.Action action = createInsertAction(targetParagraph, insertIndex, subParagraph);
                performAction(action);
            } else {
                targetParagraph.insert(insertIndex, subParagraph);
                moveCursorToEnd(subParagraph);
            }
        }
        return updateViewAndScroll(true, updateCursor);
    }
    
    /**
     * Each char is a separate insert, and so a separate undo step when withAction is set: "hi"
     * makes two inserts. It stops at the first call that hands off to scrolling.
     */
    public boolean inputSingleText(String text, Object[] attribute, boolean withAction) {
        boolean result = true;
        for (int i = 0; i < text.length(); i++) {
            String strTmp = text.substring(i, i + 1);
            result = inputText(strTmp, attribute, withAction, false);
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    public boolean inputMultiModeText(String text, Object[] attribute, boolean withAction) {
        boolean result = true;
        // inputText returns false when the layout scrolled. The text is already inserted by then,
        // and the false is returned as is.
        result = inputText(text, attribute, withAction, false);
        return result;
    }
    
    /**
     * The selection is replaced with one char node per character, and the cursor goes to the last
     * new char; empty text leaves the cursor where it was.
     */
    public void replace(String text) {
        final NodeSequence newNodes = createCharNodeSequence(text, null);
        wordSelection.replace(newNodes);
        moveCursorToEnd(newNodes);
    }
    
    /**
     * One CharNode per UTF-16 code unit via charAt, so a surrogate pair becomes two nodes. The
     * same attribute array is set on every node.
     */
    public NodeSequence createCharNodeSequence(String text, Object[] attribute) {
        final ArrayList<GraphicsNode> children = new ArrayList<GraphicsNode>(text.length());
        CharNode tmp = null;
        for (int i = 0; i < text.length(); ++i) {
            tmp = GraphicsNodeFactory.newCharNode();
            if (attribute != null) {
                tmp.setAttributes(attribute);
            }
            tmp.setText(text.charAt(i) + "");
            children.add(tmp);
        }
        ArrayNodeSequence tempCharNodes = null;
        tempCharNodes = new ArrayNodeSequence(children);
        return tempCharNodes;
       
    }
    
    // ----------------------------------------paragraph 
    
    public boolean breakLine() {
        ParagraphNode paragraphNode = cursor.getParagraphNode();
        if (paragraphNode == null) {
            return true;
        }
        NodeSequence nodes = paragraphNode.getNodeSequence();
        if (nodes == null || nodes.length() == 0) {
            insertNewParagraph(paragraphNode, false);
            return true;
        }
        
        CharNode anchorNode = cursor.getCharNode();
        if (anchorNode == null) { 
            insertNewParagraph(paragraphNode, true);
            return true;
        }
        // anchor not found or at the paragraph end: append an empty paragraph
        int splitPoint = nodes.indexOf(anchorNode);
        if (splitPoint == -1 || splitPoint == nodes.length() -1) {
            insertNewParagraph(paragraphNode, false);
            return true; 
        }
        // split after the anchor node unless the cursor is at a line beginning
        if (!cursor.isLineBegin()) {
            splitPoint += 1;
        }
        ParagraphNode newParagraphNode = paragraphNode.split(splitPoint);
        // The split-off part is inserted right after the original, and the split is recorded only
        // after it has been applied.
        insertParagraph(paragraphNode, newParagraphNode, false);
        setCursorParagraph(newParagraphNode);
        UndoRedo.Action action = createSplitAction(paragraphNode, splitPoint, newParagraphNode, false, false);
        recordAction(action);
        
        cursor.locateCursor();
        boolean updateAndScroll = true;
        // A cursor pushed below the visible range scrolls one line before the view update.
        if (cursor.outOfRange()) {
            cursor.scrollOneLine();
        }
        updateAndScroll = updateViewAndScroll(true, true);
        return updateAndScroll;
    }
    
    /**
     * The index returned by insertParagraph is stored in the action so redo reinserts at the same
     * position. The cursor moves to the new paragraph, or stays on the original when the new one
     * went before it.
     */
    private void insertNewParagraph(ParagraphNode paragraphNode, boolean insertBefore) {
        ParagraphNode newParagraph = GraphicsNodeFactory.newParagraphNode();
        int splitPoint = insertParagraph(paragraphNode, newParagraph, insertBefore);
        
        ParagraphNode cursorParagraphNode = newParagraph;
        if (insertBefore) {
            cursorParagraphNode = paragraphNode;
        }
        setCursorParagraph(cursorParagraphNode);
        UndoRedo.Action action = createSplitAction(paragraphNode, splitPoint, newParagraph, true, insertBefore);
        recordAction(action);
        
        updateViewAndScroll(true, true);
    }
    
    /**
     * Expects a selection with a start node. The cursor first moves to the selection start's char
     * and paragraph, then the selection is deleted, and the cursor is placed before the node that
     * wordSelection.delete returns when that node is still in the same paragraph.
     */
    public void deleteSelection() {
        TextBlockNode textBlockNode = cursor.getTextBlockNode(); 
        if (textBlockNode == null) {
            return;
        }
        CharNode startNode = wordSelection.getStartNode();
        if (startNode.getParent() != null) {
            cursor.setCharNode(startNode);
            cursor.setParagraphNode((ParagraphNode) startNode.getParent());
        }
        ParagraphNode paragraphNode = cursor.getParagraphNode();
        if (paragraphNode == null) {
            return;
        }
        Editable targetParagraph = getEditable(paragraphNode);
        if (targetParagraph == null) { return; }
        CharNode newAnchorNode = (CharNode)wordSelection.delete();
        // A selection ending in a later paragraph leaves the cursor at this paragraph's end.
        if (newAnchorNode == null || newAnchorNode.getParent() != paragraphNode) { 
            placeCursorAtParagraphEnd(paragraphNode); // line end 
        } else {     
            moveCursorBeforeNode(targetParagraph, newAnchorNode); // char end
        }
    }

    public void deleteText() {
        deleteText(true);
    }
    
    /**
     * Backspace behaviour. With the cursor at the head of a paragraph, or on no char, the
     * paragraph merges into the previous one, and nothing happens in the first paragraph.
     * Otherwise the char left of the caret is deleted, stepping back first when the cursor is
     * flagged as line begin. The view refreshes without scrolling to the bottom.
     */
    public void deleteText(boolean withAction) {
        ParagraphNode paragraphNode = cursor.getParagraphNode();
        if (paragraphNode == null) {
            return;
        }
        Editable targetParagraph = getEditable(paragraphNode);
        if (targetParagraph == null) {
            return;
        }
        CharNode anchorNode = cursor.getCharNode();
        if (anchorNode == null || cursor.isHeadCharNode()) {
            ParagraphNode previousParagraph = getPreviousParagraph(paragraphNode);
            if (previousParagraph != null) {
                // The cursor is put on the previous paragraph's last char before merging, so it
                // ends up at the join.
                placeCursorAtParagraphEnd(previousParagraph);
                NodeSequence charNodes = previousParagraph.select(CharNode.class);
                int splitPoint = 0;
                if (charNodes != null) {
                    // The undo split point is the previous paragraph's char count: previous "ab"
                    // merged with "cd" gives 2, and undo moves "cd" back out.
                    splitPoint = charNodes.length();
                }
                mergeParagraph(previousParagraph, paragraphNode);
                UndoRedo.Action action = createMergeAction(previousParagraph, splitPoint, paragraphNode);
                recordAction(action);
            }
        } else {   
            if (cursor.isLineBegin()) {
                // move cursor to the rear of left char
                cursor.setCursorToPreCharNode();
                anchorNode = cursor.getCharNode();
                cursor.setLineAfter(true);
            }
            if (withAction) {
                UndoRedo.Action action = deleteTextAction(targetParagraph, anchorNode);
                performAction(action);    
            } else {
                // Without an action the cursor moves before the deleted char first, since its
                // index can no longer be looked up once it is removed.
                moveCursorBeforeNode(targetParagraph, anchorNode);
                targetParagraph.delete(anchorNode);
            }
        }
        cursor.setLineAfter(true);
        updateViewAndScroll(false, true);
    }
    
    /**
     * The block's node sequence must be an EditableImpl, or the cast throws. The char's index is
     * taken before the change so that afterwards the cursor can be pointed at whatever node sits
     * at that index.
     */
    public void changeTextAttribute(Object[] attribute) {
        CharNode charNode = cursor.getCharNode();
        if (charNode == null) { return; }
        int index = cursor.getTextBlockNode().getNodeSequence().indexOf(charNode);
        ArrayNodeSequence array = new ArrayNodeSequence(ArraysUtil.toList(charNode));
        EditableImpl editable = (EditableImpl) cursor.getTextBlockNode().getNodeSequence();
        editable.setAttributes(array, attribute);
        if (index != -1) {
            cursor.setCharNode((CharNode) cursor.getTextBlockNode().getNodeSequence().nodeAt(index));
        }
        updateViewAndScroll(true, true);
    }

    // ----------------------------------------action sequence    
    
    private UndoRedo.Action createSplitAction(final ParagraphNode paragraphNode, final int splitPoint,
            final ParagraphNode newParagraphNode, final boolean isNewParagraph, final boolean insertBefore) {
        return new UndoRedo.Action() {    
            @Override
            public void redo() {
                Editable target = getEditable(paragraphNode);
                if (target == null) {
                    return;
                }
                if (cursor != null) {
                    cursor.setLineAfter(false);
                }
                if (!isNewParagraph) {
                    NodeSequence movedToNewParagraph = target.subSequence(splitPoint, target.length());
                    target.delete(movedToNewParagraph); 
                    Editable newTarget = getEditable(newParagraphNode);
                    if (newTarget != null) {
                        newTarget.insert(0, movedToNewParagraph);
                    }
                    insertParagraph(paragraphNode, newParagraphNode, false);
                    setCursorParagraph(newParagraphNode);
                }else{
                    if (insertBefore) {
                        setCursorParagraph(paragraphNode);
                    }else{
                        setCursorParagraph(newParagraphNode);
                    }
                    insertParagraphAt(paragraphNode, newParagraphNode, splitPoint);
                }
            }
            
            @Override
            public void undo() {
                Editable target = getEditable(paragraphNode);
                if (!isNewParagraph) {   
                    mergeParagraph(paragraphNode, newParagraphNode);
                    // A split at 0 moved the whole paragraph, so the cursor is not placed after a
                    // char.
                    if (splitPoint == 0 && cursor != null) {
                        cursor.setLineAfter(false);
                    }
                    moveCursorToIndex(target, splitPoint);
                }else{
                    removeParagraphFromParent(paragraphNode, newParagraphNode);
                    // An empty paragraph added before leaves the cursor on the original paragraph;
                    // one added after puts it at the original's end.
                    if (insertBefore) {
                        if (cursor != null) {
                            cursor.setLineAfter(false);
                        }
                        setCursorParagraph(paragraphNode);
                    }else{
                        if (cursor != null) {
                            cursor.setLineAfter(true);
                        }
                        placeCursorAtParagraphEnd(paragraphNode);
                    }
                }                
            }
        };
    }
    
    /**
     * Redo puts the cursor on the target's last char, then merges. Undo moves everything from
     * targetCharNodeIndex onward back into the removed paragraph, reinserts that paragraph after
     * the target and puts the cursor there: target "ab" at index 2 merged into "abcd" undoes to
     * "ab" and "cd".
     */
    private UndoRedo.Action createMergeAction(final ParagraphNode targetParagraphNode, final int targetCharNodeIndex,
            final ParagraphNode removeParagraphNode) {
        return new UndoRedo.Action() {
            @Override
            public void redo() {
                if (cursor != null) {
                    cursor.setLineAfter(true);
                }
                placeCursorAtParagraphEnd(targetParagraphNode);
                mergeParagraph(targetParagraphNode, removeParagraphNode);
                
            }
            
            @Override
            public void undo() {
                Editable target = getEditable(targetParagraphNode);
                if (target == null) {
                    return;
                }
                // The merged chars start at targetCharNodeIndex and run to the end of the target;
                // they are moved back into removeParagraphNode.
                NodeSequence splitted = target.subSequence(targetCharNodeIndex, target.length());
                target.delete(splitted);
                Editable removed = getEditable(removeParagraphNode);
                if (removed != null) {
                    removed.insert(0, splitted);
                }
                insertParagraph(targetParagraphNode, removeParagraphNode, false);
                if (cursor != null) {
                    cursor.setLineAfter(true);
                }
                setCursorParagraph(removeParagraphNode);
            }
        };        
    }
    
    /**
     * Redo inserts and puts the cursor on the last inserted node. Undo removes the same node
     * objects and puts the cursor on the last node before index. With an insert at 0 that prefix
     * is empty and the cursor is not moved, so for a block whose style value is 2 the cursor's
     * paragraph is set again to refresh it.
     */
    private UndoRedo.Action createInsertAction(final Editable target, final int index, final NodeSequence newNodes) {
        return new UndoRedo.Action() {            
            @Override
            public void redo() {
                if (target != null) {
                    target.insert(index, newNodes);
                    moveCursorToEnd(newNodes);
                }
            }
            
            @Override
            public void undo() {
                if (target != null) {
                    target.delete(newNodes); 
                    NodeSequence newSequence = target.subSequence(0, index);
                    moveCursorToEnd(newSequence);
                    if (newSequence != null && newSequence.length() == 0 && cursor !=null ) {
                        TextBlockNode textBlockNode = cursor.getTextBlockNode();
                        TextBlockStyle style = textBlockNode.getAttribute(TextBlockStyle.class);
                        if (style != null && style.getValue().intValue() == 2) {
                            setCursorParagraph(cursor.getParagraphNode());
                        }

                    }
                }
            }
        };
    }
    
    
    /**
     * The index is taken when the action is built, so the action must be created before the node
     * is deleted; undo reinserts there and puts the cursor on the restored node.
     */
    public UndoRedo.Action deleteTextAction(final Editable  target,final GraphicsNode node) {
        final int index = target.indexOf(node);
        return new UndoRedo.Action() {
            
            @Override
            public void redo() {
            	if (target != null) {
            		moveCursorBeforeNode(target, node);
            		target.delete(node);
            	}
            }
            
            @Override
            public void undo() {
                if (target != null) {
                    target.insert(index, node);
                    moveCursorAfterNode(target, node);
                }
            }
        };
    }
    
    // --------------------------------------------------paragraph
    /**
     * 
     * @param paragraphNode should have a Flattenable parent
     * @param newParagraphNode which would be inserted
     * @param insertBefore if newParagraphNode should be inserted before paragraphNode
     * @return insert index of new paragraph, or -1 without a Flattenable parent
     */
    private int insertParagraph(ParagraphNode paragraphNode, ParagraphNode newParagraphNode, boolean insertBefore) {
        // The index is counted among ParagraphNode children only and then used as a position in
        // the block's full child sequence; a null paragraph list inserts at 0.
        CompositeGraphicsNode parent = paragraphNode.getParent();
        if (parent == null || !(parent instanceof Flattenable)) {
            return -1;
        }
        
        Flattenable textBlock = (Flattenable) parent;
        NodeSequence paragraphes = textBlock.select(ParagraphNode.class);
        int index = 0;
        if(paragraphes != null) {
            if (insertBefore) {
                index = paragraphes.indexOf(paragraphNode);
            }else{
                index = paragraphes.indexOf(paragraphNode) + 1;
            }
        }        
        NodeSequence children = textBlock.getNodeSequence();
        if (children instanceof Editable) {
            ((Editable) children).insert(index, newParagraphNode);
        }
        
        return index;
    }
    
    /**
     * Inserts at an exact index with no lookup, which lets split-action redo restore the recorded
     * position.
     */
    private void insertParagraphAt(ParagraphNode paragraphNode, 
                ParagraphNode newParagraphNode, int insertIndex) {
        CompositeGraphicsNode parent = paragraphNode.getParent();
        if (parent == null || !(parent instanceof Flattenable)) {
            return;
        }
        
        Flattenable textBlock = (Flattenable) parent;
        NodeSequence children = textBlock.getNodeSequence();
        if (children instanceof Editable) {
            ((Editable) children).insert(insertIndex, newParagraphNode);
        }       
    }
    
    /**
     * The parent is found through paragraphNode, and removeNode is deleted from that parent's
     * children.
     */
    private void removeParagraphFromParent(ParagraphNode paragraphNode, ParagraphNode removeNode) {
        CompositeGraphicsNode parent = paragraphNode.getParent();
        if (parent == null || !(parent instanceof Flattenable)) {
            return;
        }
        Flattenable textBlock = (Flattenable) parent;
        NodeSequence children = textBlock.getNodeSequence();
        if(children instanceof Editable) {
            ((Editable)children).delete(removeNode);
        }
    }
    
    /**
     * The sub paragraph is removed from the block before its content is merged into the main one;
     * a missing or non-editable parent leaves both untouched.
     */
    private void mergeParagraph(ParagraphNode mainParagraphNode, ParagraphNode subParagraphNode) {
        CompositeGraphicsNode parent = mainParagraphNode.getParent();
        if (parent == null) { 
            return;
        }
        Editable targetTextBlock = getEditable(parent);
        if (targetTextBlock == null) {
            return ;
        }
        targetTextBlock.delete(subParagraphNode);
        mainParagraphNode.merge(subParagraphNode);
    }
    
    /**
     * Returns null for the first paragraph, for a paragraph not found among its siblings, and for
     * a parent that is not Flattenable.
     */
    private ParagraphNode getPreviousParagraph(ParagraphNode paragraphNode) {
        CompositeGraphicsNode parent = paragraphNode.getParent();
        if (parent == null) { 
            return null;
        }
        if (!(parent instanceof Flattenable)) {
            return null;
        }
        Flattenable textBlock = (Flattenable)parent;
        NodeSequence paragraphNodes = textBlock.select(ParagraphNode.class);
        if (paragraphNodes == null) {
            return null;
        }
        int index = paragraphNodes.indexOf(paragraphNode);
        if (index <= 0 || index > paragraphNodes.length() -1) {
            return null;
        }
        int preIndex = index - 1;
        return (ParagraphNode) paragraphNodes.nodeAt(preIndex);
    }
    
    //--------------------------------------draw
    
    private boolean updateViewAndScroll(boolean shouldScrollToBottom, boolean updateCursor) {
        InkRenderer renderer = getRenderer();
        renderer.prepareDraw();
        TextBlockNode textBlockNode = cursor.getTextBlockNode();
        boolean scrollFlag = scrollController.anchorLayoutScroll(textBlockNode, shouldScrollToBottom, cursor);
        Rect invalidRect = measureNodeBounds(textBlockNode);
        boolean updadteResult = false;
        if (!scrollFlag) {
            if (invalidRect != null) {
                getInkView().invalidate(invalidRect);
            }else{
                getInkView().invalidate();
            }
            handler.sendEmptyMessage(MSG_REFRESH_CURSOR);
            updadteResult = true;
        }else{
            textPatternScrollListener.onTextPatternAction(updateCursor);
        }
        return updadteResult;
    }
    
    // ------------------------------------------------move 
    
    private void moveCursorBeforeNode(NodeSequence target, GraphicsNode node) {
    	if (target == null || cursor == null) {
    		return ;
    	}
    	int index = target.indexOf(node);
    	if (index <= 0 || index > target.length() -1) {
    		cursor.setCharNode(null);   
    		handler.sendEmptyMessage(MSG_REFRESH_CURSOR);   
    		return;
    	}
    	int preIndex = index - 1;
    	GraphicsNode targetNode = target.nodeAt(preIndex);
    	if (targetNode instanceof CharNode) {
    		cursor.setCharNode((CharNode)targetNode);    		
    		handler.sendEmptyMessage(MSG_REFRESH_CURSOR);            
		} 
    }
    
    /**
     * Points the cursor at node itself, so the caret lands just after it.
     */
    private void moveCursorAfterNode(NodeSequence target, GraphicsNode node) {
        if (target == null || cursor == null) {
            return ;
        }
        int index = target.indexOf(node);
        if (index < 0 || index > target.length() -1) {
            cursor.setCharNode(null);   
            handler.sendEmptyMessage(MSG_REFRESH_CURSOR);   
            return;
        }
     
        GraphicsNode targetNode = target.nodeAt(index);
        if (targetNode instanceof CharNode) {
            cursor.setCharNode((CharNode)targetNode);    
            handler.sendEmptyMessage(MSG_REFRESH_CURSOR);            
        } 
    }
    
    /**
     * Puts the cursor on the last node of the given sequence when that node is a CharNode; empty
     * input changes nothing.
     */
    private void moveCursorToEnd(NodeSequence target) {
        if (target == null || target.length() == 0 || cursor == null) {
            return ;
        }
        int preIndex = target.length() -1;
        GraphicsNode targetNode = target.nodeAt(preIndex);
        if (targetNode instanceof CharNode) {
            cursor.setCharNode((CharNode)targetNode);    
            handler.sendEmptyMessage(MSG_REFRESH_CURSOR);            
        } 
    }
    
    /**
     * Out-of-range indices and non-char nodes leave the cursor unchanged.
     */
    private void moveCursorToIndex(NodeSequence target, int index) {
        if (target == null || target.length() == 0 || cursor == null || index == -1) {
            return ;
        }
        if (index < target.length()) {
            int preIndex = index;
            GraphicsNode targetNode = target.nodeAt(preIndex);
            if (targetNode instanceof CharNode) {
                cursor.setCharNode((CharNode)targetNode);    
                handler.sendEmptyMessage(MSG_REFRESH_CURSOR);            
            } 
        }
    }
    
    private void setCursorParagraph(ParagraphNode paragraphNode) {
        if (cursor == null) {
            return ;
        }
        cursor.setParagraphNode(paragraphNode);
        handler.sendEmptyMessage(MSG_REFRESH_CURSOR);            
    }
    
    /**
     * With no CharNode in the paragraph only the paragraph is set.
     */
    private void placeCursorAtParagraphEnd(ParagraphNode paragraphNode) {
        if (cursor == null) {
            return ;
        }
        cursor.setParagraphNode(paragraphNode);
        NodeSequence children = paragraphNode.select(CharNode.class);
        if (children != null && children.length() > 0) {
            cursor.setCharNode((CharNode) children.nodeAt(children.length() - 1));
        }
        handler.sendEmptyMessage(MSG_REFRESH_CURSOR);        
    }
    
    // -------------------------------------------------util
    
    private Editable getEditable(GraphicsNode node) {
        if (!(node instanceof Flattenable)) {
            return null;
        }
        NodeSequence children = ((Flattenable) node).getNodeSequence();
        if (children instanceof Editable) {
            return (Editable) children;
        }
        return null;
    }
    
    private InkRenderer getRenderer() {
        InkView inkUI = getInkView();
        return inkUI != null ? inkUI.getInkEditor().getInkRenderer() : null;
    }
    
    public Cursor getCursor() {
        return cursor; 
    }
    
    /**
     * Returns null when there is no view and so no renderer.
     */
    private RectF measureNode(GraphicsNode node) {
        InkRenderer renderer = getRenderer();
        RectF rect = renderer != null ? renderer.measure(node, true) : null;
        return rect;
    }
    
    /**
     * roundOut grows to whole pixels covering the float rect: (1.2, 3.7, 10.1, 20.5) becomes (1,
     * 3, 11, 21). A failed measurement gives an empty rect.
     */
    private Rect measureNodeBounds(GraphicsNode node) {
        RectF rectF = measureNode(node);
        Rect rect = new Rect();
        if(rectF != null) {
            rectF.roundOut(rect);
        }
        return rect;
    }
    
    @Override
    public void onViewSizeChanged(int w, int h) {
        handler.sendEmptyMessage(MSG_REFRESH_CURSOR);  
    }
    
    /**
     * onLoad registers a new listener each time it runs; every event delivered to it queues a
     * cursor refresh.
     */
    private void registerNodeListener() {
        EventListener nodeListener = new EventListener() {          
            @Override
            public void handleEvent(Event event) {   
                handler.sendEmptyMessage(MSG_REFRESH_CURSOR);    
            }
        };
        RootGraphicsNode root = getInkView().getInkData();
        if(root instanceof EventTarget) {
            ((EventTarget) root).addEventListener(nodeListener, true);
        }
    }

    /**
     * Falls back to an identity matrix when there is no renderer. The coordinates are passed by
     * value, so pointF may be the very object they came from.
     */
    public void handleSetPointTranslate(float currentX, float currentY, PointF pointF) {
    	Matrix docTransform = new Matrix();    	
    	if(getRenderer() != null) {
    		getRenderer().getDocTransform(docTransform);
    	}
    	Helper.mapPoint(currentX, currentY, docTransform, pointF);
    }
    
    public CharNode getCursorCharNode() {
    	if (cursor == null) {
    		return null;
    	}
    	return cursor.getCharNode();
    }
    
    public PointF getCursorTop() {
    	if (cursor == null) {
    		return null;
    	}
    	return cursor.getCursorTop();
    }
    
    public PointF getCursorBottom() {
    	if (cursor == null) {
    		return null;
    	}
    	return cursor.getCursorBottom();
    }
    
    /**
     * Same selection flow as handleSelectionDrag, without tap detection: every move past
     * ACTION_DOWN can change the selection, and ACTION_UP does nothing.
     */
    private boolean handleSelectionMove(MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();
        touchPoint = new PointF(currentX, currentY);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchDown = true;
            handler.sendEmptyMessage(MSG_HIDE_PASTE);
            startHandleHit = wordSelection.isIntersectStart(touchPoint);
            endHandleHit = wordSelection.isIntersectEnd(touchPoint);
            break;
        case MotionEvent.ACTION_MOVE:
            offsetTouchPoint(true);
            selectionCursor.anchorCursor(touchPoint, false);
            TextBlockNode textBlockNode = selectionCursor.getTextBlockNode();
            if (textBlockNode == null) {
                break;
            }
            wordSelection.setTextBlockNode(textBlockNode);
            if (isOutsideSelection(textBlockNode)) {
                break;
            }
            final int mode = getHandleMode();
            if (mode == MODE_NONE) {
                if (touchDown) {
                    detachDrawable();
                    touchDown = false;
                }
                adjustSelectionRange(textBlockNode);
            } else if (mode == MODE_START) {
                extendStartSelection(textBlockNode);
            } else if (mode == MODE_END) {
                extendEndSelection(textBlockNode);
            }
            break;
        case MotionEvent.ACTION_UP:
            break;
        default:
            break;
        }
        return true;
    }
    
    /**
     * Like handleStylusTouch, but outside selection mode it returns false so the caller handles
     * the event.
     */
    public boolean trackTouchGesture(MotionEvent event) {
        PointF pointF = new PointF();
        handleSetPointTranslate(event.getX(), event.getY(), pointF);
        event.setLocation(pointF.x, pointF.y);
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            boolean selectionGesture = isSelectionGesture(event);
            inSelectionMode = selectionGesture && applyStrokeStyle();
            selectionModeChanged(inSelectionMode);
        }
        if (inSelectionMode) {
            return handleSelectionMove(event);
        }
        return false;
    }
    
    /**
     * Fingers only drag existing handles and never start a new selection. A handle hit on
     * ACTION_DOWN, or a handle drag, returns true, and anything else returns false. Moves use the
     * full handle height as the offset.
     */
    private boolean handleFingerSelection(MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();
        touchPoint = new PointF(currentX, currentY);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            handler.sendEmptyMessage(MSG_HIDE_PASTE);
            startHandleHit = wordSelection.isIntersectStart(touchPoint);
            endHandleHit = wordSelection.isIntersectEnd(touchPoint);
            if (startHandleHit || endHandleHit) {
                return true;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            offsetTouchPoint(false);
            selectionCursor.anchorCursor(touchPoint, false);
            TextBlockNode textBlockNode = selectionCursor.getTextBlockNode();
            if (textBlockNode == null) {
                break;
            }
            wordSelection.setTextBlockNode(textBlockNode);
            if (isOutsideSelection(textBlockNode)) {
                break;
            }
            final int mode = getHandleMode();
            if (mode == MODE_START) {
                extendStartSelection(textBlockNode);
                return true;
            } else if (mode == MODE_END) {
                extendEndSelection(textBlockNode);
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
            break;
        default:
            break;
        }
        return false;
    }
    
    public boolean handleFingerSelectionTouch(MotionEvent event) {
        PointF pointF = new PointF();
        handleSetPointTranslate(event.getX(), event.getY(), pointF);
        event.setLocation(pointF.x, pointF.y);
        return handleFingerSelection(event);
    }
    
    /**
     * Routed by the first pointer's tool type: stylus for selection mode, finger for handle drags.
     * Any other tool returns false.
     */
    public boolean onTextBlockEvent(MotionEvent event){
        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {  // for selection-mode
            return trackTouchGesture(event);
        }
        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {  // for handle event
            return handleFingerSelectionTouch(event);
        }
        return false;
    }
    
    /**
     * Only an ACTION_DOWN can match; the event's location is rewritten to document coordinates
     * either way.
     */
    public boolean isInStartOrEndArea(MotionEvent event) {
        PointF pointF = new PointF();
        handleSetPointTranslate(event.getX(), event.getY(), pointF);
        event.setLocation(pointF.x, pointF.y);
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            boolean intersectStart = wordSelection.isIntersectStart(pointF);
            boolean intersectEnd = wordSelection.isIntersectEnd(pointF);
            if (intersectStart || intersectEnd) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * The view commits the current text block before the cursor is re-anchored at the translated
     * point.
     */
    public void setCursor(PointF point){
        if (inkView != null) {
            inkView.CommitTextBlock();
        }
        if (cursor != null && handler != null) {
            handleSetPointTranslate(point.x, point.y, point);
            cursor.anchorCursor(point, true);  
            handler.sendEmptyMessage(MSG_REFRESH_CURSOR);  
        }
    }
    
    /**
     * Only sets the flag; cursor and overlay visibility stay as they are.
     */
    public void setSelection(boolean inSelectionMode) {
        this.inSelectionMode = inSelectionMode;
    }
  
    public void hideSelectionStatu() {
        wordSelection.hideSelectionStatu();
        setCursorVisiable(true);
    }
    
    /**
     * Restores the cursor and hides the overlay and paste button; inSelectionMode itself is
     * recomputed on the next stylus ACTION_DOWN.
     */
    public void cancelSelected() {
        if (inSelectionMode) {
            selectionModeChanged(false);
        }
    }
    
    /**
     * Shows the paste button at the given point when the paragraph is empty or the cursor is at a line end.
     * @return if show, return true, else return false
     */
    public boolean showPasteByPen(float x, float y){
        // The cursor is re-anchored at the translated point, and both checks need clipboard
        // content and no paste button already up.
        PointF pointF = new PointF();
        if (cursor != null && handler != null) {
            handleSetPointTranslate(x, y, pointF);
            cursor.anchorCursor(pointF, true);  
        }
        Flattenable textBlock = cursor.getParagraphNode();
        if (textBlock == null) { return false; }
        NodeSequence paragraphNodes = textBlock.getNodeSequence();
        if ((paragraphNodes == null || paragraphNodes.length() == 0) 
                && getInkView() != null 
                && ClipBoardUtils.isHasPasteContent(getInkView().getContext())
                && !pasteButtonShown) {
            hideSelectionStatu();
            handler.sendEmptyMessage(MSG_SHOW_PASTE);
            return true;
        }
        if (cursor.isLineEnd() && getInkView() != null 
                && ClipBoardUtils.isHasPasteContent(getInkView().getContext())
                && !pasteButtonShown) {
            hideSelectionStatu();
            handler.sendEmptyMessage(MSG_SHOW_PASTE);
            return true;
        }
        return false;
    }
    
    /**
     * Selects the whole paragraph under the cursor. An empty paragraph, or a cursor at a line end
     * with clipboard content, offers paste instead. The first and last children must be CharNodes
     * for the casts to hold. Reference equality skips a selection that is already in place.
     */
    public void doFingleSelection(TextBlockNode textBlockNode){
        if (wordSelection == null || cursor == null) {
            return; 
        }
        wordSelection.setTextBlockNode(textBlockNode); 
        Flattenable textBlock = cursor.getParagraphNode();
        if (textBlock == null) { return; }
        NodeSequence paragraphNodes = textBlock.getNodeSequence();
        if (paragraphNodes == null || paragraphNodes.length() == 0) {
            if (getInkView() != null 
                    && ClipBoardUtils.isHasPasteContent(getInkView().getContext())
                    && !pasteButtonShown) {
                handler.sendEmptyMessage(MSG_SHOW_PASTE);
            }
            return;
        }
        if (cursor.isLineEnd() && getInkView() != null 
                && ClipBoardUtils.isHasPasteContent(getInkView().getContext())) {
            if (!pasteButtonShown) {                
                handler.sendEmptyMessage(MSG_SHOW_PASTE);
            }
            return;
        }
        selectionStartNode = (CharNode) paragraphNodes.nodeAt(0);
        selectionEndNode = (CharNode) paragraphNodes.nodeAt(paragraphNodes.length() - 1);
        if(selectionStartNode == wordSelection.getStartNode() && selectionEndNode == wordSelection.getEndNode()) {
            return;
        }
        wordSelection.setStartEndNode(selectionStartNode, selectionEndNode); 
        setCursorVisiable(false);
        hidePasteButton();
    }
    
    /**
     * Handled exactly like canStartEdit, including the in-place change to point.
     */
    public boolean doHandleLongEvent(PointF point) {
        return canStartEdit(point);
    }
}

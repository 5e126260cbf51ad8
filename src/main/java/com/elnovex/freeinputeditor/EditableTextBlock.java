/*
 * Presents an InkBrowser as an EditableText, so editor code can treat the handwriting surface as a
 * text field. Text input and cursor geometry go through the TextBlockInputUI that inkBrowser
 * returns from getUI, looked up again on each call. Input connections come from inkBrowser
 * directly. The constructor builds a touch helper and selection arrows that report back to this
 * object, plus a side key popup. Most EditableText members here return fixed values or do nothing,
 * and the pen path acts only on ACTION_UP.
 */
package com.elnovex.freeinputeditor;

import android.content.Context;
import android.graphics.PointF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.elnovex.freeinputeditor.textblockcomponent.TextBlockSelectionArrows;
import com.elnovex.freeinputeditor.textblockcomponent.TextBlockSideKeyActionPopup;
import com.elnovex.freeinputeditor.utils.TextBlockTouchEventUtil;
import com.elnovex.freeinputeditor.utils.TouchEventUtil;
import com.elnovex.freeinputeditor.view.EditableText;
import com.elnovex.widget.InkBrowser;
import com.elnovex.widget.ui.TextBlockInputUI;

public class EditableTextBlock implements TextBlockSelectionArrows.OnTextBlockSelectionArrowDragListener,
        TouchEventUtil.TouchEventListener, EditableText {
	
	/**
	 * Touch helper bound to inkBrowser that calls back into this object as its TouchEventListener.
	 */
	private TextBlockTouchEventUtil touchEventUtil;
	private InkBrowser inkBrowser;
	private Context context;
	private boolean visible = true;
    private boolean focusable;
    
    private TextBlockSelectionArrows selectionArrows;
    private TextBlockSideKeyActionPopup sideKeyActionPopup;
    private EditableTextListener editableTextListener;
    private int cursorPosition;
    private ClickEventListener clickEventListener;

	/**
	 * Both fields are stored before initViews, which builds every helper from inkBrowser.
	 */
	public EditableTextBlock(Context context,InkBrowser inkBrowser) {
		this.inkBrowser = inkBrowser;
		this.context = context;
		initViews();
	}
	
	/**
	 * Registers this object as listener on the touch helper and the arrows; the popup is created
	 * without a listener.
	 */
	private void initViews() {
		touchEventUtil = new TextBlockTouchEventUtil(inkBrowser);
        touchEventUtil.setTouchEventListener(this);

        selectionArrows = new TextBlockSelectionArrows(inkBrowser);
        selectionArrows.setOnArrowDragListener(this);

        // 侧边区域的快捷操作弹出窗口
        sideKeyActionPopup = new TextBlockSideKeyActionPopup(inkBrowser);
	}


	@Override
	public Editable getText() {
		return null;
	}

	@Override
    public boolean requestFocusFromTouch() {
        return false;
    }

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// Delegates so the input method talks to inkBrowser itself rather than to this wrapper.
		return inkBrowser.onCreateInputConnection(outAttrs);
	}

	@Override
	public void setEditableTextListener(EditableTextListener editableTextListener) {
	}

	@Override
	public View getShowView() {
		// The view that is actually shown and attached is inkBrowser.
		return inkBrowser;
	}

	@Override
	public void setId(int id) {
	}

	@Override
	public void setTextSize(float size) {
	}

	@Override
	public void setFilters(InputFilter[] filters) {
	}

	@Override
	public void setOnKeyListener(View.OnKeyListener l) {
	}

	@Override
	public int getSelectionStart() {
        return 0;
	}

	@Override
	public int getSelectionEnd() {
        return 0;
	}

	@Override
	public boolean hasSelection() {
        return false;
	}

	@Override
	public void deleteSelection() {
	}

	@Override
	public void setEditabkeTextHint(String hint) {
	}

	@Override
	public void setEditabkeTextHintTextColor(int color) {
	}

	@Override
	public boolean requestFocus() {
        // Reports success without changing any focus state.
        return true;
	}

	@Override
	public void setText(CharSequence text) {
		// Without a TextBlockInputUI the text is dropped silently; otherwise it is passed on as a
		// plain String.
		TextBlockInputUI ui = inkBrowser.getUI(TextBlockInputUI.class);
        if (ui != null) {
            ui.inputText(text.toString());
        }
	}

	@Override
	public PositionInfo getOffsetPositonInfo(int offset) {
		// The offset is not consulted, and the result reflects the current cursor: its top point,
		// with height bottom.y minus top.y. A top of (40,100) and a bottom of (40,132) give (40,
		// 100, 32). The result is null when either point is missing.
		PointF top = getCursorTop();
        PointF bottom = getCursorBottom();
        if (top != null && bottom != null) {
            return new PositionInfo((int) top.x, (int) top.y, (int)(bottom.y - top.y));
        }
        
        return null;
	}
	
	/**
	 * Returns null when inkBrowser has no TextBlockInputUI; getOffsetPositonInfo depends on this
	 * null.
	 */
	public PointF getCursorTop() {
        TextBlockInputUI ui = inkBrowser.getUI(TextBlockInputUI.class);
        if (ui != null) {
        	return ui.getCursorTop();
        }
        return null;
    }

	public PointF getCursorBottom() {
        TextBlockInputUI ui = inkBrowser.getUI(TextBlockInputUI.class);
        if (ui != null) {
        	return ui.getCursorBottom();
        }
        return null;
    }
	
	private int adjustScroll(float y) {
        return 1;
    }

	@Override
	public void setTextColor(int color) {
	}

	@Override
	public void updateSideKeyActionPopup() {
	}

	@Override
	public void removeTextChangedListener(TextWatcher watcher) {
	}

	@Override
	public void addTextChangedListener(TextWatcher watcher) {
	}

	@Override
	public void setCursorDrawableRes(int mRes) {
	}
	
	private void dispatchPenEvent(MotionEvent event) {}

	@Override
	public void onLongClick(float mLastX, float mLastY) {
	}

	@Override
	public boolean onSideKeyTouch(MotionEvent event) {
		return false;
	}

	@Override
	public void onFingerClick(MotionEvent motionEvent) {
	}

	@Override
    public void onSelectionArrowDragFinish() {
    }

	@Override
	public boolean onPenTouch(MotionEvent event) {
		// Every pen action is consumed by returning true. Only ACTION_UP moves the cursor, closes
		// the side key popup and requests focus, in that order.
		if (event.getAction() == MotionEvent.ACTION_UP) {
            moveCursor(event.getX(), event.getY());            
            sideKeyActionPopup.dismiss();
            requestFocus();
            dispatchPenEvent(event);
        }
        
        return true;
	}

	@Override
	public void onSideKeyClick(MotionEvent event) {
	}

	@Override
	public boolean onScrollBy(int distanceX, int distanceY) {
		return false;
	}

	@Override
	public void onScrollFling(int velocityY) {
	}

	private int moveCursor(float x, float y) {
        adjustScroll(y);
        
        return 1;
    }

	@Override
	public int getScrollY() {
		return 0;
	}
	
	@Override
	public void setPadding(int left, int top, int right, int bottom) {
	}

	@Override
	public void setGravity(int gravity) {
	}

	@Override
	public boolean onTouchEvent(android.view.MotionEvent event) {
		return false;
	}

	@Override
	public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
	}

	@Override
	public void setOnTouchListener(View.OnTouchListener listener) {
	}

	@Override
	public int getLineCount() {
		return 0;
	}

	@Override
	public void setSelection(int start) {
	}

	@Override
	public void selectAll() {
	}

	@Override
	public void setClickEventistener(ClickEventListener l) {
	}

	@Override
	public void delete(int pos) {
	}
}

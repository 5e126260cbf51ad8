/*
 * Shows a KeyTable as a grid of buttons and turns clicks into committed text or function codes for
 * a SymbolKeyClickListener. inflateInputView picks a keyboard object for the table, and
 * setShiftKeyboard replaces all children with one horizontal LinearLayout per RowItem holding one
 * KeyButton per KeyItem. A click goes from onClick to the keyboard's onKeyItemClick, which either
 * commits the key's text through commitKeyItem or passes a key code to functionKeyClicked. The
 * shifted flag serves both paths: it picks button labels when the layout is built and the text or
 * code when a key is clicked, so labels follow setShifted only after setShiftKeyboard runs again.
 */
package com.elnovex.freeinputeditor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elnovex.freeinputeditor.R;
import com.elnovex.freeinputeditor.view.KeyTable.KeyItem;
import com.elnovex.freeinputeditor.view.KeyTable.RowItem;

public class SymbolInputView extends RelativeLayout implements
		View.OnClickListener {

	/**
	 * Null until inflateInputView gets a table with a supported ID; onClick and setShiftKeyboard
	 * do nothing while it is null.
	 */
	private KeyboardBase keyboard; // 当前绘图键盘面板
	/**
	 * Starts false, is set true by initializeContext and replaced by inflateInputView; it decides
	 * which key widths buildKeyboardLayout uses.
	 */
	private boolean portrait; // 竖屏时
	private boolean shifted = false;
	private FrameLayout.LayoutParams panelParams;
	private FrameLayout frameLayout;
	private int inputMode;
	private SymbolKeyClickListener keyClickListener;

	/**
	 * Used as an index into funcButtons: KeyboardSymbols disables the function button whose
	 * unshift code is 15.
	 */
	public final static int KEYTABLE_DISENABLE = 15;
	/**
	 * Length of funcButtons; a function key whose unshift code is outside 0..29 is never
	 * registered.
	 */
	public final static int KEYFUNC_MAXNUM = 30;

	// 定义按键类型
	public final static int KEYTYPE_CHAR = 0;
	/**
	 * Compared with KeyItem.getKeyType, so the keytype attribute in the XML must use these values.
	 */
	public final static int KEYTYPE_STRING = 1;
	public final static int KEYTYPE_FUNCTION = 2;

	/**
	 * Unshift code of the shift key; KeyboardSymbols sends it straight to the base handler.
	 */
	public final static int KEYFUNC_SHIFT = 4;

	public interface SymbolKeyClickListener {
		public void commitText(String text);

		public void functionKeyClicked(int retCode);
	}

	/**
	 * KeyButton : Basic Keyboard Button type, contains a KeyItem
	 */
	public static class KeyButton extends Button {

		private KeyItem keyItem;

		public KeyButton(Context context, KeyItem item) {
			super(context);
			keyItem = item;
		}

		public KeyItem getKeyItem() {
			return keyItem;
		}

	}

	/***********************************************************************************/
	/**
	 * KeyboardBase: Default container for the built-in keyboard
	 * 
	 */
	public class KeyboardBase {
		public KeyTable keyTable = null;
		/**
		 * Indexed by a function key's unshift code and filled while buildKeyboardLayout creates
		 * buttons. Slots are not cleared between rebuilds, so each keeps its last button until a
		 * key with that code is built again.
		 */
		public KeyButton[] funcButtons;

		public KeyboardBase(KeyTable keytable) {
			keyTable = keytable;
			int i = 0;
			funcButtons = new KeyButton[KEYFUNC_MAXNUM];

			for (i = 0; i < funcButtons.length; i++)
				funcButtons[i] = null;
		}

		public KeyTable getKeyTable() {
			return keyTable;
		}

		public void setFuncButton(int whichFunc, KeyButton btn) {

			// An index outside the array is ignored without an error.
			if (whichFunc >= 0 && whichFunc < funcButtons.length)
				funcButtons[whichFunc] = btn;
		}

		public KeyButton getFunButton(int whichFunc) {
			if (whichFunc >= 0 && whichFunc < funcButtons.length)
				return funcButtons[whichFunc];
			else
				return null;
		}

		/**
		 * onKeyItemClick : Method of internal key clicks
		 * 
		 * @param keyItem
		 */
		public void onKeyItemClick(KeyItem keyItem) {
			if (keyItem == null) {
				return;
			}
			// Character keys commit text, string keys do nothing, function keys send a code to the
			// listener, and any other type is ignored.
			int keyType = keyItem.getKeyType();
			switch (keyType) {
			case KEYTYPE_CHAR:
				handleKeyItem(SymbolInputView.this, keyItem);
				break;
			case KEYTYPE_STRING:
				break;
			case KEYTYPE_FUNCTION:
				int keyCode;
				// Reads the same shifted flag as commitKeyItem, so a function key reports its
				// shift code while shifted.
				if (readShifted(SymbolInputView.this)) {
					keyCode = keyItem.getShiftCode();
				} else {
					keyCode = keyItem.getUnshiftCode();
				}

				if (readKeyClickListener(SymbolInputView.this) != null) {
					readKeyClickListener(SymbolInputView.this)
							.functionKeyClicked(keyCode);
				}
				break;
			default:
				break;
			}
		}

		/**
		 * finshGenKeyTablePanel : initializing buttons to the keyboard XML.
		 */
		public void finshGenKeyTablePanel() {
		}

	}

	/**
	 * KeyboardSymbols : Inherited the KeyboardBase , the container can be used
	 * for punctuation keys.
	 * 
	 */
	public class KeyboardSymbols extends KeyboardBase {
		public KeyboardSymbols(KeyTable ktable) {
			super(ktable);
		}

		@Override
		public void finshGenKeyTablePanel() {
			super.finshGenKeyTablePanel();
			// Runs after buildKeyboardLayout has registered the function buttons, so this slot
			// already holds the button whose unshift code is 15.
			if (funcButtons[KEYTABLE_DISENABLE] != null) {
				funcButtons[KEYTABLE_DISENABLE].setEnabled(false);
			}

		}

		@Override
		public void onKeyItemClick(KeyItem keyItem) {
			// Every path except a character key ends in the base handler; function keys other than
			// shift get there because this flag stays true.
			boolean needsuperClick = true;

			if (keyItem == null)
				return;

			int keyType = keyItem.getKeyType();
			switch (keyType) {
			case KEYTYPE_CHAR:
				handleKeyItem(SymbolInputView.this, keyItem);
				// Clearing the flag keeps the base class from committing the same text a second
				// time.
				needsuperClick = false;
				break;

			case KEYTYPE_FUNCTION:
				int keyCode = keyItem.getUnshiftCode();
				if (keyCode == KEYFUNC_SHIFT) {
					super.onKeyItemClick(keyItem);
					needsuperClick = false;
				}
				break;
			default:
				break;
			}
			if (needsuperClick) {
				super.onKeyItemClick(keyItem);
			}

		}
	}

	/**
	 * handleKeyItem : is used to deal with Key Item
	 * 
	 * @param view
	 * @param keyItem
	 */
	public static void handleKeyItem(SymbolInputView view, KeyItem keyItem) {
		view.commitKeyItem(keyItem);
	}

	/**
	 * readShifted : Judging Is the shift Button is enabled statues
	 * 
	 * @param view
	 * @return boolean
	 */
	public static boolean readShifted(SymbolInputView view) {
		return view.shifted;
	}

	/**
	 * readKeyClickListener : get keyClickListener
	 * 
	 * @param view
	 * @return SymbolKeyClickListener
	 */
	public static SymbolKeyClickListener readKeyClickListener(
			SymbolInputView view) {
		return view.keyClickListener;
	}

	/**
	 * initializeContext : Symbols keyboard initialization
	 * 
	 * @param symbolsMode
	 */
	public void initializeContext(int symbolsMode) {
		// Drops the current keyboard and resets orientation to portrait but leaves existing child
		// views in place; the next inflateInputView installs a keyboard and rebuilds.
		keyboard = null;
		portrait = true;
		inputMode = symbolsMode;
	}

	/**
	 * getmPanelParams ; get layout.
	 * 
	 * @return
	 */
	public FrameLayout.LayoutParams getmPanelParams() {
		return panelParams;
	}

	/**
	 * setmPanelParams : set layout.
	 * 
	 * @param panelParams
	 */
	public void setmPanelParams(FrameLayout.LayoutParams panelParams) {
		this.panelParams = panelParams;
	}

	/**
	 * getmFrameLayout : get frameLayout.
	 * 
	 * @return
	 */
	public FrameLayout getmFrameLayout() {
		return frameLayout;
	}

	/**
	 * setmFrameLayout : set frameLayout.
	 * 
	 * @param frameLayout
	 */
	public void setmFrameLayout(FrameLayout frameLayout) {
		this.frameLayout = frameLayout;
	}

	/**
	 * getKeyboard : get Keyboard BaseClass.
	 * 
	 * @return
	 */
	public KeyboardBase getKeyboard() {
		return keyboard;
	}

	/**
	 * isShifted : Key Button shifted statue.
	 * 
	 * @return boolean
	 */
	public boolean isShifted() {
		return shifted;
	}

	/**
	 * setShifted : set shifted flag.
	 * 
	 * @param shifted
	 */
	public void setShifted(boolean shifted) {
		this.shifted = shifted;
	}

	/**
	 * getKeyTable : get Key Table
	 * 
	 * @return KeyTable
	 */
	public KeyTable getKeyTable() {
		if (keyboard != null)
			return keyboard.getKeyTable();

		return null;
	}

	/**
	 * isEqualCurrentMode : Check whether the current mode or through ID mode
	 * 
	 * @param isPort
	 * @param keyTableID
	 * @return boolean
	 */
	public boolean isEqualCurrentMode(boolean isPort, int keyTableID) {

		// True only when the orientation matches and the current keyboard's table has this ID;
		// with no keyboard or no table the answer is false.
		if (isPort != portrait) {
			return false;
		}

		if (keyboard != null) {
			KeyTable keyTable = keyboard.getKeyTable();
			if (keyTable == null)
				return false;

			int nthKeyTableID = keyTable.getKeyTableID();
			if (keyTableID == nthKeyTableID)
				return true;
		}
		return false;

	}

	/**
	 * getMaxRowWidth : Returns the width of the keyboard area
	 * 
	 * @param keyTable
	 * @param isPort
	 * @return int
	 */
	private int getMaxRowWidth(KeyTable keyTable, boolean isPort) {
		// Takes the widest RowItem.getTotalRowWidth for the orientation; a null or empty table
		// gives 0, and because the start value is 0, rows with no keys (width -8) never win.
		int maxRowWidth = 0;
		if (keyTable != null) {
			int rowCount = keyTable.getRowItemCount();
			for (int i = 0; i < rowCount; i++) {
				RowItem rowItem = keyTable.getRowItem(i);
				int rowWidth = rowItem.getTotalRowWidth(isPort);
				if (rowWidth > maxRowWidth) {
					maxRowWidth = rowWidth;
				}
			}
		}

		return maxRowWidth;
	}

	/**
	 * inflateInputView : create InputView.
	 * 
	 * @param isPort
	 * @param keyTable
	 */
	public void inflateInputView(boolean isPort, KeyTable keyTable) {

		// 根据KeyTableID创建不同类型的键盘
		if (keyTable != null) {
			// A null table keeps the current keyboard, which is then rebuilt for the new
			// orientation. An unsupported ID clears the keyboard and returns early, leaving
			// earlier child views on screen. The table should already be inflated; an unloaded one
			// builds a panel with no rows.
			int keyTableID = keyTable.getKeyTableID();
			switch (keyTableID) {
			case KeyTable.KEYTABLE_EMAIL:
			case KeyTable.KEYTABLE_INTERNET:
			case KeyTable.KEYTABLE_SYMBOLS:
				keyboard = new KeyboardSymbols(keyTable);
				break;
			default:
				keyboard = null;
				break;
			}
		}

		portrait = isPort;
		if (keyboard == null) {
			return;
		}
		setShiftKeyboard();
	}

	/**
	 * setShiftKeyboard : Setting whether shift status
	 */
	public void setShiftKeyboard() {

		// Removing the old children first makes the new panel replace rather than stack on them;
		// if building fails, the view is left empty.
		int count = getChildCount();
		if (count > 0)
			removeAllViews();

		if (keyboard != null) {
			LinearLayout keyTablePanel = buildKeyboardLayout(keyboard, portrait);
			if (keyTablePanel != null) {

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				addView(keyTablePanel, params);
				// Has to come after buildKeyboardLayout, which fills the funcButtons this hook
				// reads.
				keyboard.finshGenKeyTablePanel();
				invalidate();
			}
		}
	}

	public void executeSpecialTask(int maxRowWidth, int[] x, int[] y,
			String keyName) {

	}

	/**
	 * buildKeyboardLayout : create the Soft Keyboard.
	 * 
	 * @param keyboard
	 * @param portrait
	 * @return
	 */
	private LinearLayout buildKeyboardLayout(KeyboardBase keyboard,
			boolean portrait) {
		// The keyboard parameter hides the field of the same name. Each row's height is its
		// RowItem keyHeight, and each button's layout width is the key width for the orientation;
		// for example keyheight 82 and keywidth_port 100 give a 100-wide button in an 82-high row
		// in portrait.
		Context context = getContext();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout keyTablePanel = new LinearLayout(context); // 整体键盘LinearLayout
		keyTablePanel.setLayoutParams(params);
		keyTablePanel.setOrientation(LinearLayout.VERTICAL);

		try {
			LinearLayout.LayoutParams rowParams;

			LinearLayout rowLayout;

			RowItem rowItem;
			KeyButton keyButton;
			KeyItem keyItem;
			int keyWidth;

			KeyTable keyTable = keyboard.getKeyTable();

			int totalRowCount = keyTable.getRowItemCount();

			for (int row = 0; row < totalRowCount; row++) {
				rowItem = keyTable.getRowItem(row);

				int keyHeight = rowItem.getKeyHeight();

				int totalKeyCount = rowItem.getKeyItemCount();

				rowLayout = new LinearLayout(context);
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);

				for (int index = 0; index < totalKeyCount; index++) {
					keyItem = rowItem.getKeyItem(index);

					if (portrait) {
						keyWidth = keyItem.getPortKeyWidth(); // 竖屏
					} else {
						keyWidth = keyItem.getLandKeyWidth(); // 横屏
					}

					keyButton = new KeyButton(context, keyItem);
					// The view itself receives every key click and routes it through onClick.
					keyButton.setOnClickListener(this);
					keyButton.setWidth(49);
					keyButton.setHeight(43);
					keyButton.setBackgroundResource(R.drawable.selector_mode0);
					keyButton.setTextSize(18);
				
					// Keys whose shift code is 30 get no padding; every other key gets 2 on each
					// side.
					if (keyItem.getShiftCode() == 30) {
						keyButton.setPadding(0, 0, 0, 0);
					} else {
						keyButton.setPadding(2, 2, 2, 2);
					}
					if (shifted) {
						keyButton.setText(keyItem.getmShiftText());
					} else {
						keyButton.setText(keyItem.getmUnShiftText());
					}
					keyButton.setTextColor(Color.BLACK);
					// setFuncButton drops codes outside the array, so only function keys with
					// codes 0..29 can be found by finshGenKeyTablePanel.
					if (keyItem.getKeyType() == KEYTYPE_FUNCTION) {
						keyboard.setFuncButton(keyItem.getUnshiftCode(),
								keyButton);
					}

					rowParams = new LinearLayout.LayoutParams(keyWidth,
							LinearLayout.LayoutParams.MATCH_PARENT);
					rowParams.setMargins(0, 0, 0, 0);
					rowLayout.addView(keyButton, rowParams);
				}

				rowParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, keyHeight);
				rowParams.setMargins(0, 0, 0, 0);
				keyTablePanel.addView(rowLayout, rowParams);
			}
		} catch (Exception e) {
			// Any exception while building returns null, and setShiftKeyboard then adds nothing.
			keyTablePanel = null;
		}

		return keyTablePanel;
	}

	/**
	 * A callback method that notifies the client, keyboard button is clicked.
	 */
	@Override
	public void onClick(View button) {
		// Ignores clicks from views other than KeyButton and clicks that arrive before a keyboard
		// exists.
		if (button != null && keyboard != null && button instanceof KeyButton) {
			KeyItem keyItem = ((KeyButton) button).getKeyItem();
			keyboard.onKeyItemClick(keyItem);

		}
	}

	/**
	 * commitKeyItem : Response to key click event.
	 * 
	 * @param keyItem
	 */
	private void commitKeyItem(KeyItem keyItem) {
		// A key whose shift or unshift code is 32 commits a single space whatever its texts; any
		// other key commits its shift text while shifted and its unshift text otherwise. Nothing
		// is sent when no listener is set.
		if ("32".equals(String.valueOf(keyItem.getShiftCode()))
				|| "32".equals(String.valueOf(keyItem.getUnshiftCode()))) {
			if (keyClickListener != null) {
				keyClickListener.commitText(String.valueOf(' '));
			}
		} else {
			Log.d("TAG","keyItem.getmUnShiftText() :" + keyItem.getmUnShiftText());
			if (keyClickListener != null) {
				String commitText = shifted ? keyItem.getmShiftText()
						: keyItem.getmUnShiftText();
				keyClickListener.commitText(commitText);
			}
		}
	}

	/**
	 * setSymbolKeyClickListener : add keyClickListener
	 * 
	 * @param listener
	 */
	public void setSymbolKeyClickListener(
			SymbolKeyClickListener listener) {
		// Only one listener is kept; a later call replaces it, and null stops delivery of both
		// text and function codes.
		keyClickListener = listener;
	}

	/**
	 * These constructors only pass through to RelativeLayout; no keys appear until
	 * inflateInputView is given a supported table.
	 */
	public SymbolInputView(Context context) {
		super(context);
	}

	public SymbolInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SymbolInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}

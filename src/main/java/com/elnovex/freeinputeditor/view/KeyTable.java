/*
 * Loads a soft-keyboard layout from the XML asset symbols.xml into RowItem objects, each holding
 * KeyItem entries with codes, icons, texts, background and portrait and landscape widths.
 * inflateFromXML must run before the row accessors return anything; before that, and after a
 * failed load, the row list is null and the count is zero. Parsing reacts only to start tags: a
 * RowItem tag opens a new row, and each KeyItem tag after it is appended to that most recent row.
 * RowItem also sums its key widths lazily to give a row's total width for an orientation.
 */
package com.elnovex.freeinputeditor.view;

import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * KeyTable : Create the KeyTable of SoftKeyboard.
 * 
 */
public class KeyTable {

	public final static int CANDIDATE_BAR_HEIGHT = 60;

	/* 布局尺寸 */
	/************************************************************************************************************************/
	public final static int	TOP_MARGIN 		= 5;       // 键盘区最顶部每行键距离容器区域顶点边距
	public final static int	BOTTOM_MARGIN 	= 5;       // 键盘区最底部每行键距离容器区域低点边距
	/**
	 * RowItem.getTotalRowWidth adds this gap after every key and then takes one back for the last
	 * key.
	 */
	public final static int ROW_MARGIN 		= 8;       // 键盘区每行键盘间距离
	public final static int	KEY_MARGIN 		= 8;       // 键盘区每个键盘间间隔
	/************************************************************************************************************************/

	public final static int KEY_ROW_MARGIN = 3; // 键盘区间键盘之间的间距
	public final static int KEY_HEIGHT = 82;

	// 定义键盘类型
	public final static int KEYTABLE_INVALID = -1;

	/**
	 * SymbolInputView.inflateInputView switches on these IDs and builds a keyboard only for
	 * KEYTABLE_EMAIL, KEYTABLE_INTERNET and KEYTABLE_SYMBOLS, so those three values must stay
	 * distinct.
	 */
	public final static int KEYTABLE_ALPHANUM = 0;
	public final static int KEYTABLE_GLPINYIN = 1; // 全拼键盘
	public final static int KEYTABLE_HANDWRITE = 2; // 手写键盘
	public final static int KEYTABLE_SYMBOLS = 3; // 标点符号输入界面
	public final static int KEYTABLE_SYMBOLS_ENGLISH = 4; // 标点符号输入界面 常用信息部分
	public final static int KEYTABLE_SYMBOLS_PINYI = 5; // 标点符号输入界面 全拼键盘部分
	public final static int KEYTABLE_SYMBOLS_HANDWRITE = 6; // 标点符号输入界面
															// 手写键盘

	public final static int KEYTABLE_ENGLISH = 7; // 英文键盘
	public final static int KEYTABLE_EMAIL = 8; // EMAIL键盘

	// 网址
	public final static int KEYTABLE_INTERNET = 14;

	// 常用词（对号键）
	public final static int KEYTABLE_STOCK = 9;

	// Email键盘
	public final static int KEYTABLE_SYMBOLS_EMAIL_INTERNET = 10;

	// 以下定义标点符号paging第二页标识
	public final static int KEYTABLE_SYMBOLS_ENGLISH_SECOND = 11;
	public final static int KEYTABLE_SYMBOLS_PINYIN_SECOND = 12;
	public final static int KEYTABLE_SYMBOLS_HANDWRITE_SECOND = 13;

	// 以下 定义网址键盘
	public final static int KEYTABLE_SYMBOLS_INTERNET = 15;
	public final static int KEYTABLE_SYMBOLS_INTERNET_SECOND = 16;

	// 以下 定义email键盘paging第二页标识
	public final static int KEYTABLE_SYMBOLS_EMAIL = 17;
	public final static int KEYTABLE_SYMBOLS_EMAIL_SECOND = 18;

	// 以下定义网址键盘手写英文
	public final static int KEYTABLE_INTERNET_HANDWRITE = 19;

	// 以下定义Email键盘手写英文paging第一页标识
	public final static int KEYTABLE_EMAIL_HANDWRITE = 20;

	// 以下定义网址键盘手写标点符号
	public final static int KEYTABLE_SYMBOLS_INTERNET_HANDWRITE = 21;
	public final static int KEYTABLE_SYMBOLS_INTERNET_HANDWRITE_SECOND = 22;

	// 以下定义Email键盘手写标点符号
	public final static int KEYTABLE_SYMBOLS_EMAIL_HANDWRITE = 23;
	public final static int KEYTABLE_SYMBOLS_EMAIL_HANDWRITE_SECOND = 24;

	// xml 节点定义
	private static final String emptyString = "";

	// 当前键盘内的按键行集合
	private List<RowItem> rowItems = null;

	/**
	 * Set by the constructor and only read afterwards; inflateFromXML does not use it to choose
	 * what to load.
	 */
	private int keyTableID = KEYTABLE_INVALID;

	/**
	 * 创建RKeyTable的实例对象
	 * 
	 * @param keyTableID
	 *            例如Symbols的ID
	 */
	public KeyTable(int keyTableID) {
		this.keyTableID = keyTableID;
	}

	/**
	 * getRowItemList : get the RowItems read from xml.
	 * 
	 * @return List<RowItem>
	 */
	public List<RowItem> getRowItemList() {
		return this.rowItems;
	}

	/**
	 * getKeyTableID : get the ID of Key Table.
	 * 
	 * @return int
	 */
	public int getKeyTableID() {
		return this.keyTableID;
	}

	/**
	 * getRowItemCount : get Via the keyboard XML, the number of RowItem's.
	 * 
	 * @return int
	 */
	public int getRowItemCount() {
		// Gives 0 until a load succeeds, so loops over the rows are simply skipped.
		int rowItemCount = 0;
		if (rowItems != null)
			rowItemCount = rowItems.size();
		return rowItemCount;
	}

	/**
	 * getRowItem : get Via the keyboard XML,Particular RowItem.
	 * 
	 * @param index
	 * @return RowItem
	 */
	public RowItem getRowItem(int index) {
		int count = getRowItemCount();
		// An out-of-range index, including any index before a load, returns null instead of
		// throwing.
		if (index < 0 || index >= count) {
			return null;
		}

		return rowItems.get(index);
	}

	/**
	 * inflateFromXML : read the keyboard to create XML.
	 * 
	 * @param resource
	 * @return boolean
	 */
	public boolean inflateFromXML(Resources resource) {

		// Rows are gathered in a local list and published only at the end, so a failure midway
		// leaves rowItems null rather than partly filled.
		List<RowItem> _rowItems = new Vector<RowItem>();
		// Clearing first means a failed reload also drops the rows from any earlier successful
		// load.
		this.rowItems = null;

		XmlPullParserFactory factory;
		InputStream input = null;
		try {
			factory = XmlPullParserFactory.newInstance();

			XmlPullParser parser = factory.newPullParser();
			AssetManager assetsManager = resource.getAssets();
			// The asset name is fixed, so every KeyTable reads the same file whatever its
			// keyTableID.
			input = assetsManager.open("symbols.xml");
			parser.setInput(input, "utf-8");
			int eventType = parser.getEventType();

			// Aliases the key list of the last RowItem seen; a KeyItem tag before any RowItem hits
			// this null list, throws, and the catch below turns the load into a false return.
			List<KeyItem> keyItems = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String nodeName;

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					nodeName = parser.getName();
					// Names are matched exactly and case-sensitively; elements with any other name
					// are skipped.
					if (nodeName.equals("RowItem")) {
						RowItem rowItem = parseRowItem(parser);
						keyItems = rowItem.getKeyItemList();
						_rowItems.add(rowItem);
					} else if (nodeName.equals("KeyItem")) {
						KeyItem keyItem = parseKeyItem(parser);
						// parseKeyItem returns null on a malformed number; throwing here aborts
						// the whole load through the catch below.
						if (keyItem == null)
							throw new IllegalArgumentException("Invalid KeyItem");
						keyItems.add(keyItem);
					}

					break;
				// End tags are ignored, so nesting is not checked: a KeyItem anywhere after a
				// RowItem joins that last row.
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// Any failure, whether from the asset, the parser or a number, discards every row
			// parsed so far.
			_rowItems = null;
			e.printStackTrace();
		} finally {
			// The stream is closed on success and on failure alike; an error while closing is only
			// printed and does not change the result.
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (_rowItems != null) {
			this.rowItems = _rowItems;
			return true;
		}

		return false;
	}

	/**
	 * Reads only the keyheight attribute, which gives height 0 when absent, and gives each row its
	 * own new list so rows never share keys. On an exception it returns null, which makes the
	 * caller's getKeyItemList call throw and the load fail.
	 */
	private RowItem parseRowItem(XmlPullParser parser) {
		RowItem rowItem = new RowItem();
		try {
			String heightString = parser.getAttributeValue(emptyString,
					"keyheight");
			int keyHeight = parseIntValue(heightString, 0);
			rowItem.setKeyHeight(keyHeight);

			rowItem.setKeyItemList(new Vector<KeyItem>());

		} catch (Exception e) {
			rowItem = null;
		}

		return rowItem;
	}

	/**
	 * Copies each attribute that is present into a new KeyItem, so an absent one keeps the KeyItem
	 * default. Numbers go through parseIntValue and the two texts through translateText. Only
	 * NumberFormatException is caught here and turns the result into null; other exceptions, such
	 * as the one from an empty numeric attribute, reach the catch in inflateFromXML.
	 */
	private KeyItem parseKeyItem(XmlPullParser parser) {
		KeyItem keyItem = new KeyItem();
		try {
			String strType = parser.getAttributeValue(emptyString, "keytype");
			if (strType != null) {
				int keyType = parseIntValue(strType, 0);
				keyItem.setKeyType(keyType);
			}

			String strUnshiftCode = parser.getAttributeValue(emptyString,
					"unshiftcode");
			if (strUnshiftCode != null) {
				int unshiftCode = parseIntValue(strUnshiftCode, 0);
				keyItem.setUnshiftCode(unshiftCode);
			}

			String strShiftCode = parser.getAttributeValue(emptyString,
					"shiftcode");
			if (strShiftCode != null) {
				int shiftCode = parseIntValue(strShiftCode, 0);
				keyItem.setShiftCode(shiftCode);
			}

			String strUnshiftIcon = parser.getAttributeValue(emptyString,
					"unshifticon");
			if (strUnshiftIcon != null) {
				int unshiftIcon = parseIntValue(strUnshiftIcon, 0);
				keyItem.setUnshiftIcon(unshiftIcon);
			}

			String strShiftIcon = parser.getAttributeValue(emptyString,
					"shifticon");
			if (strShiftIcon != null) {
				int shiftIcon = parseIntValue(strShiftIcon, 0);
				keyItem.setShiftIcon(shiftIcon);
			}

			String strUnShiftText = parser.getAttributeValue(emptyString,
					"unshifttext");
			if (strUnShiftText != null) {
				strUnShiftText = translateText(strUnShiftText);
				keyItem.setmUnShiftText(strUnShiftText);
			}

			String strShiftText = parser.getAttributeValue(emptyString,
					"shifttext");
			if (strShiftText != null) {
				strShiftText = translateText(strShiftText);
				keyItem.setmShiftText(strShiftText);
			}

			String strbackground = parser.getAttributeValue(emptyString,
					"background");
			if (strbackground != null) {
				int background = parseIntValue(strbackground, 0);
				keyItem.setBackground(background);
			}

			String strPortKeyWidth = parser.getAttributeValue(emptyString,
					"keywidth_port");
			if (strPortKeyWidth != null) {
				int portKeyWidth = parseIntValue(strPortKeyWidth, 0);
				keyItem.setPortKeyWidth(portKeyWidth);
			}

			String strLandKeyWidth = parser.getAttributeValue(emptyString,
					"keywidth_land");
			if (strLandKeyWidth != null) {
				int landKeyWidth = parseIntValue(strLandKeyWidth, 0);
				keyItem.setLandKeyWidth(landKeyWidth);
			}

		} catch (NumberFormatException e) {
			keyItem = null;
			e.printStackTrace();
		}

		return keyItem;
	}

	private int parseIntValue(String text, int d) {
		int value = d;
		if (text != null) {
			if (text.charAt(0) == '@') {
				value = Integer.parseInt(text.substring(1));
			} else {
				value = Integer.parseInt(text);
			}
		}
		return value;
	}

	/**
	 * Replaces a few whole strings with fixed characters, for example "-5" becomes "@" and "-3"
	 * becomes "&". Null and empty input give an empty string, and any other text is returned
	 * unchanged.
	 */
	private String translateText(String str) {
		if ("-3".equals(str))
			return "&";
		else if ("".equals(str) || str == null)
			return "";
		else if ("-5".equals(str))
			return "@";
		else if ("-6".equals(str))
			return "「";
		else if ("-7".equals(str))
			return "」";
		else
			return str;
	}

	/**
	 * Each RowItem every row will be corresponding and some of the keys,
	 * achieve this mainly calculated row height, and each key table RowItem
	 * include information
	 * 
	 */
	public static class RowItem {

		/**
		 * SymbolInputView uses this as the layout height of the row's LinearLayout.
		 */
		private int keyHeight = 0; // 键盘高度

		/**
		 * Caches for getTotalRowWidth, holding the sum including one trailing ROW_MARGIN; a value
		 * of 0 or less means not yet computed.
		 */
		private int portRowWidth = 0; // 竖屏时 横向键盘宽度（含各个宽度及间隔）
		private int landRowWidth = 0; // 横屏时 横向键盘宽度（含各个宽度及间隔）

		/**
		 * parseRowItem gives each row a fresh Vector, and inflateFromXML appends keys to it
		 * directly through getKeyItemList.
		 */
		private List<KeyItem> keyItemList = null;

		public RowItem() {

		}

		public List<KeyItem> getKeyItemList() {
			return keyItemList;
		}

		public void setKeyItemList(List<KeyItem> keyItemList) {
			this.keyItemList = keyItemList;
		}

		/**
		 * getKeyHeight : get KeyHeight from the xml
		 * 
		 * @return
		 */
		public int getKeyHeight() {
			return keyHeight;
		}

		/**
		 * setKeyHeight : set KeyHeight from the xml
		 * 
		 * @param keyHeight
		 */
		public void setKeyHeight(int keyHeight) {
			this.keyHeight = keyHeight;
		}

		/**
		 * getKeyItemCount : get KeyItem Count
		 * 
		 * @return int
		 */
		public int getKeyItemCount() {
			int keyItemCount = 0;
			if (keyItemList != null)
				keyItemCount = keyItemList.size();
			return keyItemCount;
		}

		/**
		 * getKeyItem : get destination KeyItem form KeyboardXML.
		 * 
		 * @param index
		 * @return
		 */
		public KeyItem getKeyItem(int index) {
			// Returns null for an out-of-range index and for a row that has no list.
			int count = getKeyItemCount();
			if (index < 0 || index >= count) {
				return null;
			}
			return keyItemList.get(index);
		}

		/**
		 * getTotalRowWidth : get the Row Width.
		 * 
		 * @param isPort
		 * @return
		 */
		public int getTotalRowWidth(boolean isPort) {
			// Sums each key's width for the chosen orientation plus ROW_MARGIN after every key,
			// caches that sum, then subtracts one margin. Example: portrait widths 100, 100 and 50
			// cache 250 + 3 × 8 = 274 and return 266. A row with no keys returns -8, and since its
			// cache stays 0 it is recomputed on each call. Once a positive sum is cached it is not
			// reset, so keys added or widths changed afterwards are not counted.
			int rowWidth = 0;
			if (isPort) { // 竖屏
				if (portRowWidth <= 0) {
					int keyItemCount = this.getKeyItemCount();
					for (int i = 0; i < keyItemCount; i++) {
						KeyItem keyItem = keyItemList.get(i);
						portRowWidth += keyItem.getPortKeyWidth();
						portRowWidth += ROW_MARGIN;
					}

				}

				rowWidth = portRowWidth;
			} else {
				if (landRowWidth <= 0) {
					int keyItemCount = this.getKeyItemCount();
					for (int i = 0; i < keyItemCount; i++) {
						KeyItem keyItem = keyItemList.get(i);
						landRowWidth += keyItem.getLandKeyWidth();
						landRowWidth += ROW_MARGIN;
					}

				}

				rowWidth = landRowWidth;
			}

			rowWidth -= ROW_MARGIN; // 减去最后一个按钮的右边距
			return rowWidth;
		}
	}

	/**
	 * A single key of a row, read from the keyboard XML.
	 * 
	 */
	public static class KeyItem {

		/**
		 * Any attribute the XML omits keeps these defaults: every number stays 0 and both texts
		 * start as emptyString.
		 */
		private int keyType = 0;

		private int portKeyWidth = 0; // 竖屏时 键盘键值宽度
		private int landKeyWidth = 0; // 横屏时
		/**
		 * SymbolInputView indexes function buttons by unshiftCode and treats a shift or unshift
		 * code of 32 as the space key.
		 */
		private int unshiftCode = 0;
		private int shiftCode = 0;
		private int unshiftIcon = 0;
		private int shiftIcon = 0;
		private String unShiftText = emptyString;
		private String shiftText = emptyString;
		private int background = 0;

		public KeyItem() {

		}

		public int getKeyType() {
			return keyType;
		}

		public int getPortKeyWidth() {
			return portKeyWidth;
		}

		public int getLandKeyWidth() {
			return landKeyWidth;
		}

		public int getUnshiftCode() {
			return unshiftCode;
		}

		public int getShiftCode() {
			return shiftCode;
		}

		public int getUnshiftIcon() {
			return unshiftIcon;
		}

		public int getShiftIcon() {
			return shiftIcon;
		}

		public int getBackground() {
			return background;
		}

		public String getmUnShiftText() {
			return unShiftText;
		}

		public void setmUnShiftText(String mUnShiftText) {
			this.unShiftText = mUnShiftText;
		}

		public String getmShiftText() {
			return shiftText;
		}

		public void setmShiftText(String mShiftText) {
			this.shiftText = mShiftText;
		}

		public void setKeyType(int keyType) {
			this.keyType = keyType;
		}

		public void setPortKeyWidth(int portKeyWidth) {
			this.portKeyWidth = portKeyWidth;
		}

		public void setLandKeyWidth(int landKeyWidth) {
			this.landKeyWidth = landKeyWidth;
		}

		public void setUnshiftCode(int unshiftCode) {
			this.unshiftCode = unshiftCode;
		}

		public void setShiftCode(int shiftCode) {
			this.shiftCode = shiftCode;
		}

		public void setUnshiftIcon(int unshiftIcon) {
			this.unshiftIcon = unshiftIcon;
		}

		public void setShiftIcon(int shiftIcon) {
			this.shiftIcon = shiftIcon;
		}

		public void setBackground(int background) {
			this.background = background;
		}

	}

}

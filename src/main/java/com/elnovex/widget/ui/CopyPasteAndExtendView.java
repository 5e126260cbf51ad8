/*
 * A popup window with a row of style, copy, paste, edit and cut buttons. setShowButton picks the
 * visible ones from a type code and the clipboard state. setPosition measures the row to size the
 * popup and places it one button height above the given rectangle, centred on it when the
 * rectangle is wider. The inner editor's constructor sets that button height from a drawable
 * height plus offset. Its click listener maps button ids to the matching OnClickButtonListener
 * method.
 */
package com.elnovex.widget.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.elnovex.eink.R;
import com.elnovex.eink.util.ClipBoardUtils;

public class CopyPasteAndExtendView extends PopupWindow {

    public interface OnClickButtonListener {
        void doPaste();

        void doCopy();

        void doCut();

        void doEdit();
    }

    private final CopyPasteButtonEditor buttonEditor;

    /**
     * Type codes for setShowButton: 1 shows copy and cut, plus paste when the clipboard yields
     * content. 2 shows copy, cut and paste; 3 shows copy and cut; 4 shows paste alone; 5 shows
     * edit. Under any code, paste is hidden when the clipboard yields nothing.
     */
    public static int STYLES_COPY_AND_CUT_ATTRS = 1;
    public static int STYLES_COPY_AND_CUT_PASTE_ATTRS = 2;
    public static int COPY_AND_CUT_ATTRS = 3;
    public static int PASTE_ATTRS = 4;
    public static int EDIT_ATTRS = 5;
    /**
     * Replaced during construction by offset plus the intrinsic height of the left button
     * drawable; setPosition lifts the popup by this amount.
     */
    private int buttonHeight = 60;
	private int offset = 30;
    /**
     * Reused across setPosition calls; a null rectangle leaves the last position in place.
     */
    private RectF pasteRect = new RectF();
    
    private Rect selectNodeRect = new Rect();

    public CopyPasteAndExtendView(Context context) {
        super(context);
        setBackgroundDrawable(null);
        buttonEditor = new CopyPasteButtonEditor(context);
        setContentView(buttonEditor);
    }

    public void setOnClickButtonListener(OnClickButtonListener listener) {
        buttonEditor.setPasteListener(listener);
    }

    /**
     * Example: a resize rectangle with left 100, top 500 and width 300, a row 200 wide and a
     * button height of 70 give left 100+(300-200)/2=150 and top 430. A rectangle no wider than the
     * row keeps its left edge.
     */
    public void setPosition(RectF resizeRect) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        buttonEditor.measure(widthMeasureSpec, heightMeasureSpec);
        int bgWidth = buttonEditor.getMeasuredWidth();
        int bgHeight = buttonEditor.getMeasuredHeight();
        setWidth(bgWidth);
        setHeight(bgHeight);
        if (resizeRect != null) {
            pasteRect.set(resizeRect);
            pasteRect.top -= buttonHeight;
            float diffX = 0f;
            if (pasteRect.width() > bgWidth) {
                diffX = (pasteRect.width() - bgWidth) / 2f;
                pasteRect.left += diffX;
            }
        }

        // showAtLocation places the popup at window coordinates and only needs a view for its
        // window token; once shown, update moves and resizes it in place.
        if (isShowing()) {
            update((int) pasteRect.left, (int) pasteRect.top, bgWidth,
                    bgHeight);
        } else {
            showAtLocation(getContentView(), Gravity.TOP | Gravity.LEFT,
                    (int) pasteRect.left, (int) pasteRect.top);
        }

    }

    public void setBackground(Drawable drawable) {
        buttonEditor.setBackground(drawable);
    }

    public void setShowButton(int type) {
        buttonEditor.showCopyPasteExtend(type);
    }

    public void setShowButtonType(int type) {
        buttonEditor.setShowButtonType(type);
    }

    /**
     * Returns the internal rectangle itself, which later setPosition calls change.
     */
    public RectF getPasteRectF() {
        return pasteRect;
    }
    
    /**
     * Copies the values into the held Rect; getSelectNodeRect returns that same object.
     */
    public void setSelectNodeRect(Rect rect) {
        selectNodeRect.set(rect);
    }
    
    public Rect getSelectNodeRect() {
        return selectNodeRect;
    }

    /**
     * This class can be used to make the copy and paste buttons.
     */
    public class CopyPasteButtonEditor extends LinearLayout {

        /** Flags telling which buttons are shown on this popup window. */
        private boolean showStyle = false;
        private boolean showCopy = false;
        private boolean showPaste = false;
        private boolean showCut = false;
        private boolean showEdit = false;

        /** The paste button. */
        public Button pasteButton = null;
        public Button styleButton = null;
        public Button copyButton = null;
        public Button cutButton = null;
        public Button editButton = null;
        
        private int buttonType = 0;

        private static final int STYLE_BUTTON_ID = 10;
        private static final int COPY_BUTTON_ID = STYLE_BUTTON_ID + 1;
        private static final int PASTE_BUTTON_ID = STYLE_BUTTON_ID + 2;
        private static final int CUT_BUTTON_ID = STYLE_BUTTON_ID + 3;
        private static final int EDIT_BUTTON_ID = STYLE_BUTTON_ID + 4;
        private OnClickButtonListener listener;

        /**
         * Constructor.
         * 
         * @param context The context
         */
        public CopyPasteButtonEditor(Context context) {
            super(context);
            Drawable dieButton = context.getResources().getDrawable(
                    R.drawable.btn_left_press);

            int heightSpacing = dieButton.getIntrinsicHeight();
            int leftWidthSpacing = dieButton.getIntrinsicWidth();
            // This runs inside the outer constructor after the outer field initializers, so offset
            // is already 30 and the button height becomes 30 plus the drawable height.
            CopyPasteAndExtendView.setButtonHeight(CopyPasteAndExtendView.this,
                    CopyPasteAndExtendView.getOffset(CopyPasteAndExtendView.this) + heightSpacing);
            int rightWidthSpacing = context.getResources().getDrawable(
                    R.drawable.btn_center_press).getIntrinsicWidth();
            
            // Style, copy and cut take the left drawable's width, paste and edit take the centre
            // drawable's width, and all use the left drawable's height.
            LayoutParams mLeftButtonParmas = new LayoutParams(
                    leftWidthSpacing, heightSpacing);

            LayoutParams mRightButtonParmas = new LayoutParams(
                    rightWidthSpacing, heightSpacing);

            styleButton = new Button(context);
            styleButton.setId(STYLE_BUTTON_ID);
            this.addView(styleButton, mLeftButtonParmas);
            styleButton.setTextColor(Color.WHITE);
            styleButton.setText("\u6837\u5f0f");
            styleButton.setVisibility(View.VISIBLE);
            styleButton.setOnClickListener(clickListener);
            
            copyButton = new Button(context);
            copyButton.setId(COPY_BUTTON_ID);
            this.addView(copyButton, mLeftButtonParmas);
            copyButton.setTextColor(Color.WHITE);
            copyButton.setText(context.getString(R.string.copy));
            copyButton.setVisibility(View.VISIBLE);
            copyButton.setOnClickListener(clickListener);

            pasteButton = new Button(context);
            pasteButton.setId(PASTE_BUTTON_ID);
            this.addView(pasteButton, mRightButtonParmas);
            pasteButton.setTextColor(Color.WHITE);
            pasteButton.setText(context.getString(R.string.paste));
            pasteButton.setVisibility(View.VISIBLE);
            pasteButton.setOnClickListener(clickListener);
            
            editButton = new Button(context);
            editButton.setId(EDIT_BUTTON_ID);
            this.addView(editButton, mRightButtonParmas);
            editButton.setTextColor(Color.WHITE);
            editButton.setText(context.getString(R.string.edit));
            editButton.setPadding(50, -10, 0, 0);
            editButton.setVisibility(View.VISIBLE);
            editButton.setOnClickListener(clickListener);
            
            cutButton = new Button(context);
            cutButton.setId(CUT_BUTTON_ID);
            this.addView(cutButton, mLeftButtonParmas);
            cutButton.setTextColor(Color.WHITE);
            cutButton.setText(context.getString(R.string.cut));
            cutButton.setVisibility(View.VISIBLE);
            cutButton.setOnClickListener(clickListener);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void setBackground(Drawable drawable) {
            // Only the paste button receives the drawable; the row itself keeps its own
            // background.
            pasteButton.setBackground(drawable);
        }

        /**
         * The given listener will be called when the user presses one of the
         * buttons.
         * 
         * @param pasteListener The listener
         */
        public void setPasteListener(OnClickButtonListener pasteListener) {
            this.listener = pasteListener;
        }
        
        public void setShowButtonType(int type) {
            buttonType = type;
        }

        /**
         * Every flag is reset first, so each call fully decides the visible set. Copy gets the
         * left shape, paste the centre and cut the right, matching their order in the row.
         */
        public void showCopyPasteExtend(int type) {
            showStyle = false;
            showCopy = false;
            showPaste = false;
            showCut = false;
            showEdit = false;
            if (type == STYLES_COPY_AND_CUT_ATTRS) {
                showCopy = true;
                showCut = true;
                copyButton.setBackgroundResource(R.drawable.btn_left_selector);
                cutButton.setBackgroundResource(R.drawable.btn_right_selector);
                if (null == ClipBoardUtils.paste(getContext(), 0)) {
                    showPaste = false;
                } else {
                    showPaste = true;
                    pasteButton.setBackgroundResource(R.drawable.btn_center_selector);
                }
            } else if (type == STYLES_COPY_AND_CUT_PASTE_ATTRS) {
                showCopy = true;
                showCut = true;
                showPaste = true;
                copyButton.setBackgroundResource(R.drawable.btn_left_selector);
                cutButton.setBackgroundResource(R.drawable.btn_right_selector);
                pasteButton.setBackgroundResource(R.drawable.btn_center_selector);
            } else if (type == COPY_AND_CUT_ATTRS) {
                showCopy = true;
                showCut = true;
                copyButton.setBackgroundResource(R.drawable.btn_left_selector);
                cutButton.setBackgroundResource(R.drawable.btn_right_selector);
            } else if (type == PASTE_ATTRS) {
                showPaste = true;
                pasteButton.setBackgroundResource(R.drawable.btn_only_selector);
            } else if (type == EDIT_ATTRS) {
                showEdit = true;
                // buttonType 1 picks the chart background and 2 the math background; any other
                // value keeps the edit button's current background, so setShowButtonType must be
                // called before this.
                if (1 == buttonType) {
                    editButton.setBackgroundResource(R.drawable.btn_chart_selector);
                } else if (2 == buttonType) {
                    editButton.setBackgroundResource(R.drawable.btn_math_selector);
                }
            }
            // Applies to every type, so paste is hidden whenever the clipboard yields nothing,
            // even for type 2 or 4.
            if (null == ClipBoardUtils.paste(getContext(), 0)) {
                showPaste = false;
            }
            // Hidden buttons are GONE rather than INVISIBLE, so they take no space and the
            // measured width in setPosition covers only the visible ones.
            if (showStyle) {
                styleButton.setVisibility(View.VISIBLE);
            } else {
                styleButton.setVisibility(View.GONE);
            }
            if (showCopy) {
                copyButton.setVisibility(View.VISIBLE);
            } else {
                copyButton.setVisibility(View.GONE);
            }
            if (showCut) {
                cutButton.setVisibility(View.VISIBLE);
            } else {
                cutButton.setVisibility(View.GONE);
            }
            if (showPaste) {
                pasteButton.setVisibility(View.VISIBLE);
            } else {
                pasteButton.setVisibility(View.GONE);
            }
            if (showEdit) {
                editButton.setVisibility(View.VISIBLE);
            } else {
                editButton.setVisibility(View.GONE);
            }
        }

        private final OnClickListener clickListener = new OnClickListener() {

            /**
             * {@inheritDoc}
             */
            @Override
            public void onClick(View v) {
                // The ids are the constants given to each button in the constructor.
                switch (v.getId()) {
                case COPY_BUTTON_ID:
                    listener.doCopy();
                    break;
                case PASTE_BUTTON_ID:
                    listener.doPaste();
                    break;
                case CUT_BUTTON_ID:
                    listener.doCut();
                    break;
                case EDIT_BUTTON_ID:
                    listener.doEdit();
                    break;
                }
            }
        };
    }

    /**
     * Static so the inner editor's constructor can set it on its outer instance; it returns the
     * value it stores.
     */
    public static int setButtonHeight(CopyPasteAndExtendView view, int buttonHeight) {
        view.buttonHeight = buttonHeight;
        return buttonHeight;
    }

    public int getButtonHeight() {
        return buttonHeight;
    }

	public static int getOffset(CopyPasteAndExtendView view) {
		return view.offset;
	}

}

/*
 * Shows a single paste button in a popup at a given position and reports clicks to a listener. The
 * popup's content view, PasteButtonEditor, holds the button and the listener. The outer class's
 * listener and background setters only pass through to it.
 */
package com.elnovex.widget.ui;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class PasteButtonView extends PopupWindow{
	
	private final PasteButtonEditor editor;
	
	public void setOnClickPasteButtonListener(OnClickPasteButtonListener listner){
		editor.setPasteListener(listner);
	}
	
	public PasteButtonView(Context context) {
		super(context);
		this.setBackgroundDrawable(null);
		editor = new PasteButtonEditor(context);
		this.setContentView(editor);
	}
	
	/**
	 * Measures the button unconstrained so the popup takes its natural size. If the popup is
	 * already showing it is moved, with -1 keeping that size; otherwise it is shown with top-left
	 * gravity, so rect.left and rect.top act as offsets from that corner.
	 */
	public void setPosition(RectF rect){
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		editor.measure(widthSpec, heightSpec);
		int width = editor.getMeasuredWidth();
		int height = editor.getMeasuredHeight();
		this.setWidth(width);
		this.setHeight(height);
		if (this.isShowing()) {
			this.update((int)rect.left,(int)rect.top,-1,-1);
		} else {
			this.showAtLocation(this.getContentView(), Gravity.LEFT|Gravity.TOP, (int)rect.left, (int)rect.top);
		}
	}
	
	public void setBackground(Drawable background){
		editor.setBackground(background);
	}
	
	public static class PasteButtonEditor extends LinearLayout{
		
		public Button pasteButton = null;
		private OnClickPasteButtonListener pasteListener;
		private static final int PASTE_BUTTON_ID = 11;
		
		public PasteButtonEditor(Context context) {
			super(context);
			
			// -1 is MATCH_PARENT for both sides; the later setTextColor(-1) is opaque white.
			LayoutParams params = new LayoutParams(-1, -1);
			Button pasteButton = new Button(context);
			pasteButton.setId(PASTE_BUTTON_ID);
			this.addView(pasteButton, params);
			this.pasteButton = pasteButton;
			this.pasteButton.setTextColor(-1);
			this.pasteButton.setText("粘贴");
			this.pasteButton.setGravity(Gravity.CENTER);
			this.pasteButton.setVisibility(VISIBLE);
			// The listener is read at click time, so setPasteListener must be called before the
			// first click.
			this.pasteButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					pasteListener.doPaste();
				}
			});
		}
		
		public void setBackground(Drawable background){
			this.pasteButton.setBackground(background);
		}
		
		public void setPasteListener(OnClickPasteButtonListener listener){
			this.pasteListener = listener;
		}
		
	}
	
	/** 粘贴按钮点击回调接口*/
	public static interface OnClickPasteButtonListener{
		public void doPaste();
	}
	
}

/*
 * Full-width popup action bar for text selection in an InkBrowser. Its five buttons finish the
 * selection, select all, copy, cut and paste, and one shared listener forwards each tap to the
 * browser. After a copy or cut, the ShapeUI's copy/paste view, when present, is switched to the
 * copy-and-cut button style.
 */
package com.lornevan.enote.notepad.ui.popmenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.lornevan.enote.notepad.R;
import com.lornevan.enote.notepad.widget.InkBrowser;
import com.elnovex.widget.ui.CopyPasteAndExtendView;
import com.elnovex.widget.ui.SelectionUI;
import com.elnovex.widget.ui.ShapeUI;

public class PageEditActionBarWindow extends NotePopupWindow{
	
	/** 下拉菜单的宽度和高度 */
    public static final int DROPDOWN_MENU_WIDTH  = ViewGroup.LayoutParams.MATCH_PARENT;
    public static final int DROPDOWN_MENU_HEIGHT = ViewGroup.LayoutParams.WRAP_CONTENT;
    
    private InkBrowser mInkBrowser;
    private View mFinishView;
	private View mSelectionAllView;
	private View mCopyView;
	private View mCutView;
	private View mPasteView;
	
	/**
	 * Dispatches on the id of the tapped view; a tap on any other id does nothing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.page_title_selection_finish) {
				mInkBrowser.clearSelection();//结束选取
			} else if (id == R.id.page_title_selection_all) {
				mInkBrowser.selectionTextAll();
			} else if (id == R.id.page_title_selection_copy) {
				mInkBrowser.copy(false);
				// getUI may return null and the copy/paste view may be absent, so both are checked
				// before the button style is changed.
				SelectionUI ui = (ShapeUI) mInkBrowser.getUI(ShapeUI.class);
				if(ui!=null&&ui.getCopyPasteAndExtendView()!=null)ui.getCopyPasteAndExtendView().setShowButton(CopyPasteAndExtendView.STYLES_COPY_AND_CUT_ATTRS);
			} else if (id == R.id.page_title_selection_cut) {
				mInkBrowser.cut();
				SelectionUI ui1 = (ShapeUI) mInkBrowser.getUI(ShapeUI.class);
				if(ui1!=null&&ui1.getCopyPasteAndExtendView()!=null)ui1.getCopyPasteAndExtendView().setShowButton(CopyPasteAndExtendView.STYLES_COPY_AND_CUT_ATTRS);
			} else if (id == R.id.page_title_selection_paste) {
				mInkBrowser.paste();
			}
		}
	};
	

	public PageEditActionBarWindow(Context context, int contentViewId,InkBrowser inkBrowser) {
		super(context, contentViewId);
		// Replaces the wrap-content width set by the base constructor, so the bar spans its
		// parent.
		setWidth(DROPDOWN_MENU_WIDTH);
		this.mInkBrowser = inkBrowser;
		
        // All five ids must exist in the given layout, because each is used below without a null
        // check.
        mFinishView = findViewById(R.id.page_title_selection_finish);
        mSelectionAllView = findViewById(R.id.page_title_selection_all);
        mCopyView = findViewById(R.id.page_title_selection_copy);
        mCutView = findViewById(R.id.page_title_selection_cut);
        mPasteView = findViewById(R.id.page_title_selection_paste);
        
        mFinishView.setOnClickListener(clickListener);
        mSelectionAllView.setOnClickListener(clickListener);
        mCopyView.setOnClickListener(clickListener);
        mPasteView.setOnClickListener(clickListener);
        mCutView.setOnClickListener(clickListener);
	}
	
	
	@Override
	public void showAsPullUp(View parent,int xOffset,int yOffset) {
		int[] location = new int[2];
	    parent.getLocationOnScreen(location);
	    showAtLocation(parent, Gravity.TOP | Gravity.LEFT, location[0] + xOffset, location[1] + yOffset);
    }
	
	@Override
	public void dismiss() {
		super.dismiss();
	}

	
}

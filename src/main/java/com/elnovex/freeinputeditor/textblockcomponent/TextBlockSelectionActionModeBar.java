/*
 * Shows a full-width bar of Cancel, Cut, Copy, Delete and Paste actions over a text block that has
 * a word selected, and passes each tap to the block view. Each time the bar is shown it checks the
 * clipboard, so Paste appears only when there is something to paste. A tap runs its action, ends
 * selection mode and closes the bar. The dismiss override makes the block leave selection mode
 * however the bar is closed.
 */
package com.elnovex.freeinputeditor.textblockcomponent;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnovex.eink.util.ClipBoardUtils;
import com.elnovex.freeinputeditor.FreeEditTextBlockView;
import com.elnovex.freeinputeditor.R;

public class TextBlockSelectionActionModeBar extends NotepadPopupWindow {

	public static final int DROPDOWN_MENU_WIDTH = ViewGroup.LayoutParams.MATCH_PARENT;
	public static final int DROPDOWN_MENU_HEIGHT = ViewGroup.LayoutParams.WRAP_CONTENT;
	
	private final FreeEditTextBlockView editBlockView;
	
	private final TextView cancelView;
	private final TextView cutView;
	private final TextView copyView;
	private final TextView deleteView;
	private final TextView pasteView;
	private final View pasteDivider;

	public TextBlockSelectionActionModeBar(Context context, int resId, FreeEditTextBlockView v) {
		super(context, resId);
		// Replaces the wrap-content width set by the parent constructor, so the bar spans its
		// parent's width while the height stays wrap-content.
		setWidth(DROPDOWN_MENU_WIDTH);
		cancelView = (TextView)findViewById(R.id.title_selection_cancel);
		cancelView.setTextColor(context.getResources().getColor(
				R.color.select_black));
		cutView = (TextView)findViewById(R.id.title_selection_cut);
		cutView.setTextColor(context.getResources().getColor(R.color.select_black));
		copyView = (TextView)findViewById(R.id.title_selection_copy);
		copyView.setTextColor(context.getResources().getColor(R.color.select_black));
		deleteView = (TextView)findViewById(R.id.title_selection_delete);
		deleteView.setTextColor(context.getResources().getColor(
				R.color.select_black));
		pasteView = (TextView)findViewById(R.id.title_selection_paste);
		pasteView.setTextColor(context.getResources().getColor(
				R.color.select_black));
		
		pasteDivider = findViewById(R.id.book_main_title1_rightdivider3);
		
		// clickListener is declared below, but field initializers run right after super(), so it
		// is already set here. editBlockView is assigned last, which works because it is read only
		// when a click arrives.
		cancelView.setOnClickListener(clickListener);
		cutView.setOnClickListener(clickListener);
		copyView.setOnClickListener(clickListener);
		deleteView.setOnClickListener(clickListener);
		pasteView.setOnClickListener(clickListener);
		
		editBlockView = v;
	}
	
	public boolean startSelectionActionMode() {
		// Returns false without showing anything when there is no block view or it has no selected
		// word.
		if (editBlockView == null || !editBlockView.isSelectWord()) {
			return false;
		}
		
		showAsPullUp(editBlockView.getShowView(), 0, 0);
		setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The parent enables outside touches, so consuming ACTION_OUTSIDE here keeps the
                // bar open when the user touches elsewhere.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }

                return false;
            }
        });
		
		return true;
	}
	
	public void stopSelectionActionMode() {
		dismiss();
	}
	
	@Override
	public void dismiss() {
		// Runs before the window closes, on every dismissal path, including
		// stopSelectionActionMode and taps.
		editBlockView.cancelSelectionMode();
		super.dismiss();
	}
	
	@Override
	public void showAsPullUp(View anchor, int xoff, int yoff) {

		// The clipboard is checked on every show because its content may have changed since the
		// bar was last open.
		if (ClipBoardUtils.isHasPasteContent(context)) {
			pasteView.setVisibility(View.VISIBLE);
			pasteDivider.setVisibility(View.VISIBLE);
		} else {
			pasteView.setVisibility(View.GONE);
			pasteDivider.setVisibility(View.GONE);
		}

		super.showAsPullUp(anchor, xoff, yoff);

	}
	private final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.title_selection_copy) {
				editBlockView.copy(false);
			} else if (id == R.id.title_selection_cut) {
				editBlockView.cut();
			} else if (id == R.id.title_selection_cancel) {
				// selection changes are enabled only while the selection is cancelled
				editBlockView.setSelection(true);
				editBlockView.cancelSelected();
				editBlockView.setSelection(false);
			} else if (id == R.id.title_selection_delete) {
				editBlockView.deleteSelection();
			} else if (id == R.id.title_selection_paste) {
				editBlockView.paste();
			}
			// Runs after whichever action matched, and also for ids not handled above.
			editBlockView.cancelSelectionMode();
			
			dismiss();
		}
	};
}

/*
 * Floating row of up to five buttons that offers candidate characters for a recognised character
 * and reports the one tapped. load fills the inner view, measures it unconstrained and places it
 * in the ScaleLayout next to the given bounds. A click maps the button id back to the stored
 * character array and passes that character to the registered listener.
 */
package com.elnovex.widget.inkEditor.shapes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elnovex.util.TypefaceUtils;
import com.elnovex.widget.inkEditor.resource.Res;
import com.elnovex.widget.ui.ScaleLayout;

public class CandidateCharEditor extends ScaleLayout {
	
	private CandidateCharView candidateView;
	public CandidateCharEditor(Context context){
		super(context);
		candidateView = new CandidateCharView(context);		
		addView(candidateView);
	}
	/**
	 * Changes the caller's bounds in place. Example: with vh=40, characterSize=30 and top=150, 150
	 * > 110, so the row sits above, with its top at 110; otherwise it starts at the old bottom.
	 * With left=300, vw=280 and maxRight=500, the row is shifted left by 80 so that it ends at
	 * maxRight.
	 */
	public void load(char[] aCandidateChars, RectF bounds, float characterSize, float maxRight) {
		CandidateCharView.setCandidates(candidateView, aCandidateChars);
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		candidateView.measure(spec, spec);
		int vw = candidateView.getMeasuredWidth();
		int vh = candidateView.getMeasuredHeight();
		if (bounds.top > characterSize + vh * 2) { //First layout-above.
			bounds.offset(0, -vh);
		} else {
			bounds.offset(0, bounds.height());
		}
		
		//Second adjust position
		if (bounds.left + vw > maxRight) {
			bounds.offset(maxRight - vw - bounds.left, 0);
		}
		
		bounds.set(bounds.left, bounds.top, bounds.left + vw, bounds.top + vh);
		candidateView.setPosition(bounds);
	}
	
	public void setOnSelectedLinstener(OnSelectedLinstener listener){
		candidateView.setOnSelectedLinstener(listener);
	}
	
	public static class CandidateCharView extends LinearLayout implements View.OnClickListener{
		private char[] candidateChars = null;
		public Button[] mButtons = new Button[MAX_CANDIDATES];
		
		private static final int MAX_CANDIDATES = 5;
		private static final int FONT_SIZE = 14;
		private static final float MIDDLE_BUTTON_WIDTH = 50;
		private static final float BUTTON_TEXT_SIZE = 20;
		
		public static void setCandidates(CandidateCharView view,char[] aCandidateChars){
			view.applyCandidates(aCandidateChars);
		}
		
		public CandidateCharView(Context context) {
			super(context);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < MAX_CANDIDATES; ++i) {
				Button btn = new Button(context);
				btn.setId(i);
				btn.setTextSize(BUTTON_TEXT_SIZE);				
				btn.getPaint().setTypeface(TypefaceUtils.getTypefaceFZKT());
				this.addView(btn, p);
				btn.setOnClickListener(this);

				mButtons[i] = btn;
			}
		}
		
		/**
		 * Uses the rectangle's size and top-left corner, truncated to ints, as ScaleLayout layout
		 * parameters.
		 */
		public void setPosition(RectF bounds) {
			ScaleLayout.LayoutParams layoutParams = new ScaleLayout.LayoutParams((int)bounds.width(), (int)bounds.height(), (int)bounds.left, (int)bounds.top);
			setLayoutParams(layoutParams);
			requestLayout();
		}
		
		private OnSelectedLinstener selectedListener = null;
		public void setOnSelectedLinstener(OnSelectedLinstener listener){
			this.selectedListener = listener;
		}
		@Override
		public void onClick(View view) {
			if(selectedListener != null){
				// The button id is the index of its candidate.
				int index = view.getId();
				char c = candidateChars[index];
				selectedListener.onCandidateSelected(c);
			}
		}

		/**
		 * Input longer than MAX_CANDIDATES is cut off. Styling is redone only when the count
		 * changes: the end buttons are 64 wide with left or right backgrounds, and the middle ones
		 * are 50 wide. A single candidate takes the left style. Unused buttons become INVISIBLE,
		 * which in Android still keeps their space.
		 */
		private void applyCandidates(char[] aCandidateChars) {
			int count = aCandidateChars.length;
			if (count > MAX_CANDIDATES)
				count = MAX_CANDIDATES;

			boolean needInitialize = (candidateChars == null || candidateChars.length != count);
			if (needInitialize) {
				candidateChars = new char[count];

				for (int i = 0; i < count; ++i) {

					if (i == 0) {
						mButtons[i].setBackgroundDrawable(Res.button_left);
						mButtons[i].setWidth(64);
					} else if (i == count -1) {
						mButtons[i].setWidth(64);
						mButtons[i].setBackgroundDrawable(Res.button_right);
					} else {
						mButtons[i].setWidth((int)MIDDLE_BUTTON_WIDTH);
						mButtons[i].setBackgroundDrawable(Res.button_middle);
					}
					mButtons[i].setTextColor(Color.WHITE);
					mButtons[i].setVisibility(View.VISIBLE);

				}
				for(int i = count; i< MAX_CANDIDATES;++i){
					mButtons[i].setVisibility(View.INVISIBLE);
				}
			}

			// Runs on every call, so the same count with new characters only replaces the text and
			// the stored characters that onClick reads.
			for (int i = 0; i < count; ++i) {
				candidateChars[i] = aCandidateChars[i];
				mButtons[i].setText(aCandidateChars, i, 1);
			}
		}

		
	}
	
	public interface OnSelectedLinstener{
		public void onCandidateSelected(char c);
	}
}

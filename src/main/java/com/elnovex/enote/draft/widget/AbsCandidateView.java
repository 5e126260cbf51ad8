/*
 * Shows recognition candidates for an editor's selected range as pages of tappable buttons, with
 * an optional preview of the first candidate drawn from its strokes. setCandidateData measures
 * each candidate and packs buttons into hidden row layouts no wider than the content width. Each
 * row is one page, and setShowingCandidatePage reveals one page at a time, driven by the left and
 * right arrow clicks. setEditor must be called before data is supplied. A button click rebuilds
 * the candidate text with its strokes and the selection's ISpans and passes it to the subclass
 * through onCandidateButtonClick.
 */
package com.elnovex.enote.draft.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnovex.enote.draft.R;
import com.elnovex.enote.draft.enote.EnoteEditor;
import com.elnovex.enote.draft.enote.EnotePosition;
import com.elnovex.enote.draft.util.EnoteSelectionUtil;
import com.elnovex.pennable.content.ink.InkFactory;
import com.elnovex.pennable.content.ink.Strokes;
import com.elnovex.util.EditableImpl;
import com.elnovex.widget.inkBrowser.gvt.StrokeNode;
import com.elnovex.widget.inkBrowser.gvt.enote.ISpan;
import com.elnovex.widget.inkBrowser.gvt.enote.ParagraphEditable;
import com.elnovex.widget.inkBrowser.gvt.enote.WordSpan;

import java.util.List;

public abstract class AbsCandidateView extends FrameLayout implements View.OnClickListener {
	public AbsCandidateView(Context context) {
		super(context);
		initView();
	}
	
	public AbsCandidateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public void setEditor(EnoteEditor editor) {
		mEditor = editor;
	}
	
	public void setContentWidth(int contentWidth) {
		mContentWidth = contentWidth;
	}
	
	public void setShowHandWriting(boolean isShowHandWriting) {
		mIsShowHandWriting = isShowHandWriting;
	}

	/**
	 * When strokeArrs is non-null it is indexed first by candidate and then by character, so it
	 * needs one row for each entry of list.
	 */
	public void setCandidateData(List<String> list, StrokeNode[][] strokeArrs, 
								EnotePosition startPosition, EnotePosition endPosition) {
		if (mEditor == null) {
			Log.e(TAG, "[setCandidateData] error editor is null!");
			return;
		}
		// list must be non-null; an empty list builds no pages and leaves both arrows unchanged.
		int count = list.size();
		String[] candidateArr = new String[count];
		list.toArray(candidateArr);
		
		LinearLayout candidateArea = (LinearLayout) findViewById(R.id.candidate_view_candidate_area);
		candidateArea.removeAllViews();
		
		int contentWidth = mContentWidth;
		Paint textPaint = new Paint();
		textPaint.setTextSize(this.mContext.getResources().getDimension(R.dimen.default_word_size));
		
		if (mIsShowHandWriting) {
			findViewById(R.id.candidate_view_handwriting_area).setVisibility(View.VISIBLE);
			// The handwriting preview takes its fixed width out of the space left for each
			// candidate page.
			contentWidth -= mContext.getResources().getDimensionPixelSize(R.dimen.candidate_handwriting_width);
	        if (count > 0) {
	        	TextView textView = (TextView) findViewById(R.id.candidate_view_handwriting_text);
	        	SpannableString spannableString = new SpannableString(candidateArr[0]);
	        	// With the preview shown and no strokes, only the preview text is set and no
	        	// candidate pages are built.
	        	if (strokeArrs == null) {
	        		textView.setText(spannableString);
	        		return;
	        	}
	        	StrokeNode[] strokeArr = strokeArrs[0];
	        	for (int j=0; j<strokeArr.length; j++) {
		    		StrokeNode realStroke = strokeArr[j];
		    		if (realStroke != null) {
		    			WordSpan wordSpan = new WordSpan(realStroke);
		    			wordSpan.setStrokeColor(textView.getTextColors().getDefaultColor());
		    			// The text size in pixels is divided by density to give a size in dp; for
		    			// example, 48 px at density 2 gives 24.
		    			wordSpan.setStrokeSize((int) ((int) textView.getTextSize()/ 
		    					getResources().getDisplayMetrics().density));
		    			final float IMG_LH = getResources().getDisplayMetrics().density * 30;
		    			final float IMG_LV = getResources().getDisplayMetrics().density * 105;
		    			wordSpan.setLineParam(IMG_LH, IMG_LV);
		    			// Each stroke covers exactly character j, so a stroke row longer than the
		    			// first candidate would make setSpan throw.
		    			spannableString.setSpan(wordSpan, j, j+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    		}
	        	}
	        	textView.setText(spannableString);
	        	// If no stroke became a span, the method returns before any candidate pages are
	        	// built.
	        	if (spannableString.getSpans(0, spannableString.length(), WordSpan.class).length == 0) {
	        		return;
	        	}
	        }
        } else {
        	findViewById(R.id.candidate_view_handwriting_area).setVisibility(View.GONE);
        }
		
		ViewGroup viewGroup = null;
		int currentWidth = 0;
		for (int i=0; i < count; i++) {
			String candidate = candidateArr[i];
			StrokeNode[] strokeArr = null;
			if (strokeArrs != null) {
				strokeArr = strokeArrs[i];
			}
			// Each button's width is its padding plus its measured text plus SPACE. With 18 + 18
			// padding, 60 px of text and SPACE 10, that is 106. At a content width of 300, two
			// buttons fit in 212, and a third makes 318, so a new row starts with a running width
			// of 106.
			final int SPACE = 10;
			TextView btn = new CandidateButton(mContext, candidate, strokeArr, 
								startPosition, endPosition);
			final int width = (int) textPaint.measureText(candidate, 0, candidate.length());
			currentWidth += btn.getPaddingLeft() + width + btn.getPaddingRight() + SPACE;
			if (currentWidth > contentWidth) {
				currentWidth = btn.getPaddingLeft() + width + btn.getPaddingRight() + SPACE;
				viewGroup = null;
			}
			if (viewGroup == null) {
				viewGroup = new LinearLayout(mContext);
				((LinearLayout)viewGroup).setDividerDrawable(mContext.getResources().getDrawable(R.drawable.candidate_divider));
				((LinearLayout)viewGroup).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
				// Rows start hidden; only the page chosen by setShowingCandidatePage is made
				// visible.
				viewGroup.setVisibility(View.GONE);
				((LinearLayout)viewGroup).setGravity(Gravity.CENTER_VERTICAL);
				candidateArea.addView(viewGroup, new ViewGroup.LayoutParams(
						contentWidth, 
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
			viewGroup.addView(btn);				
		}
	
		// Resetting to -1 lets page 0 pass the "different page" check and be shown without an
		// animation.
		mShowingCandidatePage = -1;
		setShowingCandidatePage(0);
	}
	
	/**
	 * Merges each Strokes entry into a StrokeNode. The inner size comes from the first row, so
	 * shorter rows are padded with null and longer rows are cut off.
	 */
	public void setCandidateData(List<String> list, Strokes[][] strokesArr, 
			EnotePosition startPosition, EnotePosition endPosition) {
		if (mEditor == null) {
			Log.e(TAG, "[setCandidateData] error editor is null!");
			return;
		}
		StrokeNode[][] strokeArrs = null;
		if (strokesArr != null && strokesArr.length > 0) {
			strokeArrs = new StrokeNode[strokesArr.length][strokesArr[0].length];
			for (int i=0; i < strokeArrs.length; i++) {
				for (int j=0; j < strokeArrs[i].length; j++) {
					Strokes strokes = j < strokesArr[i].length ? strokesArr[i][j] : null;
					if (strokes != null) {
						strokeArrs[i][j] = (StrokeNode) InkFactory.mergerStorkes(strokes);
					}
				}
			}
		}
		setCandidateData(list, strokeArrs, startPosition, endPosition);
	}
	
	/**
	 * The flag is checked inside each CandidateButton's click listener, so disabled buttons ignore
	 * taps.
	 */
	public void setButtonEnable(boolean isButtonEnable) {
		mIsButtonEnable = isButtonEnable;
		((LinearLayout) findViewById(R.id.candidate_view_candidate_area)).setEnabled(mIsButtonEnable); 
	}
	
	public void clearCandidateData() {
		((LinearLayout) findViewById(R.id.candidate_view_candidate_area)).removeAllViews();
		// -1 marks that no page is showing.
		mShowingCandidatePage = -1;
	}
	
	public abstract void onCandidateButtonClick(EnotePosition startPosition, 
			EnotePosition endPosition, Editable editable);
	
	
	/**
	 * An arrow steps one page; steps beyond either end are ignored by setShowingCandidatePage.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.candidate_view_arrow_left:
			{
				setShowingCandidatePage(mShowingCandidatePage - 1);
			}
			break;
		case R.id.candidate_view_arrow_right:
			{
				setShowingCandidatePage(mShowingCandidatePage + 1);
			}
			break;
		default:
			break;
		}
	}
	
	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.candidate_view, this);
		findViewById(R.id.candidate_view_arrow_left).setOnClickListener(this);
		findViewById(R.id.candidate_view_arrow_right).setOnClickListener(this);
	}
	
	private void setShowingCandidatePage(int newPage) {
		LinearLayout candidateArea = (LinearLayout) findViewById(R.id.candidate_view_candidate_area);
		final int pageCount = candidateArea.getChildCount();
		// Negative pages, the current page and pages past the last row are ignored.
		if (newPage >= 0 && mShowingCandidatePage != newPage && pageCount > newPage) {
			if (mShowingCandidatePage >= 0 && mShowingCandidatePage < candidateArea.getChildCount()) {
				Animation inAnimation;
				Animation outAnimation;
				// Going back slides the new page in from the left and the old one out to the
				// right; going forward does the reverse.
				if (newPage < mShowingCandidatePage) {
					inAnimation = AnimationUtils.makeInAnimation(mContext, true);
					outAnimation = AnimationUtils.makeOutAnimation(mContext, true);
				} else {
					inAnimation = AnimationUtils.makeInAnimation(mContext, false);
					outAnimation = AnimationUtils.makeOutAnimation(mContext, false);
				}
				candidateArea.getChildAt(mShowingCandidatePage).setAnimation(outAnimation);
				candidateArea.getChildAt(newPage).setAnimation(inAnimation);
				candidateArea.getChildAt(mShowingCandidatePage).setVisibility(View.GONE);
				candidateArea.getChildAt(newPage).setVisibility(View.VISIBLE);
			} else {
				// When no valid page was showing before, the new page appears without an
				// animation.
				candidateArea.getChildAt(newPage).setAnimation(null);
				candidateArea.getChildAt(newPage).setVisibility(View.VISIBLE);
			}
			mShowingCandidatePage = newPage;
			// enable or disable arrows
			findViewById(R.id.candidate_view_arrow_left).setEnabled(true);
			findViewById(R.id.candidate_view_arrow_right).setEnabled(true);
			// Both arrows are re-enabled first, then disabled at an end; with a single page both
			// end up disabled.
			if (mShowingCandidatePage == 0) {
				findViewById(R.id.candidate_view_arrow_left).setEnabled(false);
			}
			if (mShowingCandidatePage == pageCount - 1) {
				findViewById(R.id.candidate_view_arrow_right).setEnabled(false);
			}
		}
	}
	
	/**
	 * Button for one candidate, keeping that candidate's per-character strokes for use when it is
	 * tapped.
	 */
	public class CandidateButton extends TextView {
		private StrokeNode[] mStrokeArr;

		public CandidateButton(Context context, final String text, StrokeNode[] strokeArr,
				final EnotePosition startPosition, final EnotePosition endPosition) {
			super(context);
			mStrokeArr = strokeArr;
			setBackgroundResource(R.drawable.candidate_text_button);
			setText(text);
			setTextColor(0xffffffff);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.default_word_size));
			setSingleLine();
			setGravity(Gravity.CENTER);
			setPadding(18, 6, 18, 0);
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!mIsButtonEnable) {
						return;
					}
					Editable[] editableArr = EnoteSelectionUtil.getEditableArr(mEditor,
							startPosition, endPosition);
					if (editableArr != null && editableArr.length != 0) {
						Editable cur = editableArr[0];
						// Ignore the click if the selected text no longer matches the candidate
						if (text.length() != cur.length()) {
							return;
						} else if (mStrokeArr != null){
							// When strokes exist, their count must also match the selection's
							// length, so each character gets at most one stroke.
							if (mStrokeArr.length != cur.length()) {
								return;
							}
						}
						// A fresh ParagraphEditable holds the candidate text, with each
						// character's stroke attached as a one-character WordSpan.
						EditableImpl editable = new ParagraphEditable(text);
						if (mStrokeArr != null) {
							for (int i=0; i<editable.length(); i++) {
								if (i >= cur.length()) {
									break;
								}
								StrokeNode realStroke = mStrokeArr[i];
								if (realStroke != null) {
									WordSpan wordSpan = new WordSpan(realStroke);
									editable.setSpan(wordSpan, i, i + 1,
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								}
							}
						}
						// The selection's ISpans are copied at the same offsets and flags. Because
						// the lengths matched above, those offsets stay in range.
						ISpan[] spans = cur.getSpans(0, cur.length(), ISpan.class);
						for (ISpan span : spans) {
							int start = cur.getSpanStart(span);
							int end = cur.getSpanEnd(span);
							int flag = cur.getSpanFlags(span);
							editable.setSpan(span, start, end, flag);
						}
						onCandidateButtonClick(startPosition, endPosition, editable);
					}
				}
			});
		}
	}

	
	/**
	 * Must be set before setCandidateData; both overloads log an error and return when it is null.
	 */
	public EnoteEditor mEditor;	
	
	/**
	 * Until setContentWidth is called, every candidate fits on a single page.
	 */
	private int mContentWidth = Integer.MAX_VALUE;
	private int mShowingCandidatePage = -1;
	private boolean mIsButtonEnable = true;
	private boolean mIsShowHandWriting = false;
	
	private static final String TAG = "AbsCandidateView";
}

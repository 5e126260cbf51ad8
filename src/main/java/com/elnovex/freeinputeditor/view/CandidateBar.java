/*
 * Shows a horizontally scrolling row of text candidates for pinyin input and reports the user's
 * choice to a CandidateListener. Callers push a list through one of the setCandidateData
 * overloads, which store it, may auto-select one entry by index and redraw the row through
 * showCandidates. A tap goes through candidateClickListener, which removes any auto-selected text,
 * reports the choice and, when a PinyinComponent is set and prediction is on, refills the row with
 * predictions for the chosen text. The listener must be set before a click or an auto-selection
 * with isSubString, since both call it directly.
 */
package com.elnovex.freeinputeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnovex.freeinputeditor.FreeInputEditText;
import com.elnovex.freeinputeditor.FreeInputEditTextBlock;
import com.elnovex.freeinputeditor.R;
import com.elnovex.freeinputeditor.utils.PinyinComponent;
import com.elnovex.utils.latest.Log;

import java.util.ArrayList;
import java.util.List;

public class CandidateBar extends RelativeLayout {
	
	private LayoutInflater layoutInflater;
	
	private HorizontalScrollView scrollView;

    private FreeInputEditText freeInputEditor;

    private FreeInputEditTextBlock freeInputEditorBlock;

    private LinearLayout candidateTextLayout;

    private ImageButton cancelButton;

    /**
     * 拼音服务
     */
    public PinyinComponent pinyinService;

    /**
     * 候选项list
     */
    private List<String> candidates = new ArrayList<String>();

    /**
     * 候选项选择序号
     */
    private int selectedIndex = 0;

    private CandidateListener candidateListener;

    /***
     * 保存和是否有联想功能
     */
    private boolean predictEnabled = true;


    /**
     * 是否更新候选项
     */
    private boolean updateOnEdit = false;

    /**
     * 是否推荐被选中
     */
    public boolean mRecognizedSendItem = false;

    /**
     * 是否预测被选中
     */
    public boolean mPredictSendItem = false;
	
    public final String logTag = "candidatebar";
	
	public CandidateBar(Context context) {
		super(context);
		initializeContext(context);

    }
	
	public CandidateBar(Context context, AttributeSet attrs) {
		super(context, attrs);
    	// -1 marks that no candidate was auto-selected, so a first click is treated as a plain
    	// selection with nothing to delete.
    	autoSendItem = -1;
    	selectedLength = 0;
		initializeContext(context);
	}
	
	/**
	 * Inflates the bar layout, wires the scroll and cancel buttons, and ends with cleanCandidate
	 * so the row starts as a single empty item with selectedIndex -1.
	 */
	public void initializeContext(Context context) {
		 layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 
		 View layout = layoutInflater.inflate(R.layout.candidate_bar, null, false);
         addView(layout);
	     ImageButton imageButton = (ImageButton) layout
	             .findViewById(R.id.candbar_btnleft);
	     if (imageButton != null) {
	         imageButton.setOnClickListener(scrollLeftListener);
	     }

	     imageButton = (ImageButton) layout.findViewById(R.id.candbar_btnright);
	     if (imageButton != null) {
	         imageButton.setOnClickListener(scrollRightListener);
	     }

	     cancelButton = (ImageButton) layout.findViewById(R.id.candbar_btncancel);
	     if (cancelButton != null) {
	         cancelButton.setOnClickListener(cancelClickListener);
	     }
	     // The cancel button starts hidden but still takes space; setCancelButtonVisible(false)
	     // uses GONE instead, which also frees that space.
	     cancelButton.setVisibility(View.INVISIBLE);

	     scrollView = (HorizontalScrollView) layout
	             .findViewById(R.id.candbar_scroll);

	     candidateTextLayout = (LinearLayout) layout
	             .findViewById(R.id.candbar_text);
	     cleanCandidate();
	}

    public void setCancelButtonVisible(boolean show) {
        if (show) {
            // The dimension is truncated to whole pixels and applied only as right and bottom
            // padding.
            int padding = (int) getContext().getResources().getDimension(
                    R.dimen.candidate_cancel_padding);
            cancelButton
                    .setImageResource(R.drawable.candidate_bar_btn_cancel);
            cancelButton.setPadding(0, 0, padding, padding);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
    }

    public void setPinyinService(PinyinComponent pinyinService) {
        this.pinyinService = pinyinService;
    }

    public void setFreeInputEditor(FreeInputEditText freeInputEditor) {
        this.freeInputEditor = freeInputEditor;
    }

    /**
     * Overloads the setter by parameter type, so both editor references can be set at once; only
     * this block editor is hidden by the cancel button.
     */
    public void setFreeInputEditor(FreeInputEditTextBlock freeInputEditorBlock) {
        this.freeInputEditorBlock = freeInputEditorBlock;
    }

    /**
     * 获取候选项个数
     */
    public int getCandidateCount() {
        // candidates can be null, because setCandidateData stores the passed list as given,
        // including null.
        if (candidates != null) {
            return candidates.size();
        }
        return 0;
    }


    /**
     * 自动选中的候选序号，-1表示没有自动选中的候选
     */
    private int autoSendItem;

    /**
     * 首选项候选项长度
     */
    private int selectedLength;

    public int getmAutoSendItem() {
		return autoSendItem;
	}

	public void setmAutoSendItem(int mAutoSendItem) {
		autoSendItem = mAutoSendItem;
	}

	public static interface CandidateListener {
        /**
         * @param string
         * @param param
         *            true:从候选窗口上选中是时为true,程序自动补全是为false
         */
        void selectCandidate(String string, boolean param);

        /**
         * Called on a click when updateOnEdit is set and an auto-selected candidate exists, with
         * the length of that auto-selected text and the clicked text.
         */
        void updateCandidate(int deleteLength, String string);

        /**
         * Called with the length of the auto-selected text so the receiver can remove it before
         * the clicked candidate is delivered.
         */
        void deleteCandidate(int deleteLength);
    }

    /**
     * 候选项点击监听器
     */
    private final View.OnClickListener candidateClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v instanceof Button) {
            	Button button = (Button) v;
            	// A click counts as a recognized choice only when nothing was auto-selected and
            	// the row is not showing predictions; once set, setCandidateData stops redrawing
            	// unless mPredictSendItem is also true.
            	if (-1 == autoSendItem && !mPredictSendItem) {
                    mRecognizedSendItem = true;
            	}
                String buttonTxt = button.getText().toString();
                // When an entry was auto-selected, its length was kept in selectedLength, so the
                // listener is told to drop that many characters and the auto-selection is cleared
                // before the clicked text is sent. Example: an auto-selected three-character
                // candidate gives deleteCandidate(3) first.
                if (-1 != autoSendItem) {
                    if (updateOnEdit) {
                        candidateListener.updateCandidate(selectedLength,
                                buttonTxt);
                    }

                    autoSendItem = -1;

                    candidateListener.deleteCandidate(selectedLength);

                    selectedLength = 0;

                }
                candidateListener.selectCandidate(buttonTxt, true);
                
                // With no pinyin service or with prediction off, the row is emptied; this goes
                // through the two-argument overload, which turns predictEnabled back on for later
                // calls.
                if (pinyinService == null || !predictEnabled) {
                	setCandidateData(null, false);
                	return;
                }
                
                pinyinService.resetPinyinService();
                final List<String> predictList = pinyinService
                        .getCandidatesFromPredict(buttonTxt);
                // Predictions are shown with selAll -1, so nothing in them is auto-selected and
                // the next click deletes nothing.
                if (predictList != null) {
                	mPredictSendItem = true;
                    setCandidateData(predictList, false, -1);
                } else {
                	setCandidateData(null, false);
                }
            }
        }

    };

    /**
     * 向左滚动
     */
    private final OnClickListener scrollLeftListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each press scrolls by 90% of the visible width, leaving a tenth of the old view on
            // screen; a 500 px wide bar moves by 450 px.
            int width = scrollView.getWidth();
            scrollView.smoothScrollBy((int) (-width * 0.9F), 0);
        }
    };

    /**
     * 向右滚动
     */
    private final OnClickListener scrollRightListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int width = scrollView.getWidth();
            scrollView.smoothScrollBy((int) (width * 0.9F), 0);
        }

    };

    /**
     * 取消点击事件。
     */
    private final OnClickListener cancelClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the block editor is asked to hide its window here.
            freeInputEditorBlock.hideCandidateWindow();
        }

    };

    /**
     * The stored list is cleared in place, which also empties the list object the caller handed to
     * setCandidateData.
     */
    public void cleanCandidate() {
        if (candidates != null && candidates.size() > 0) {
        	candidates.clear();
        }
        selectedIndex = -1;
        // With selectedIndex at -1, showCandidates draws one item with no text.
        showCandidates(selectedIndex, false);
    }
    
    /***
     * layout view的显示
     */
    private void showCandidates(int selectedIndex, boolean hasAddBtn) {
    	Log.i("tjc","showCandidateDataView");
    	if(candidateTextLayout.getChildCount() > 0) {
    		candidateTextLayout.removeAllViews();
    	}
    	// The -1 test reads the field, not the parameter of the same name; the loop below starts
    	// from the parameter.
    	if(this.selectedIndex == -1) {
    		candidateTextLayout.addView(createCandidateView(null));
    		return;
    	}
    	// Entries from the start index onward are added with a split line before every entry but
    	// the first, and the field ends at the last index. Three candidates from 0 give five
    	// children (item, line, item, line, item) and selectedIndex 2.
    	for (int i = selectedIndex, sz = candidates.size(); i < sz; i++) {
    		String candidate = candidates.get(i);
    		if (i == sz - 1) {// 默认选中设置为最后一个
                this.selectedIndex = i;
            }
    		if(i>selectedIndex) {
    			candidateTextLayout.addView(getImageView());
    		}
    		candidateTextLayout.addView(createCandidateView(candidate));
    	}
    }
    
    /**
     * 创建view
     */
    private TextView createCandidateView(String str) {
    	// Inflated against candidateTextLayout for its layout params but not attached; the caller
    	// adds it. Every item shares candidateClickListener.
    	TextView button = (TextView) layoutInflater.inflate(R.layout.candidate_item, candidateTextLayout,
	            false);
	    button.setText(str);
	    button.setOnClickListener(candidateClickListener);
	    return button;
    }
    
    /**
     * 创建分隔线view
     */
    private ImageView getImageView() {
    	ImageView splitView = (ImageView) layoutInflater.inflate(R.layout.candidate_split_line,candidateTextLayout,
    			false);
    	return splitView;
    }
    
    /**
     * 设置候选项数据
     * 
     * @param candidateList
     *            候选项集合(面板显示的候选项)
     */
    public void setCandidateData(List<String> candidateList,
            boolean isSubString, int selAll, boolean predictEnabled,
            boolean updateOnEdit) {
    	// Resets the auto-selection and both flags before taking the new list, so an earlier
    	// auto-selected length never carries over.
    	android.util.Log.i("candidatebar","setCandidateData: ");
        this.predictEnabled = predictEnabled;
        this.updateOnEdit = updateOnEdit;
        this.autoSendItem = -1;
        this.selectedLength = 0;
        // The reference is kept as given, not copied, and may be null.
        this.candidates = candidateList;

        // An empty or null list hides the candidate window of whichever editors are set.
        if (this.freeInputEditor != null
                && (candidateList == null || candidateList.size() <= 0)) {
            this.freeInputEditor.hideCandidateWindow();
        }

        if (freeInputEditorBlock != null
                && (candidateList == null || candidateList.size() <= 0)) {
            freeInputEditorBlock.hideCandidateWindow();
        }

        if (this.candidates == null || this.candidates.size() < 1) {
            this.selectedIndex = -1;
        } else {
            this.selectedIndex = 0;
        }
        // After a recognized click the row is only redrawn while predictions are shown; otherwise
        // the data changes but the visible items stay.
        if(!mRecognizedSendItem) {
        	 showCandidates(selectedIndex, false);
        	//auto select;
            if (this.selectedIndex != -1 && selAll >= 0
                    && selAll < candidateList.size()) {
                // selAll must lie in 0..size-1; -1 or an index past the end skips auto-selection.
                // For ["ab", "abc"] with selAll 1, autoSendItem becomes 1 and selectedLength 3.
                String selectedCandidate = this.candidates.get(selAll);
                if (selectedCandidate != null) {
                    // With isSubString the auto-selected text is also sent to the listener at
                    // once, flagged false as a program choice rather than a tap.
                    if (isSubString) {
                        this.candidateListener.selectCandidate(
                                selectedCandidate, false);
                    }
                    this.autoSendItem = selAll;
                    this.selectedLength = selectedCandidate.length();
                }
            }
        }else {
        	if(mPredictSendItem) {
        		showCandidates(selectedIndex, false);
        	}
        }
    }

    /**
     * The shorter overloads fill in updateOnEdit false, predictEnabled true and selAll 0 where not
     * given, so most calls auto-select the first entry.
     */
    public void setCandidateData(List<String> candidateList,
                                 boolean isSubString, int selAll, boolean predictEnabled) {
        setCandidateData(candidateList, isSubString, selAll, predictEnabled,
                false);
    }

    public void setCandidateData(List<String> candidateList,
                                 boolean isSubString, int selAll) {
        setCandidateData(candidateList, isSubString, selAll, true);
    }

    public void setCandidateData(List<String> candidateList,
                                 boolean isSubString, boolean predictEnabled) {
        setCandidateData(candidateList, isSubString, 0, predictEnabled);
    }

    public void setCandidateData(List<String> candidateList,
            boolean isSubString) {
        setCandidateData(candidateList, isSubString, 0, true);
    }

    public void setCandidateListener(CandidateListener candidateListener) {
        this.candidateListener = candidateListener;
    }
}

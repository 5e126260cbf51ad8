/*
 * Shows up to five candidate strings as a row of buttons in a popup placed next to a protected
 * rectangle inside the anchor view. load fills the buttons and measures the row with unspecified
 * specs to size the popup. It then computes offsets below the rectangle, moved above it or to the
 * left when the row would leave the view. show displays or moves the popup with those offsets, so
 * load must run first. A click on a button passes the matching candidate string to the
 * OnSelectedLinstener.
 */
package com.elnovex.widget.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.elnovex.widget.ui.shape.resource.ResourceManager;

public class CandidateCharEditor extends PopupWindow {

    private final CandidateCharView candidateView;
    
    private int offsetX;
    
    private int offsetY;
    
    private View anchorView;

    public CandidateCharEditor(View anchorView) {
        super(anchorView.getContext());
        setBackgroundDrawable(null);
        this.anchorView = anchorView;
        candidateView = new CandidateCharView(anchorView.getContext());
        setContentView(candidateView);
    }
    
    /**
     * Example: with left 700, top 100 and bottom 150, a 200x80 row in an 800x200 view gives
     * offsetY 100-80=20, because 150+80 exceeds 200. It also gives offsetX 700+(800-200-700)=600,
     * so the row ends at the right edge.
     */
    public void load(String[] candidates, RectF protectedRect, float viewHeight, float viewWidth){
        offsetX = (int)protectedRect.left;
        offsetY = (int) protectedRect.bottom;
        CandidateCharView.setCandidates(candidateView, candidates);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        candidateView.measure(widthMeasureSpec, heightMeasureSpec);
        int bgWidth = candidateView.getMeasuredWidth();
        int bgHeight = candidateView.getMeasuredHeight();
        setWidth(bgWidth);
        setHeight(bgHeight);
        if (protectedRect.bottom + bgHeight> viewHeight) {
            offsetY = (int) (protectedRect.top -  bgHeight);
        }
        
        if (protectedRect.left + bgWidth > viewWidth) {
            offsetX += (viewWidth - bgWidth- protectedRect.left);
        }
    }

    /**
     * showAsDropDown measures offsets from the anchor's bottom-left corner, so subtracting the
     * anchor height makes offsetY count from its top; update with -1 width and height keeps the
     * current size.
     */
    public void show() {
        if (isShowing()) {
            update(offsetX, offsetY - anchorView.getHeight(), -1, -1);
        } else {
            showAsDropDown(anchorView, offsetX, offsetY - anchorView.getHeight());
        }
    }

    public void setOnSelectedLinstener(OnSelectedLinstener listener) {
        candidateView.setOnSelectedLinstener(listener);
    }

    public interface OnSelectedLinstener {
        void onCandidateSelected(String candidate);
    }

    public static class CandidateCharView extends LinearLayout implements View.OnClickListener {
        /** Max number of candidate */
        private static final int MAX_CANDIDATES = 5;
        
        private static final float TEXT_SIZE = 20f;
        
        private static final float MIDDLE_BUTTON_WIDTH = 50f;
        
        private static final int BUTTON_PADDING = 14;
        
        /** The candidate strings. */
        private String[] candidates = null;

        public Button[] buttons = new Button[MAX_CANDIDATES];

        public Drawable[] backgrounds = new Drawable[MAX_CANDIDATES];

        /** Callback for the selected character. */
        private OnSelectedLinstener listener = null;

        public CandidateCharView(Context context) {
            super(context);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < MAX_CANDIDATES; i++) {
                Button button = new Button(context);
                // The id equals the button's index, which onClick uses to look up the candidate
                // string.
                button.setId(i);
                button.setTextSize(TEXT_SIZE);
                addView(button, param);
                button.setOnClickListener(this);
                buttons[i] = button;
            }
        }

        public static void setCandidates(CandidateCharView candidateCharView, String[] candidates) {
            candidateCharView.applyCandidates(candidates);
        }

        /**
         * @param listener the OnSelectedLinstener to set
         */
        public void setOnSelectedLinstener(OnSelectedLinstener listener) {
            this.listener = listener;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onClick(View v) {
            if (listener != null) {
                int id = v.getId();
                // Only buttons 0 to length-1 are visible after applyCandidates, and invisible
                // views receive no clicks, so the id stays inside the candidates array.
                String character = candidates[id];
                listener.onCandidateSelected(character);
            }
        }

        /**
         * Apply the candidates stuff.
         * 
         * @param candidates The specified candidates
         */
        private void applyCandidates(String[] candidates) {
            // More than five candidates are cut down to the first five.
            int length = candidates.length;

            // Ensure the max number of candidates
            if (length > MAX_CANDIDATES) {
                length = MAX_CANDIDATES;
            }

            // Widths, backgrounds and visibility are rebuilt only when the count changes;
            // otherwise only the texts below are refreshed. Example: three candidates give left,
            // middle and right backgrounds, 64, 50 and 64 wide, and hide buttons 3 and 4. A single
            // candidate takes the left style because i == 0 is tested first.
            if (this.candidates == null || this.candidates.length != length) {
                this.candidates = new String[length];

                ResourceManager resManager = ResourceManager.getDefault();
                int i = 0;
                while (i < length) {
                    if (i == 0) {
                        buttons[i].setWidth(64);
                        backgrounds[i] = resManager
                                .getDrawable("eben_candidate_button_left");
                    } else if (i == length - 1) {
                        buttons[i].setWidth(64);
                        backgrounds[i] = resManager
                                .getDrawable("eben_candidate_button_right");
                    } else {
                        buttons[i].setWidth((int) MIDDLE_BUTTON_WIDTH);
                        backgrounds[i] = resManager
                                .getDrawable("eben_candidate_button_middle");
                    }
                    buttons[i].setBackgroundDrawable(backgrounds[i]);
                    buttons[i].setTextColor(Color.WHITE);
                    buttons[i].setVisibility(View.VISIBLE);

                    i++;
                }

                for (; i<MAX_CANDIDATES; i++) {
                    buttons[i].setVisibility(View.INVISIBLE);
                }
            }

            // Copies the strings, so later changes to the caller's array do not change what
            // onClick reports.
            for (int i = 0; i < length; i++) {
                this.candidates[i] = candidates[i];
                buttons[i].setText(candidates[i]);
            }
        }
    }
}

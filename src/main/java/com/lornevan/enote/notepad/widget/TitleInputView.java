package com.lornevan.enote.notepad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lornevan.enote.notepad.R;
import com.lornevan.enote.notepad.logic.model.PageModel;

/**
 * The page title editor shown over the page: a text field with cancel and finish buttons. Finishing
 * hands the new title to the TitleChangeNotify; hiding it with the notify flag set does the same.
 */
public class TitleInputView extends LinearLayout {

    public interface TitleChangeNotify {
        void titleChanged(String newTitle);
    }

    private final EditText mTitleText;
    private TitleChangeNotify mTitleChangeNotify;
    private boolean mNotifyTitleChange;

    public TitleInputView(Context context) {
        this(context, null);
    }

    public TitleInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mTitleText = new EditText(context);
        mTitleText.setSingleLine(true);
        addView(mTitleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button cancel = new Button(context);
        cancel.setId(R.id.title_cancel);
        cancel.setText(android.R.string.cancel);
        addView(cancel);
        Button finish = new Button(context);
        finish.setId(R.id.title_finish);
        finish.setText(android.R.string.ok);
        addView(finish);
    }

    public void setTitleChangeNotify(TitleChangeNotify notify) {
        mTitleChangeNotify = notify;
    }

    /** Whether the typed title is handed on when the view is hidden next. */
    public void setNotifyTitleChange(boolean notify) {
        mNotifyTitleChange = notify;
    }

    /** Hands the typed title on when it differs from the current page's title. */
    public void saveTitle() {
        String title = mTitleText.getText().toString().trim();
        String current = PageModel.curentPageInfo() == null ? null : PageModel.curentPageInfo().getPageTitle();
        if (mTitleChangeNotify != null && !title.equals(current == null ? "" : current)) {
            mTitleChangeNotify.titleChanged(title);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE && getVisibility() != VISIBLE) {
            String current = PageModel.curentPageInfo() == null ? null : PageModel.curentPageInfo().getPageTitle();
            mTitleText.setText(current == null ? "" : current);
            mTitleText.setSelection(mTitleText.getText().length());
        } else if (visibility != VISIBLE && getVisibility() == VISIBLE && mNotifyTitleChange) {
            mNotifyTitleChange = false;
            saveTitle();
        }
        super.setVisibility(visibility);
    }
}

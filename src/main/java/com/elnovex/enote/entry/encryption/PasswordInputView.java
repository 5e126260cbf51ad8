/*
 * Builds a password-entry panel from the dialog_input_password layout, with three password fields
 * (main, copy and validate), each with its own label and tip row, plus OK and Cancel buttons and a
 * keyboard panel. The constructor runs init, which binds the views, applies the full or
 * split-screen arrangement chosen by EnoteEncrypt.isSplitScreen, sets the title and wires the
 * listeners. Every OK button and every Cancel button ends in the abstract doOKButtonJob or
 * doCancelButtonJob, which subclasses implement. Each field is capped at 32 characters, and
 * mTextHandler clears the overflow error two seconds later. Subclasses use the helpers to read
 * whichever field is visible, check that a length is between 6 and 32, and test a password against
 * a file.
 */
package com.elnovex.enote.entry.encryption;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnovex.enote.shared.R;
import com.elnovex.enote.utils.ScreenUtils;
import com.elnovex.epen.Libraries;

import java.io.File;

public abstract class PasswordInputView extends RelativeLayout {
    private static final String TAG = "PasswordInputView";

    /**
     * The text watchers cut input back to this many characters, and validatePwdLength rejects
     * anything longer.
     */
    private final int PASSWORD_MAX_LENGTH = 32;
    private final int PASSWORD_MIN_LENGTH = 6;

    public RelativeLayout mPwdInputNumAndTipsView;
    public RelativeLayout mPwdInputNumAndTipsValidateView;
    public RelativeLayout mPwdInputNumAndTipsCopyView;

    public TextView mPwdLabelView;
    public TextView mPwdLabelValidateView;
    public TextView mPwdLabelCopyView;
    public TextView mPwdInputTipsView;
    public TextView mPwdInputTipsValidateView;
    public TextView mTitleTextView;

    public EditText mEditText;
    public EditText mValidateEditText;
    public EditText mCopyEditText;

    public Button mOKButton;
    public Button mOKButtonCopy;
    public Button mOKButtonValidate;
    public Button mCancelButton;
    public Button mOKButtonValidateSplit;
    public Button mCancelButtonSplit;

    public RelativeLayout keyboardPanel;
    public RelativeLayout rlInputPwd;
    public RelativeLayout llSplitSelect;

    /**
     * Message codes for mTextHandler; each one clears the error shown on one of the three fields.
     */
    public final int MSG_REMOVE_TEXT_ERROR = 1;
    public final int MSG_REMOVE_COPY_TEXT_ERROR = 2;
    public final int MSG_REMOVE_VALIDATE_TEXT_ERROR = 3;
    /**
     * Delay in milliseconds before a field's error is cleared.
     */
    public final long MSG_REMOVE_DELAY_TIME = 2000;

    /**
     * The fields are looked up again by these ids, and the ids are compared with the result of
     * getVisiblePwdId.
     */
    public int mPwdId = R.id.pwd_edit_text;
    public int mPwdValidateId = R.id.pwd_edit_text_validate;
    public int mPwdCopyId = R.id.pwd_edit_text_copy;

    public Context mContext;
    
    private KeyboardView keyboardView = null;

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
        // This runs after init, so all views are already inflated and wired when it is called.
        Libraries.install(context);
    }

    public void init(Context context) {
        // The layout is inflated with this view as its root, so the findViewById calls below find
        // its children.
        LayoutInflater.from(context).inflate(R.layout.dialog_input_password,this);
        mPwdInputNumAndTipsView = (RelativeLayout) findViewById(R.id.pwd_input_num_and_tips);
        mPwdInputNumAndTipsValidateView = (RelativeLayout) findViewById(R.id.pwd_input_num_and_tips_validate);
        mPwdInputNumAndTipsCopyView = (RelativeLayout) findViewById(R.id.pwd_input_num_and_tips_copy);
        mEditText = (EditText) findViewById(mPwdId);
        mValidateEditText = (EditText) findViewById(mPwdValidateId);
        mCopyEditText = (EditText) findViewById(mPwdCopyId);
        mPwdLabelView = (TextView) findViewById(R.id.pwd_label);
        mPwdLabelValidateView = (TextView) findViewById(R.id.pwd_label_validate);
        mPwdLabelCopyView = (TextView) findViewById(R.id.pwd_label_copy);
        mTitleTextView = (TextView) findViewById(R.id.pwd_title);
        mPwdInputTipsView = (TextView) findViewById(R.id.pwd_input_tips);
        mPwdInputTipsValidateView = (TextView) findViewById(R.id.pwd_input_tips_validate);
        mOKButton = (Button)findViewById(R.id.ok_button);
        mOKButtonValidate = (Button)findViewById(R.id.ok_button_validate);
        mOKButtonCopy = (Button)findViewById(R.id.ok_button_copy);
        mCancelButton = (Button)findViewById(R.id.cancel_button);
        keyboardPanel = (RelativeLayout) findViewById(R.id.keyboard_panel);
        rlInputPwd = (RelativeLayout) findViewById(R.id.rl_input_pwd);
        llSplitSelect = (RelativeLayout) findViewById(R.id.ll_split_select);


        mOKButtonValidateSplit = (Button) findViewById(R.id.ok_button_validate_split);
        mCancelButtonSplit = (Button) findViewById(R.id.cancel_button_cancel_split);

        // updateScreen reads the layout params of rlInputPwd and the three edit texts, so it has
        // to run after they are bound above. setListeners runs last, once every button exists.
        updateScreen();
        setTitle(R.string.label_encryption);
        disableInputMethod(mPwdId);
        disableInputMethod(mPwdValidateId);
        disableInputMethod(mPwdCopyId);
        // The KeyboardInputView is given this view and the context; no reference to it is kept
        // here.
        new KeyboardInputView(mContext, this);
        setListeners();
    }

    public void updateScreen (){

        Log.i(TAG, "updateScreen: " + EnoteEncrypt.isSplitScreen);
        // The new sizes are written into the existing LayoutParams objects; they are not passed
        // back through setLayoutParams.
        LayoutParams rimLayoutParams = (LayoutParams) rlInputPwd.getLayoutParams();
        LayoutParams rimLayoutParams1 = (LayoutParams) mEditText.getLayoutParams();
        LayoutParams rimLayoutParams2 = (LayoutParams) mValidateEditText.getLayoutParams();
        LayoutParams rimLayoutParams3 = (LayoutParams) mCopyEditText.getLayoutParams();

        keyboardPanel = (RelativeLayout) findViewById(R.id.keyboard_panel);
        keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
        rlInputPwd = (RelativeLayout) findViewById(R.id.rl_input_pwd);
        llSplitSelect = (RelativeLayout) findViewById(R.id.ll_split_select);
        mEditText = (EditText) findViewById(mPwdId);
        mValidateEditText = (EditText) findViewById(mPwdValidateId);
        mCopyEditText = (EditText) findViewById(mPwdCopyId);
        // In split screen the keyboard, Cancel and the three per-field OK buttons are hidden, and
        // llSplitSelect, which holds the split OK and Cancel buttons, is shown. The input area
        // becomes 587 tall and each field 1030 wide. Otherwise the area is 1268 tall and each
        // field 860 wide.
        if (EnoteEncrypt.isSplitScreen) {
            keyboardPanel.setVisibility(GONE);
            keyboardView.setVisibility(GONE);
            mCancelButton.setVisibility(GONE);
            mOKButtonCopy.setVisibility(GONE);
            mOKButtonValidate.setVisibility(GONE);
            mOKButton.setVisibility(GONE);
            llSplitSelect.setVisibility(VISIBLE);

            rimLayoutParams.height = 587;
            rimLayoutParams1.width = 1030;
            rimLayoutParams2.width = 1030;
            rimLayoutParams3.width = 1030;

        } else {
            keyboardPanel.setVisibility(VISIBLE);
            keyboardView.setVisibility(VISIBLE);
            mCancelButton.setVisibility(VISIBLE);
            mOKButtonCopy.setVisibility(VISIBLE);
            mOKButtonValidate.setVisibility(VISIBLE);
            mOKButton.setVisibility(VISIBLE);
            llSplitSelect.setVisibility(GONE);
            rimLayoutParams.height = 1268;
            rimLayoutParams1.width = 860;
            rimLayoutParams2.width = 860;
            rimLayoutParams3.width = 860;
        }

    }
    /**
     * Only changes sizes in split screen, choosing by ScreenUtils.SCREEN_STATUS. Status 4 gives
     * 190-wide buttons and 683-wide rows, status 5 gives 380 and 934, and any other status gives
     * 380 and 1100. Outside split screen nothing is changed.
     */
    public void updateButtons(){

        LayoutParams rimLayoutParams = (LayoutParams) mOKButtonValidateSplit.getLayoutParams();
        LayoutParams rimLayoutParams1 = (LayoutParams) mCancelButtonSplit.getLayoutParams();
        // The tip rows' params are cast to LinearLayout.LayoutParams, so the layout must place
        // these rows inside a LinearLayout, or the cast fails.
        LinearLayout.LayoutParams rimLayoutParams2 = (LinearLayout.LayoutParams) mPwdInputNumAndTipsView.getLayoutParams();
        LinearLayout.LayoutParams rimLayoutParams3 = (LinearLayout.LayoutParams) mPwdInputNumAndTipsValidateView.getLayoutParams();
        LinearLayout.LayoutParams rimLayoutParams4 = (LinearLayout.LayoutParams) mPwdInputNumAndTipsCopyView.getLayoutParams();

        mPwdInputNumAndTipsView = (RelativeLayout) findViewById(R.id.pwd_input_num_and_tips);
        mPwdInputNumAndTipsValidateView = (RelativeLayout) findViewById(R.id.pwd_input_num_and_tips_validate);
        mPwdInputNumAndTipsCopyView = (RelativeLayout) findViewById(R.id.pwd_input_num_and_tips_copy);

        Log.d(TAG, "updateButtons: isSplitScreen " + EnoteEncrypt.isSplitScreen);
        if (EnoteEncrypt.isSplitScreen){
            if (ScreenUtils.SCREEN_STATUS == 4){
                rimLayoutParams.width = 190;
                rimLayoutParams1.width = 190;
                rimLayoutParams2.width = 683;
                rimLayoutParams3.width = 683;
                rimLayoutParams4.width = 683;
            }else if (ScreenUtils.SCREEN_STATUS == 5){
                rimLayoutParams.width = 380;
                rimLayoutParams1.width = 380;
                rimLayoutParams2.width = 934;
                rimLayoutParams3.width = 934;
                rimLayoutParams4.width = 934;
            }else {
                rimLayoutParams.width = 380;
                rimLayoutParams1.width = 380;
                rimLayoutParams2.width = 1100;
                rimLayoutParams3.width = 1100;
                rimLayoutParams4.width = 1100;
            }
        }

    }


    /**
     * The four OK buttons share one listener, and so do the two Cancel buttons. Subclasses
     * therefore handle every press in one place and use getVisiblePwdId to find out which field is
     * active.
     */
    private void setListeners() {
        mOKButton.setOnClickListener(okClickListener);
        mOKButtonValidate.setOnClickListener(okClickListener);
        mOKButtonCopy.setOnClickListener(okClickListener);
        mCancelButton.setOnClickListener(cancelClickListener);

        mOKButtonValidateSplit.setOnClickListener(okClickListener);
        mCancelButtonSplit.setOnClickListener(cancelClickListener);

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: pasting 40 characters gives delete(32, 40), which leaves the first 32.
                // The nested afterTextChanged calls caused by delete and setText then see only 32
                // characters and do nothing. The cursor is moved to the end of the trimmed text.
                if (s.toString().length() > PASSWORD_MAX_LENGTH) {
                    s.delete(PASSWORD_MAX_LENGTH, s.toString().length());
                    mEditText.setText(s);
                    mEditText.setSelection(mEditText.getText().length());
                    mEditText.setError(mContext.getString(R.string.password_length_more_max));
                    // If the cap is hit again, another message is queued; each message only clears
                    // the error, so duplicates do no harm.
                    mTextHandler.sendEmptyMessageDelayed(MSG_REMOVE_TEXT_ERROR, MSG_REMOVE_DELAY_TIME);
                }
            }
        });
        mCopyEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > PASSWORD_MAX_LENGTH) {
                    s.delete(PASSWORD_MAX_LENGTH, s.toString().length());
                    mCopyEditText.setText(s);
                    mCopyEditText.setSelection(mCopyEditText.getText().length());
                    mCopyEditText.setError(mContext.getString(R.string.password_length_more_max));
                    // Same cap as the main field, but the copy field's own message code is used so
                    // that only its error is cleared.
                    mTextHandler.sendEmptyMessageDelayed(MSG_REMOVE_COPY_TEXT_ERROR, MSG_REMOVE_DELAY_TIME);
                }
            }
        });
        mValidateEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > PASSWORD_MAX_LENGTH) {
                    s.delete(PASSWORD_MAX_LENGTH, s.toString().length());
                    mValidateEditText.setText(s);
                    mValidateEditText.setSelection(mValidateEditText.getText().length());
                    mValidateEditText.setError(mContext.getString(R.string.password_length_more_max));
                    // Same cap again, with the validate field's message code.
                    mTextHandler.sendEmptyMessageDelayed(MSG_REMOVE_VALIDATE_TEXT_ERROR, MSG_REMOVE_DELAY_TIME);
                }
            }
        });
    }

    /**
     * A Handler built without a Looper is bound to the thread that constructs this view, which is
     * the UI thread during normal inflation.
     */
    public Handler mTextHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_REMOVE_TEXT_ERROR:
                // Each case checks for null before clearing, because a message can arrive two
                // seconds after it was queued.
                if (mEditText != null) {
                    mEditText.setError(null);
                }
                break;
            case MSG_REMOVE_COPY_TEXT_ERROR:
                if (mCopyEditText != null) {
                    mCopyEditText.setError(null);
                }
                break;
            case MSG_REMOVE_VALIDATE_TEXT_ERROR:
                if (mValidateEditText != null) {
                    mValidateEditText.setError(null);
                }
                break;
            }
        }

    };

    private OnClickListener okClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The entered value is read here only so its length can be logged, never the text
            // itself; doOKButtonJob does the real work.
            String tempPwd = getInputValue(getVisiblePwdId());
            Log.i(TAG, "tempPwd length = " + (tempPwd == null ? 0 : tempPwd.length()));
            doOKButtonJob();
        }
    };

    public abstract void doOKButtonJob();

    private OnClickListener cancelClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            doCancelButtonJob();
        }

    };

    public abstract void doCancelButtonJob();

    public int[] getNumericKeyIds() {
        return null;
    }

    public void disableInputMethod(int editTextId) {
        EditText edit = (EditText) findViewById(editTextId);
    }
    
    /**
     * Returns null when no view has that id. For example, the -1 from getVisiblePwdId makes
     * findViewById return null.
     */
    public String getInputValue(int editTextId) {
        EditText edit = ((EditText) findViewById(editTextId));
        if (edit != null) {
            return edit.getText().toString();
        }
       return null;
    }

    public void clearInputValue(int editTextId) {
        // Unlike getInputValue there is no null check, so the id must belong to a field in this
        // layout. Empty fields are left alone, so their text watchers are not triggered.
        EditText edit = (EditText) findViewById(editTextId);
        if (edit.getText().length() > 0) {
            edit.setText("");
        }
    }

    /**
     * Checks the rows in a fixed order (main, then copy, then validate), and the first visible row
     * wins. Returns -1 if none of them is visible.
     */
    public int getVisiblePwdId() {
        int visibleId = -1;
        if (mPwdInputNumAndTipsView.getVisibility() == View.VISIBLE) {
            visibleId = mPwdId;
        } else if (mPwdInputNumAndTipsCopyView.getVisibility() == View.VISIBLE) {
            visibleId = mPwdCopyId;
        } else if (mPwdInputNumAndTipsValidateView.getVisibility() == View.VISIBLE) {
            visibleId = mPwdValidateId;
        }
        return visibleId;
    }

    public int getPwdCopyIds(){
        return mPwdCopyId;
    }

    public int getPwdIds(){
        return mPwdId;
    }

    public int getPwdValidateIds(){
        return mPwdValidateId;
    }

    /**
     * Verify the password given is correct
     * 
     */
    public boolean validatePassword(String password, String folderPath, int mCategory) {
        File file = null;
        boolean result = false;
        // A null path or an empty password returns false without touching the file system.
        if (folderPath != null && !TextUtils.isEmpty(password)) {
            // category 1: the path may be a folder, validate against its first page
            if (mCategory == 1) {
                file = new File(folderPath);
                // For category 1, a directory is replaced by the file that
                // NoteEncrypteVerify.getFirstPage returns. A plain file path, or any other
                // category, is passed to EncryptionHelper.validate as it is.
                if (file.isDirectory()) {
                    file = NoteEncrypteVerify.getFirstPage(folderPath);
                }
            } else {
                file = new File(folderPath);
            }
            result = EncryptionHelper.validate(file, password);
        }
        return result;
    }

    public void setTitle(int labelId) {
        mTitleTextView.setText(labelId);
    }

    /**
     * Covers the split-screen OK button as well as the three per-field ones.
     */
    public void setOKButtonsClickable(boolean clickable) {
        mOKButton.setClickable(clickable);
        mOKButtonValidate.setClickable(clickable);
        mOKButtonCopy.setClickable(clickable);
        mOKButtonValidateSplit.setClickable(clickable);
    }

    /**
     * Returns null when the length is between 6 and 32 inclusive; otherwise it returns the message
     * to show. Example: "" gives encryption_tips, "abc" gives password_length_less_min, and 33
     * characters give password_length_more_max.
     */
    public String validatePwdLength(String password) {
        String mStrValidatePassword = null;
        if (TextUtils.isEmpty(password)) {
            mStrValidatePassword = mContext.getString(R.string.encryption_tips);
        } else if (password.length() < PASSWORD_MIN_LENGTH) {
            mStrValidatePassword = mContext.getString(R.string.password_length_less_min);
        } else if (password.length() > PASSWORD_MAX_LENGTH) {
            mStrValidatePassword = mContext.getString(R.string.password_length_more_max);
        }
        return mStrValidatePassword;
    }
    
}

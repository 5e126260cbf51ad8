/*
 * Checks an entered password for the two dialog types set by initElement, "dialog_of_validate" and
 * "dialog_of_decryption", against the path and category it was given. An OK press first checks the
 * length, then checks the password against the file. A correct password either sends it back to
 * the host Activity, which finishes after 100 ms, or hides this view and starts an
 * EncryptionProgress to decrypt. A wrong password clears the field and shows a hint after 100 ms
 * through mHandler. Cancel finishes the Activity with result code 11.
 */
package com.elnovex.enote.entry.encryption;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.elnovex.enote.shared.R;

public class VerifyPasswordView extends PasswordInputView {
    private static final String TAG = "VerifyPasswordView";
    
    public static final String CANCEL_PWD = "cancel_pwd";
    
    private Activity mActivity;
    private int mCategory;

    private String mDialogType;
    
    private String mPath;
    private EncryptionProgress mEncryptionProgress;
    private final int MSG_DELAY_CLEAR_PASSWORD = 10;
    private final int MSG_DELAY_EXIT_DIALOG = 11;
    private final long MSG_DELAY_TIME = 100;

    public VerifyPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before any button press, because the correct-password paths use mActivity
     * without a null check. The wallpaper check matches the type exactly, while the title checks
     * ignore case. Any other type keeps the base title.
     */
    public void initElement(String categoryId, String folderPath,int category,Activity activity) {
        mDialogType = categoryId;
        mPath = folderPath;
        mCategory = category;
        mActivity = activity;
        if ("dialog_of_validate".equals(categoryId)) {
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER, WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        }
        if ("dialog_of_validate".equalsIgnoreCase(mDialogType)) {
            setTitle(R.string.dialog_validate);
            mPwdLabelView.setText(R.string.book_input_password_label_6num);
        } else if ("dialog_of_decryption".equalsIgnoreCase(mDialogType)) {
            setTitle(R.string.label_decryption);
            mPwdLabelView.setText(R.string.book_input_old_password);
        }
    }

    @Override
    public void doOKButtonJob() {
        int currentVisiblePwdId = getVisiblePwdId();
        String tempPwd = getInputValue(currentVisiblePwdId);
        String validatePwdLength = validatePwdLength(tempPwd);
        if (!TextUtils.isEmpty(validatePwdLength)) {
            // The length error goes on the visible field and is cleared after
            // MSG_REMOVE_DELAY_TIME using that field's message code. The method then returns
            // without checking the password itself.
            EditText mEditText = (EditText) findViewById(currentVisiblePwdId);
            if (mEditText != null) {
                mEditText.setError(validatePwdLength);
                int removeFlag = -1;
                if (currentVisiblePwdId == mPwdId) {
                    removeFlag = MSG_REMOVE_TEXT_ERROR;
                } else if (currentVisiblePwdId == mPwdCopyId) {
                    removeFlag = MSG_REMOVE_COPY_TEXT_ERROR;
                } else if (currentVisiblePwdId == mPwdValidateId) {
                    removeFlag = MSG_REMOVE_VALIDATE_TEXT_ERROR;
                }
                mTextHandler.sendEmptyMessageDelayed(removeFlag, MSG_REMOVE_DELAY_TIME);
            }
            return;
        }
        boolean result = validatePassword(tempPwd, mPath, mCategory);
        if (result) {
            doJobOfRightPwd(mDialogType, tempPwd);
        } else {
            // The wrong-password handling is deferred by MSG_DELAY_TIME (100 ms) through mHandler.
            mHandler.sendEmptyMessageDelayed(MSG_DELAY_CLEAR_PASSWORD, MSG_DELAY_TIME);
        }
    }
    
    
    /**
     * Clears whichever field is visible, but the error hint always goes into mPwdInputTipsView.
     */
    private void doJobOfWrongPwd() {
        int currentVisiblePwdId = getVisiblePwdId();
        clearInputValue(currentVisiblePwdId);
        mPwdInputTipsView.setVisibility(View.VISIBLE);
        mPwdInputTipsView.setText(R.string.book_verify_password_hint_error);
    }
    
    private void doJobOfRightPwd(String categoryId, String tempPwd) {
        // For validate dialogs, the password goes back in the "password" extra with RESULT_OK, and
        // the Activity finishes after 100 ms. Types other than the two handled here do nothing.
        if ("dialog_of_validate".equalsIgnoreCase(categoryId)) {
            Log.d(TAG, "validate finish and exitDialog");
            Intent intent  = new Intent();
            intent.putExtra("password", tempPwd);
            mActivity.setResult(Activity.RESULT_OK, intent);
            mHandler.sendEmptyMessageDelayed(MSG_DELAY_EXIT_DIALOG, MSG_DELAY_TIME);
        } else if ("dialog_of_decryption".equalsIgnoreCase(categoryId)) {
            decryption(tempPwd);

        }
    }
    
    private void decryption(String tempPwd) {
        // The panel is hidden before EncryptionProgress is shown with this dialog type, password,
        // path and category.
        setVisibility(View.INVISIBLE);
        mEncryptionProgress = new EncryptionProgress(mContext, mActivity, mDialogType, tempPwd, null, mPath, mCategory);
        mEncryptionProgress.show();
    }

    public void cancelDecryption(){
        if (mEncryptionProgress != null) {
            mEncryptionProgress.doCancelButtonJob();
        }
    }

    /**
     * False until decryption has started; after that, true while the progress is running or being
     * canceled.
     */
    public boolean getIsEncrypting(){
        return mEncryptionProgress != null && (mEncryptionProgress.getIsProgressing() || mEncryptionProgress.getIsCanceling());
    }

    @Override
    public void doCancelButtonJob() {
        if (mActivity != null) {
            // Result code 11 with an Intent whose action is CANCEL_PWD. If initElement was never
            // called, nothing happens.
            mActivity.setResult(11, new Intent(CANCEL_PWD));
            mActivity.finish();
        }
    }
    
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_DELAY_CLEAR_PASSWORD:
                doJobOfWrongPwd();
                break;
            case MSG_DELAY_EXIT_DIALOG:               
                // The panel is hidden before the Activity finishes.
                setVisibility(View.INVISIBLE);
                if (mActivity != null) {
                    mActivity.finish();
                }
                break;
            }
        }
    };

    public void cancelButtonJob(){
        doCancelButtonJob();
    }
    
}

/*
 * Hosts one of two password views for a single note file: EncryptionView for setting or changing a
 * password, and VerifyPasswordView for decryption or validation. The choice comes from the
 * launching intent's action, and the extras supply the file path and category. onResume rebuilds
 * both views from the intent, then refreshes their buttons and screen layout for split-screen
 * state; onConfigurationChanged repeats only the layout refresh. onPause cancels the running
 * operation through the visible view and closes the activity unless it is in multi-window mode or
 * an operation was still running.
 */
package com.elnovex.enote.entry.encryption;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.elnovex.enote.shared.R;
import com.elnovex.enote.utils.ScreenUtils;

public class EnoteEncrypt extends Activity {

	private static final String TAG = "EnoteEncrypt";
	private EncryptionView mEncryptionView;// 加密View
	private VerifyPasswordView mVerifyPasswordView;// 验证密码View

	/**
	 * Holds one of four type keys set by initView, or null when the intent action matches none of
	 * them.
	 */
	private String mDialogType = null;

	/**
	 * Holds the visible view's in-progress flag, read in cancelProgress just before that view
	 * cancels. onPause uses it to keep the activity open.
	 */
	private boolean mIsEncrypting;

	/**
	 * Static, so it can be read without an activity instance. It is true only on API 24+ in
	 * multi-window mode with ScreenUtils.HorizontalOrVertical nonzero, and is recomputed on
	 * create, on multi-window change and on every layout refresh.
	 */
	public static boolean isSplitScreen = false;

	public void onCreate(Bundle mSavedInstanceState) {
		super.onCreate(mSavedInstanceState);
		isSplitScreen = false;
		// isInMultiWindowMode exists only from API 24, so on older devices the flag stays false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Log.i(TAG, "EnoteEncrypt onCreate ======== "+isInMultiWindowMode());
			if (isInMultiWindowMode() && ScreenUtils.HorizontalOrVertical != 0) {
				isSplitScreen = true;
			} else {
				isSplitScreen = false;
			}
		}

		setContentView(R.layout.encryption_main);
		Log.i(TAG, "EnoteEncrypt onCreate ======== ");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i(TAG, "EnoteEncrypt onPause ======== ");
		
		setResult(1);
        // Runs before the finish check below, so mIsEncrypting reflects the state at this pause.
        cancelProgress(mDialogType);
        Log.i(TAG, "EnoteEncrypt onPause："+mIsEncrypting);
		if (mEncryptionView != null)
			mEncryptionView.hideKeyBoard();
		
		// In multi-window mode a pause does not close the activity.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
			if(isInMultiWindowMode())
				return;
		}
		// The activity closes on pause only if no encryption or decryption was running.
		if(!mIsEncrypting)
			finish();
	}
	
    @Override
    public void onBackPressed() {
        // Cancels the verify view's pending button job before the default back handling closes the
        // activity.
        if (mVerifyPasswordView != null)
            mVerifyPasswordView.cancelButtonJob();
        super.onBackPressed();
    }

	@Override
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
		super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
		if (isInMultiWindowMode()) {
			if (ScreenUtils.HorizontalOrVertical != 0) {
				// In a nonzero split-screen orientation the activity closes itself only when
				// running under this package name, but the flag is still set.
				if("com.elnovex.enote.entry".equals(getPackageName()))
					finish();
				isSplitScreen = true;
			} else {
				isSplitScreen = false;
			}
		} else {
			isSplitScreen = false;
		}
		Log.i(TAG, "onMultiWindowModeChanged: " + isSplitScreen);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d(TAG, "onConfigurationChanged: ");
		splitScreenUIStatus();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the intent is re-read and both views are reinitialised each
		// time the activity returns to the foreground.
		initView();
		Log.i(TAG, "onResume: ");
		splitScreenUIStatus();
	}

	/**
	 * 分屏status
	 * 
	 */
	private void splitScreenUIStatus() {
		// This runs before ScreenUtils.HorizontalOrVertical is read below.
		ScreenUtils.splitScreenStatus(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			if (isInMultiWindowMode() && ScreenUtils.HorizontalOrVertical != 0) {
				isSplitScreen = true;
			} else {
				isSplitScreen = false;
			}
		}
		// The views are null until buildDialog has run with a non-null path.
		if (mVerifyPasswordView != null) {
			mVerifyPasswordView.updateButtons();
			mVerifyPasswordView.updateScreen();
		}
		if (mEncryptionView != null) {
			mEncryptionView.updateButtons();
			mEncryptionView.updateScreen();
		}
	}

	private void initView() {
		Intent intent = getIntent();
		if (intent != null) {
		    String action = intent.getAction();
			// Reset so that an unmatched action leaves null; buildDialog then treats it as an
			// error type and finishes.
			mDialogType = null;
			// Matching ignores case, and four different VALIDATE action strings all map to the
			// validate type.
			if ("com.elnovex.enote.action.ENCRYPTION".equalsIgnoreCase(action)) {
				mDialogType = "dialog_of_encryption";
			} else if ("com.elnovex.enote.action.VALIDATE".equalsIgnoreCase(action)
					|| "com.elnovex.enotepad.action.VALIDATE".equalsIgnoreCase(action)
					|| "com.elnovex.notewriter.action.VALIDATE".equalsIgnoreCase(action)
					|| "com.elnovex.draft.action.VALIDATE".equalsIgnoreCase(action)) {
				mDialogType = "dialog_of_validate";
			} else if ("com.elnovex.enote.action.CHANGE_PASSWORD".equalsIgnoreCase(action)) {
				mDialogType = "dialog_of_change_pwd";
			} else if ("com.elnovex.enote.action.DECRYPTION".equalsIgnoreCase(action)) {
				mDialogType = "dialog_of_decryption";
			}

			Bundle data = intent.getExtras();
			// Without extras no view is initialised, and the bare layout stays on screen.
			if (data != null) {
				String itemPath = data.getString("file_path");
				// getInt returns 0 when the key is absent.
				int category = (int) data.getInt("category");
			    Log.d(TAG,"item path = "+itemPath);
			    buildDialog(mDialogType, itemPath, category);
			}
		}
	}

	private void buildDialog(String dialogType, String itemPath, int categroy) {
		// A null path returns before the views are looked up, so they stay unset on a first run.
		if (itemPath == null) {
		    Log.d(TAG,"buildDialog and path is null");
			return;
		}
		mEncryptionView = (EncryptionView) findViewById(R.id.encryptionView);
		// Both views receive the same data whatever the type; only their visibility differs below.
		mEncryptionView.initElement(dialogType, itemPath, categroy, EnoteEncrypt.this);
		mVerifyPasswordView = (VerifyPasswordView) findViewById(R.id.verifyPasswordView);
		mVerifyPasswordView.initElement(dialogType, itemPath, categroy, EnoteEncrypt.this);
		if ("dialog_of_encryption".equalsIgnoreCase(dialogType) || "dialog_of_change_pwd".equalsIgnoreCase(dialogType)) {
			mEncryptionView.setVisibility(View.VISIBLE);
			mVerifyPasswordView.setVisibility(View.GONE);
		} else if ("dialog_of_decryption".equalsIgnoreCase(dialogType) || "dialog_of_validate".equalsIgnoreCase(dialogType)) {
			mEncryptionView.setVisibility(View.GONE);
			mVerifyPasswordView.setVisibility(View.VISIBLE);
		} else {
			// A null or unknown type ends the activity with RESULT_CANCELED.
			setResult(Activity.RESULT_CANCELED);
			Log.d(TAG,"error dialog type and finish encrypt");
			finish();
		}
	}
	
    private void cancelProgress(String type) {
        if ("dialog_of_encryption".equalsIgnoreCase(type) || "dialog_of_change_pwd".equalsIgnoreCase(type)) {
            if (mEncryptionView != null) {
                // The flag is read before cancelEncryption, so it records whether work was running
                // at the moment of pause.
                mIsEncrypting = mEncryptionView.getIsEncrypting();
                mEncryptionView.cancelEncryption();
            }
        } else if ("dialog_of_decryption".equalsIgnoreCase(type) || "dialog_of_validate".equalsIgnoreCase(type)) {
            if (mVerifyPasswordView != null) {
                mIsEncrypting = mVerifyPasswordView.getIsEncrypting();
                mVerifyPasswordView.cancelDecryption();
            }
        }
    }
}

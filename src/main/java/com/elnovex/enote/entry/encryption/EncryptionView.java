/*
 * Runs the password dialog for setting a password ("dialog_of_encryption") or changing it
 * ("dialog_of_change_pwd"). initElement must be called first: it stores the target, loads the
 * slide animations and shows the right input panel. doOKButtonJob checks the length and then asks
 * for the password twice, comparing entries through mLastInputPassword. In the change flow it
 * first checks the old password with validatePassword. A shared listener on the left and right
 * animations updates labels, clears fields and swaps panels based on mPasswordInputType. Once two
 * entries match, goToEncryption hides the view and hands the work to an EncryptionProgress.
 */
package com.elnovex.enote.entry.encryption;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.elnovex.enote.shared.R;
import com.elnovex.enote.umeng.UMengUtil;

public class EncryptionView extends PasswordInputView{
	
	/**
	 * Picks the flow and is compared case-insensitively. With any other value, OK does nothing
	 * beyond the length check.
	 */
	private String mDialogType;
	private String mFilePath;
	private int mCategory;
	private Activity mActivity;
	private EncryptionProgress mEncryptionProgress; 
	/**
	 * The three constants are the values of mPasswordInputType, which tells the animation listener
	 * which transition is running.
	 */
	private final int PASSWORD_FIRST_INPUT = 1;
	private final int PASSWORD_REFIRST_INPUT = 3;
	private final int PASSWORD_VALIDATE_INPUT = 4;
	/**
	 * Set to 1 on a first entry or a mismatch, and raised at the end of the first-entry and
	 * validate transitions.
	 */
	private int mPasswordTime;
	/**
	 * Set only once the old password validates, then passed to EncryptionProgress. It stays null
	 * in the encryption flow.
	 */
	private String mOldPassword;	
	private int mPasswordInputType;
	/**
	 * In the change flow, false until the old password is accepted. After that, OK feeds the
	 * new-password entry instead.
	 */
	private boolean mIsChangedPwd;
	/**
	 * Holds the first entry while it waits for confirmation. When empty or null, the next OK
	 * counts as a first entry.
	 */
	private String mLastInputPassword;
	
	private Animation mLeftAnimation;
	private Animation mLeftCopyAnimation;
	private Animation mRightAnimation;
	private Animation mRightCopyAnimation;
	
	private final int MSG_DELAY_CLEAR_PASSWORD = 12;
	/**
	 * The wrong-password feedback is posted 100 ms after OK.
	 */
	private final long MSG_DELAY_TIME = 100;

	public EncryptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	
	}
	
	public void initElement(String dialogType, String filePath, int category, Activity activity) {
		mDialogType = dialogType;
		mFilePath = filePath;
		mCategory = category;
		mActivity = activity;
		mIsChangedPwd = false;
		initAnimation();
		if("dialog_of_encryption".equalsIgnoreCase(mDialogType)) {
			setTitle(R.string.label_encryption);
			mPwdLabelView.setText(R.string.book_input_password_label_6num);
			mPwdInputNumAndTipsView.setVisibility(View.VISIBLE);
			mPwdInputNumAndTipsValidateView.setVisibility(View.GONE);
			mPwdInputNumAndTipsCopyView.setVisibility(View.GONE);
		}else if("dialog_of_change_pwd".equalsIgnoreCase(mDialogType)) {
			setTitle(R.string.label_change_password);
			mPwdLabelView.setText(R.string.book_input_old_password);
			mPwdInputNumAndTipsView.setVisibility(View.GONE);
			mPwdInputNumAndTipsValidateView.setVisibility(View.VISIBLE);
			mPwdInputNumAndTipsCopyView.setVisibility(View.GONE);
		}
	}
	
	private void initAnimation() {
		// Each animation loads only for a nonzero resource id. The listener calls below need the
		// left and right ones loaded.
		if(R.anim.translate_left_action!=0)
			mLeftAnimation = AnimationUtils.loadAnimation(mContext,  R.anim.translate_left_action);
		if(R.anim.translate_copy_left_action!=0)
			mLeftCopyAnimation = AnimationUtils.loadAnimation(mContext,  R.anim.translate_copy_left_action);
		if(R.anim.translate_right_action!=0)
			mRightAnimation = AnimationUtils.loadAnimation(mContext,  R.anim.translate_right_action);
		if(R.anim.translate_copy_right_action!=0)
			mRightCopyAnimation = AnimationUtils.loadAnimation(mContext,  R.anim.translate_copy_right_action);
		
		// Only the left and right animations carry the listener, so the copy animations never
		// trigger label or panel changes.
		mLeftAnimation.setAnimationListener( mAnimationListener);
		mRightAnimation.setAnimationListener( mAnimationListener);
	}
	
	private void goToEncryption(String password) {
		// The view stays hidden while the progress dialog runs.
		setVisibility(View.INVISIBLE);
		mEncryptionProgress = new EncryptionProgress( mContext, mActivity, mDialogType,
				mOldPassword, password, mFilePath, mCategory );
		mEncryptionProgress.show();
		// The password length is reported only for a non-empty password and a known dialog type;
		// otherwise cancelType stays -1 and nothing is sent.
		if(!TextUtils.isEmpty(password)) {
			int cancelType = -1;
			// These compare with equalsIgnoreCase, like the other dialog type checks in this view.
			if("dialog_of_encryption".equalsIgnoreCase(mDialogType)) {
				cancelType = 1;
			}else if("dialog_of_change_pwd".equalsIgnoreCase(mDialogType)) {
				cancelType = 3;
			}
			if(cancelType>0)
				UMengUtil.sendPasswordLength(mContext, cancelType, password.length());
		}
	}
	
	public void cancelEncryption() {
		// Does nothing before goToEncryption has created a progress.
		if(mEncryptionProgress!=null) {
			mEncryptionProgress.doCancelButtonJob();
		}
	}
	/**
	 * The old-password panel slides left as the main panel comes in. This uses mLeftAnimation, so
	 * the listener runs its PASSWORD_VALIDATE_INPUT branch.
	 */
	private void startValidateAnimation(){
		mPwdInputNumAndTipsView.setVisibility(View.VISIBLE);
		mPwdInputNumAndTipsValidateView.startAnimation(mLeftAnimation);
		mPwdInputNumAndTipsView.startAnimation(mLeftCopyAnimation);
	}
	/**
	 * The main panel slides out while the confirm panel slides in for the second entry.
	 */
	private void startLeftAnimation(){
		mPwdInputNumAndTipsCopyView.setVisibility(View.VISIBLE);
		mPwdInputNumAndTipsView.startAnimation(mLeftAnimation);
		mPwdInputNumAndTipsCopyView.startAnimation(mLeftCopyAnimation);
	}
	
	/**
	 * After a mismatch, the confirm panel slides back out and the main panel returns.
	 */
	private void startRightAnimation(){
		mPwdInputNumAndTipsView.setVisibility(View.VISIBLE);
		mPwdInputNumAndTipsCopyView.startAnimation(mRightCopyAnimation);
		mPwdInputNumAndTipsView.startAnimation(mRightAnimation);
	}
	private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
		public void onAnimationStart(Animation animation) {
			// OK is disabled for the length of the slide, so a press cannot start another
			// transition mid-animation.
			setOKButtonsClickable(false);
			if(mPasswordInputType==PASSWORD_FIRST_INPUT) {
				if("dialog_of_encryption".equalsIgnoreCase(mDialogType)){
					mPwdLabelCopyView.setText(R.string.book_input_password_label_6num_again);
				}else if("dialog_of_change_pwd".equalsIgnoreCase(mDialogType)){
					mPwdLabelCopyView.setText(R.string.book_input_new_password_again);
				}
			}else if( mPasswordInputType==PASSWORD_REFIRST_INPUT ) {
				mPwdInputTipsView.setVisibility(View.VISIBLE);
				mPwdInputTipsView.setText(R.string.book_two_password_different);
				if("dialog_of_encryption".equalsIgnoreCase(mDialogType)){
					mPwdLabelView.setText(R.string.book_input_password_label_6num);
				}else if("dialog_of_change_pwd".equalsIgnoreCase(mDialogType)){
					clearInputValue(getPwdIds());
					mPwdLabelView.setText(R.string.book_input_new_password);
				}
			}else if( mPasswordInputType==PASSWORD_VALIDATE_INPUT) {
				mPwdInputTipsValidateView.setVisibility(View.INVISIBLE);
				mPwdLabelView.setText(R.string.book_input_new_password);
			}
		}
		public void onAnimationEnd(Animation animation) {
			setOKButtonsClickable(true);	
			if(mPasswordInputType==PASSWORD_FIRST_INPUT) {
				// The first entry is already saved in mLastInputPassword, so its field can be
				// cleared before the confirm panel shows.
				clearInputValue(getPwdIds());
				mPasswordTime++;
				mPwdInputNumAndTipsView.setVisibility(View.GONE);
				mPwdInputNumAndTipsCopyView.setVisibility(View.VISIBLE);
				mPwdInputNumAndTipsValidateView.setVisibility(View.GONE);
			}else if( mPasswordInputType==PASSWORD_REFIRST_INPUT ) {
				// A mismatch restarts entry: the confirm field is cleared and the main panel
				// becomes the only one shown.
				mPasswordTime = 1;
				clearInputValue(getPwdCopyIds());
				mPwdInputNumAndTipsView.setVisibility(View.VISIBLE);
				mPwdInputNumAndTipsCopyView.setVisibility(View.GONE);
				mPwdInputNumAndTipsValidateView.setVisibility(View.GONE);
			}else if( mPasswordInputType==PASSWORD_VALIDATE_INPUT) {
				mPasswordTime++;
				clearInputValue(getPwdValidateIds());
				mPwdInputNumAndTipsView.setVisibility(View.VISIBLE);
				mPwdInputNumAndTipsValidateView.setVisibility(View.GONE);
				mPwdInputNumAndTipsCopyView.setVisibility(View.GONE);
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}
	};
	/**
	 * Trace: first OK "123456" is stored and slides to confirm. A second "123456" starts
	 * encryption. A second "654321" clears the stored value and slides back with the mismatch tip.
	 */
	private void doEncryptionAnimation(String inputValue) {
		if(TextUtils.isEmpty(mLastInputPassword)) {
			mPasswordTime = 1;
			mPasswordInputType = PASSWORD_FIRST_INPUT;
			mLastInputPassword = inputValue;
			startLeftAnimation();
		}else {
			if(mLastInputPassword.equals(inputValue)) {
				goToEncryption(mLastInputPassword);
			}else {
				mLastInputPassword = "";
				mPasswordInputType = PASSWORD_REFIRST_INPUT;
				startRightAnimation();
			}
		}
	}
	
	/**
	 * Created with no looper, so it posts to the thread that built the view.
	 */
	private Handler mHandler = new Handler() {
		 public void handleMessage(Message msg) {
			 switch (msg.what) {
			 case MSG_DELAY_CLEAR_PASSWORD:
				 // Wrong old password: the old-password field is cleared and the error tip is
				 // shown.
				 clearInputValue(getPwdValidateIds());
				 mPwdInputTipsValidateView.setVisibility(View.VISIBLE);
				 mPwdInputTipsValidateView.setText(R.string.book_verify_password_hint_error);
				 break;
			 }
		 }
	};
	public boolean getIsEncrypting() {
		// True while the progress is working or still canceling.
		return mEncryptionProgress!=null&&
			(mEncryptionProgress.getIsProgressing()||mEncryptionProgress.getIsCanceling());
	}
	public void doOKButtonJob() {
		//校验输入密码长度，不合法时在当前输入框上提示错误
		int errorIndex = getVisiblePwdId();
		// The value is read from the field whose panel is showing, so the error attaches there.
		String inputValue = getInputValue(errorIndex);
		String tip = validatePwdLength(inputValue);
		if (!TextUtils.isEmpty(tip)) {
			EditText errorEditText = (EditText)findViewById(errorIndex);
			if (errorEditText != null) {
				errorEditText.setError(tip);
				// Codes 1 to 3 tell mTextHandler which field got the error, 2 s later; -1 if none
				// matches.
				int what = -1;
				if (errorIndex == mPwdId) {
					what = 1;
				}else if (errorIndex == mPwdCopyId) {
					what = 2;
				}else if (errorIndex == mPwdValidateId) {
					what = 3;
				}
				mTextHandler.sendEmptyMessageDelayed(what, 2000);
			
			}
		}else {
			if("dialog_of_encryption".equalsIgnoreCase(mDialogType)){
				doEncryptionAnimation(inputValue);
			}else if("dialog_of_change_pwd".equalsIgnoreCase(mDialogType)){
				if(mIsChangedPwd) {
					doEncryptionAnimation(inputValue);
				}else {
					// Checks the old password against the file through the parent class.
					boolean isPasswordTrue = validatePassword(inputValue, mFilePath, mCategory);
					if(isPasswordTrue) {
						//旧密码正确，切换到输入新密码
						mIsChangedPwd = true;
						mPasswordTime = 1;
						mLastInputPassword = "";
						mOldPassword = inputValue;
						mPasswordInputType = PASSWORD_VALIDATE_INPUT;
						startValidateAnimation();
					}else {
					
						//密码错误，延迟清空输入并提示
						mLastInputPassword = "";
						// The stored entry is cleared now; clearing the field and showing the
						// error wait 100 ms on mHandler.
						mHandler.sendEmptyMessageDelayed(MSG_DELAY_CLEAR_PASSWORD, MSG_DELAY_TIME);
					}
				}
			}
		}
	}
	
	/**
	 * 隐藏软键盘
	 */
	public void hideKeyBoard(){
		// All three fields are tried, since any one of them may hold focus.
		hideSystemKeyBoard(mActivity, mEditText);
		hideSystemKeyBoard(mActivity, mValidateEditText);
		hideSystemKeyBoard(mActivity, mCopyEditText);
	}
	
	public static void hideSystemKeyBoard(Context context, View v) {
		// Needs a non-null context and view; the window token says which window's keyboard to
		// hide.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		//隐藏view所在window的软键盘
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	/**
	 * 取消：以RESULT_CANCELED结束当前Activity
	 */
	@Override
	public void doCancelButtonJob() {
		// With no activity set, cancel does nothing.
		if(mActivity!=null) {
			mActivity.setResult(Activity.RESULT_CANCELED);
			mActivity.finish();
		}
	}
}

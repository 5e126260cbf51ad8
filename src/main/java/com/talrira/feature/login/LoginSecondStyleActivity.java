/*
 * Drives a login screen that switches between username-password and SMS-code entry, on top of a
 * base login activity whose inherited state (timer, mCurrentLoginMode, isJump, the preference
 * helper) it fills in. onCreate runs the base setup, looks up the optional views and wires their
 * clicks, reads the isJump and doPreConfig extras, then styles the screen, may start a third-party
 * login and loads. initView reads app config, build flags and preferences to decide which controls
 * show and which login mode starts. Views missing from the layout stay null, so most steps check
 * for null first. onCreate, onResume, onPause and onDestroy each report to ActivityCycleManager
 * under the key "LoginActivity".
 */
package com.talrira.feature.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talrira.business.thirdlogin.ThirdLoginManager;
import cn.talrira.util.BuildConfigUtil;

import com.talrira.business.BusinessContext;
import com.talrira.business.debug.IDebugModuleProvider;
import com.talrira.cycle.ActivityCycleManager;
import com.talrira.feature.newlock.LockContext;
import com.talrira.im.utils.ApplicationUtils;
import com.talrira.im.utils.PermissionsUtils;
import com.talrira.util.ClickTimesUtil;

public class LoginSecondStyleActivity extends LoginVariantSecondStyleActivity2 {
    /**
     * Distance and time passed to requestLocationUpdates once the REQUEST_PERMISSION_INIT request
     * is granted.
     */
    private static final float LOCATION_REFRESH_DISTANCE = 1;
    private static final long LOCATION_REFRESH_TIME = 1;
    /**
     * Request codes matched in onRequestPermissionsResult; GET leads to checkLocation, INIT starts
     * GPS updates.
     */
    private static final int REQUEST_PERMISSION_GET = 102;
    private static final int REQUEST_PERMISSION_INIT = 101;

    /**
     * Filled by findViewById in onCreate and left null when the layout has no such view.
     */
    public TextView login_tv_to_smscode;
    public TextView login_tv_to_username;
    public TextView login_tv_get_smscode;
    public TextView mAppName;
    public TextView mSubTitle;
    public ImageView mAppNameCustomImg;
    public LinearLayout header_layout;
    public CheckBox mRememberPwdView;
    public CheckBox mAutoLoginView;
    public TextView findback_password;
    public TextView login_register;

    /**
     * Opens the screen for a result under request code 200; onCreate reads isJump back, defaulting
     * to false.
     */
    public static void start(Activity context, Boolean isJump) {
        context.startActivityForResult(new Intent(context, LoginSecondStyleActivity.class).putExtra("isJump", isJump), 200);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginSecondStyleActivity.class));
    }

    /**
     * onCreate hands the doPreConfig extra to initPreConfigFragment; the plain start variants
     * leave it false.
     */
    public static void startCheckIfNeedPreConfig(Context context, boolean doPreConfig) {
        context.startActivity(new Intent(context, LoginSecondStyleActivity.class).putExtra("doPreConfig", doPreConfig));
    }

    @Override
    public void onClick2SmsCode() {
        changeLoginModeViews(true);
    }

    @Override
    public void onClick2UserName() {
        changeLoginModeViews(false);
    }

    @Override
    public void onClickForget() {
        requestFindBackPassWord();
    }

    /**
     * The register link is shown only when this URL is non-empty, as set in initView.
     */
    public void onRegister() {
        //快速注册
        BusinessContext.Companion.getWebView().openWebView(LoginSecondStyleActivity.this, BusinessContext.Companion.getAppConfigInfo().getRegister_url(), null);
    }

    @Override
    public void initView() {
        super.initView();
        if (mAutoLoginView != null) {
            // Auto-login defaults to on when nothing is stored yet.
            mAutoLoginView.setChecked(getAppPreferenceHelper().getBoolean(PreferenceKey.LOGIN_AUTO_LOGIN, true));
        }
        if (mRememberPwdView != null) {
            mRememberPwdView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    getAppPreferenceHelper().putBoolean(PreferenceKey.LOGIN_REMEMBER_PWD, isChecked);
                }
            });
        }

        if (mAutoLoginView != null) {
            mAutoLoginView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Turning auto-login on also checks remember-password, whose listener was
                    // registered just above, so both preference keys are written.
                    if (isChecked) {
                        mRememberPwdView.setChecked(true);
                    }
                    getAppPreferenceHelper().putBoolean(PreferenceKey.LOGIN_AUTO_LOGIN, isChecked);
                }
            });
        }
        if (mAppName != null && mSubTitle != null && mAppNameCustomImg != null) {
            mAppName.setText(ApplicationUtils.getApplicationName(mContext));
            mSubTitle.setText(LoginContext.instance.getLoginSubTitle());
            // A custom image replaces both the app name and subtitle text.
            if (LoginContext.instance.loginAppNameIsCustomImg()) {
                mAppName.setVisibility(View.GONE);
                mSubTitle.setVisibility(View.GONE);
                mAppNameCustomImg.setVisibility(View.VISIBLE);
            } else {
                mAppNameCustomImg.setVisibility(View.GONE);
            }
            if (BuildConfigUtil.INSTANCE.getBoolean("isLoginAppNameCustomImgCenter")) {
                // Copies the image's current layout params so its size is kept while only the
                // gravity changes.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mAppNameCustomImg.getLayoutParams());
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                mAppNameCustomImg.setLayoutParams(layoutParams);

                layoutParams = new LinearLayout.LayoutParams(header_layout.getLayoutParams());
                layoutParams.setMargins(0,0,0,0);
                header_layout.setLayoutParams(layoutParams);
            }

            // Applied after the custom-image branch, so this flag hides the name and subtitle in
            // either case.
            if(BuildConfigUtil.INSTANCE.getBoolean("hideLoginAppName")){
                mAppName.setVisibility(View.GONE);
                mSubTitle.setVisibility(View.GONE);
            }
        }

        if (findback_password != null) {
            findback_password.setVisibility(appConfigInfo.isForget_password() ? View.VISIBLE : View.GONE);
        }
        if (login_register != null) {
            login_register.setVisibility(!TextUtils.isEmpty(appConfigInfo.getRegister_url()) ? View.VISIBLE : View.GONE);
        }
        if (LoginContext.instance.isUseTheme()) {
            setSubmitBg(LoginContext.instance.getThemeColor());
        }


        // If the module names both username and SMS modes, the username view is chosen; username
        // alone changes nothing here; SMS alone switches to SMS mode.
        String loginModule = getLoginModule();
        if (!TextUtils.isEmpty(loginModule)) {
            if (loginModule.contains(LoginTypeEnum.LOGIN_MODE_USERNAME.getTypeName())) {
                if (loginModule.contains(LoginTypeEnum.LOGIN_MODE_SMSCODE.getTypeName()))
                    changeLoginModeViews(false);
            } else if (loginModule.contains(LoginTypeEnum.LOGIN_MODE_SMSCODE.getTypeName())) {
                changeLoginModeViews(true);
            }
        }

        // The countdown is created here but not started; refreshUserView is skipped when
        // isUsingSolidKey is true.
        createTimer();
        if (!isUsingSolidKey()) {
            refreshUserView();
        }

        if (mRememberPwdView != null && BusinessContext.Companion.getAppConfigInfo().isRemember_password()) {
            mRememberPwdView.setVisibility(View.VISIBLE);
            mRememberPwdView.setChecked(getAppPreferenceHelper().getBoolean(PreferenceKey.LOGIN_REMEMBER_PWD, true));
            // Passes the restored checkbox state on to the base class.
            setMRememberPwdViewCheck(mRememberPwdView.isChecked());
        }
        // Runs after the visibility choices above, so its hiding wins, for example over the
        // remember-password box made visible just before.
        setXinbuYunView();
        if (header_layout != null) {
            // Repeated taps on the header open the debug mode
            header_layout.setOnClickListener(v -> {
                if (ClickTimesUtil.Companion.click("LoginActivity")) {
                    IDebugModuleProvider iDebugModuleProvider = BusinessContext.Companion.getDebugModule();
                    if (iDebugModuleProvider != null) {
                        iDebugModuleProvider.openDebugMode(LoginSecondStyleActivity.this);
                    }
                }
            });
        }
    }

    private void setXinbuYunView() {
        if (useXinbuyun) {
            //新步云版本，隐藏记住密码、忘记密码、短信登陆
            if (mRememberPwdView != null)
                mRememberPwdView.setVisibility(View.GONE);
            if (findback_password != null)
                findback_password.setVisibility(View.GONE);
            if (login_tv_to_smscode != null)
                login_tv_to_smscode.setVisibility(View.GONE);
        }
    }

    private void initEditStatus() {

    }

    @Override
    public void createTimer() {
        // A 60-second countdown ticking each second; the label shows whole seconds left by integer
        // division, so mss of 59999 shows 59. The button stays disabled while ticking and is
        // re-enabled with its plain label on finish.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long mss) {
                if (login_tv_get_smscode != null) {
                    login_tv_get_smscode.setEnabled(false);
                    login_tv_get_smscode.setText(getString(R.string.login_smscode_get) + "(" + mss / 1000 + "秒)");
                }
            }

            @Override
            public void onFinish() {
                if (login_tv_get_smscode != null) {
                    login_tv_get_smscode.setEnabled(true);
                    login_tv_get_smscode.setText(getString(R.string.login_smscode_get));
                }
            }
        };
    }

    @Override
    public void changeLoginModeViews(boolean showGet) {
        // The base class's onCreate runs this (through initView) before this screen's onCreate looks
        // its links up.
        if (login_tv_get_smscode == null) {
            login_tv_get_smscode = findViewById(R.id.login_tv_get_smscode);
            login_tv_to_username = findViewById(R.id.login_tv_to_username);
            login_tv_to_smscode = findViewById(R.id.login_tv_to_smscode);
        }
        // All three links are required; if any is missing, neither the views nor mCurrentLoginMode
        // change.
        if (login_tv_get_smscode != null && login_tv_to_username != null && login_tv_to_smscode != null) {
            if (showGet) {
                // SMS mode shows the get-code button and the link back to username, and hides the
                // link to SMS; username mode does the reverse.
                mCurrentLoginMode = LoginTypeEnum.LOGIN_MODE_SMSCODE.getTypeName();
                login_tv_get_smscode.setVisibility(View.VISIBLE);
                login_tv_to_smscode.setVisibility(View.GONE);
                login_tv_to_username.setVisibility(View.VISIBLE);

            } else {
                mCurrentLoginMode = LoginTypeEnum.LOGIN_MODE_USERNAME.getTypeName();
                login_tv_get_smscode.setVisibility(View.GONE);
                login_tv_to_smscode.setVisibility(View.VISIBLE);
                login_tv_to_username.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate must run first so the layout exists before the lookups below.
        super.onCreate(savedInstanceState);
        login_tv_to_smscode = findViewById(R.id.login_tv_to_smscode);
        if (login_tv_to_smscode != null) {
            login_tv_to_smscode.setOnClickListener(v -> {
                onClick2SmsCode();
            });
        }
        login_tv_to_username = findViewById(R.id.login_tv_to_username);
        if (login_tv_to_username != null) {
            login_tv_to_username.setOnClickListener(v -> {
                onClick2UserName();
            });
        }
        login_tv_get_smscode = findViewById(R.id.login_tv_get_smscode);
        if (login_tv_get_smscode != null) {
            login_tv_get_smscode.setOnClickListener(v -> {
                onClickGETSMSCODE();
            });
        }
        mAppName = findViewById(R.id.app_name);
        mSubTitle = findViewById(R.id.sub_title);
        mAppNameCustomImg = findViewById(R.id.app_name_custom_img);
        header_layout = findViewById(R.id.header_layout);
        mRememberPwdView = findViewById(R.id.login_remember_pwd);
        mAutoLoginView = findViewById(R.id.login_auto_login);
        findback_password = findViewById(R.id.findback_password);
        if (findback_password != null) {
            findback_password.setOnClickListener(v -> {
                onClickForget();
            });
        }
        login_register = findViewById(R.id.login_register);
        if (login_register != null) {
            login_register.setOnClickListener(v -> {
                onRegister();
            });
        }

        // The extras are read only after the views are wired, ahead of the setup calls that use
        // them.
        isJump = getIntent().getBooleanExtra("isJump", false);
        mDoPreConfig = getIntent().getBooleanExtra("doPreConfig", false);
        initPreLogin();
        initEditStatus();
        initViewStyle();
        initPreConfigFragment(mDoPreConfig);

        // With third-party login enabled, it is requested only when its auto-login flag is set;
        // with it disabled, it is requested unconditionally.
        if (ThirdLoginManager.INSTANCE.getUseThirdLogin()) {
            if (ThirdLoginManager.INSTANCE.getAutoLogin())
                requestThirdLogin();
        } else {
            requestThirdLogin();
        }

        load();
        // The same "LoginActivity" key is used in onResume, onPause and onDestroy.
        ActivityCycleManager.Companion.onCreate("LoginActivity", this, savedInstanceState);
    }

    @Override
    public void initViewStyle() {
        super.initViewStyle();
        // Dark font style gives a black app name and gray links, whose shades depend on the useUi3
        // build flag; otherwise both links turn white.
        if (LoginContext.instance.loginFontStyleIsDark()) {
            if (mAppName != null) {
                mAppName.setTextColor(Color.BLACK);
            }
            if (findback_password != null && login_register != null) {
                if (!BuildConfigUtil.INSTANCE.getBoolean("useUi3", false)) {
                    findback_password.setTextColor(getResources().getColor(R.color._333));
                    login_register.setTextColor(getResources().getColor(R.color._333));
                } else {
                    findback_password.setTextColor(getResources().getColor(R.color.color_a8a8a8));
                    login_register.setTextColor(getResources().getColor(R.color.color_888888));
                }
            }
        } else {
            if (findback_password != null) {
                findback_password.setTextColor(Color.WHITE);
            }
            if (login_register != null) {
                login_register.setTextColor(Color.WHITE);
            }
        }
        if (!TextUtils.isEmpty(LoginContext.instance.loginButtonColor())) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, such
            // as one missing its leading '#'.
            setSubmitBg(Color.parseColor(LoginContext.instance.loginButtonColor()));
        }
        // Called after the background color is applied.
        setSubmitTextColor();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityCycleManager.Companion.onDestroy("LoginActivity", this);
        // Cancelling stops further ticks from updating the SMS button once the screen is gone;
        // nulling it marks the timer as released.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Runs before super, so it happens before the back press finishes the screen.
        LockContext.instance.doFinish();
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityCycleManager.Companion.onResume("LoginActivity", this);
        // Runs on every return to the screen, not just the first.
        checkEdit();
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityCycleManager.Companion.onPause("LoginActivity", this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_INIT: {
                // If any permission is denied nothing happens; request codes other than these two
                // are ignored.
                if (!PermissionsUtils.anyNotGranted(grantResults)) {
                    mLocationManager.requestLocationUpdates("gps", LOCATION_REFRESH_TIME, LOCATION_REFRESH_DISTANCE, mLocationListener);
                }
                return;
            }
            case REQUEST_PERMISSION_GET: {
                if (!PermissionsUtils.anyNotGranted(grantResults)) {
                    checkLocation();
                }
                return;
            }
        }
    }

}

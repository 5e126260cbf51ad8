/*
 * Opens the login screen and sets it up. The static start methods first fetch an RSA public key
 * when that encryption type is configured. If the user has just logged out, they hand the session
 * to the lock manager instead of opening a screen. Otherwise they open either the full-background
 * second-style screen or this activity. Once the activity is open, onCreate binds views and click
 * handlers, initView syncs the auto-login and remember-password checkboxes with stored preferences
 * and picks the login mode, and onResume refreshes the title and pre-login state. Lifecycle
 * callbacks are mirrored to ActivityCycleManager under the key "LoginActivity", and the same key
 * scopes the tap counter that opens debug mode.
 */
package com.talrira.feature.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talrira.business.thirdlogin.ThirdLoginManager;
import cn.talrira.encrypt.Encrypt;
import cn.talrira.util.BuildConfigUtil;

import com.talrira.business.BusinessContext;
import com.talrira.business.debug.IDebugModuleProvider;
import com.talrira.cycle.ActivityCycleManager;
import com.talrira.feature.newlock.LockContext;
import com.talrira.feature.newlock.LockManager;
import com.talrira.im.utils.ApplicationUtils;
import com.talrira.im.utils.LoginSourceUtils;
import com.talrira.im.utils.PermissionsUtils;
import com.talrira.util.ClickTimesUtil;

import java.util.Random;

public class LoginActivity extends LoginVariantActivity2 {
    /**
     * Request code matched in onRequestPermissionsResult; results that arrive with any other code
     * are ignored there.
     */
    private static final int REQUEST_PERMISSION_INIT = 101;
    private static final int REQUEST_PERMISSION_GET = 102;
    private static final long LOCATION_REFRESH_TIME = 1;
    private static final float LOCATION_REFRESH_DISTANCE = 1f;
    /**
     * Opens login for a result with request code 200 and passes isJump as an extra. When
     * isJustLogout() is true and LoginActivity2Kt.isLogoutToLogin() is false, only
     * LockManager.doLoginOut runs and no screen is opened.
     */
    public static void start(Activity context, Boolean isJump) {
        // The key fetch runs before the branch, so it is requested even when only the logout path
        // is taken.
        if (BusinessContext.Companion.getAppConfigInfo().getData_encryption_type().equals("RSA")) {
            //获取rsa publickey
            Encrypt.Companion.fetchPublicKeyAndSave();
        }
        if (!LoginActivity2Kt.isLogoutToLogin() && isJustLogout()) {
            /* warn:尽量不要添加其他处理代码，这里只处理退出加锁问题 。*/
            LockManager.Companion.getInstance().doLoginOut();
        } else {
            if (LoginContext.instance.loginBackgroundIsFull()) {
                // The second-style screen receives isJump but is not started with request code 200
                // here.
                LoginSecondStyleActivity.start(context,isJump);
            } else {
                context.startActivityForResult(new Intent(context, LoginActivity.class).putExtra("isJump", isJump), 200);
            }

        }
    }

    /**
     * Variant without a result. The logout path also needs not (kick-off-to-first-page and kicked
     * offline). With both flags true, the condition is false, so a kicked-offline user with that
     * setting still reaches the login screen.
     */
    public static void start(Context context) {
        if (BusinessContext.Companion.getAppConfigInfo().getData_encryption_type().equals("RSA")) {
            //获取rsa publickey
            Encrypt.Companion.fetchPublicKeyAndSave();
        }
        if (!LoginActivity2Kt.isLogoutToLogin() && isJustLogout() && (!isKickOffGotoFirstLoginPage() || !isKickedOffline())) {
            /* warn:尽量不要添加其他处理代码，这里只处理退出加锁问题 。*/
            LockManager.Companion.getInstance().doLoginOut();
        } else {
            startActivity(context);
            // Clearing the flag after opening means a later start call no longer routes to the
            // logout path.
            getUserAppPreferenceHelper().putBoolean("isJustLogout", false);
        }
        // Cleared on both paths, so a kicked-offline state influences only this one call.
        getUserAppPreferenceHelper().putBoolean("isKickedOffline", false);
    }

    /**
     * Opens the screen directly, skipping the key fetch and the logout check; start(Context) calls
     * it only after those have run.
     */
    public static void startActivity(Context context) {
        if (LoginContext.instance.loginBackgroundIsFull()) {
            LoginSecondStyleActivity.start(context);
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    /**
     * Like start(Activity) but forwards doPreConfig instead of isJump, with no result request.
     */
    public static void startWithPreConfig(Context context, boolean doPreConfig) {
        if (BusinessContext.Companion.getAppConfigInfo().getData_encryption_type().equals("RSA")) {
            //获取rsa publickey
            Encrypt.Companion.fetchPublicKeyAndSave();
        }
        if (!LoginActivity2Kt.isLogoutToLogin() && isJustLogout()) {
            /* warn:尽量不要添加其他处理代码，这里只处理退出加锁问题 。*/
            LockManager.Companion.getInstance().doLoginOut();
        } else {
            // Unlike the other entry points, a null LoginContext.instance falls back to opening
            // this activity.
            if (LoginContext.instance != null && LoginContext.instance.loginBackgroundIsFull()) {
                LoginSecondStyleActivity.startCheckIfNeedPreConfig(context, doPreConfig);
            } else {
                context.startActivity(new Intent(context, LoginActivity.class).putExtra("doPreConfig", doPreConfig));
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        if (null != mAutoLoginView) {
            mAutoLoginView.setChecked(getAppPreferenceHelper().getBoolean("login_auto_login", true));
            // Checking auto-login forces remember-password on, and that checkbox's own listener
            // then stores login_remember_pwd as true. Unchecking auto-login leaves
            // remember-password unchanged.
            mAutoLoginView.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    mRememberPwdView.setChecked(true);
                }
                getAppPreferenceHelper().putBoolean("login_auto_login", isChecked);
            });
        }

        if (null != mRememberPwdView) {
            mRememberPwdView.setOnCheckedChangeListener((buttonView, isChecked) -> {
                getAppPreferenceHelper().putBoolean("login_remember_pwd", isChecked);
            });
        }

        // Picks one header background at random. nextInt(n) returns 0 to n-1, so a list of 3
        // resources yields index 0, 1 or 2. An empty list leaves the layout's own background.
        Integer[] resource = LoginSourceUtils.getResource(this);
        if (header_layout != null && resource.length > 0) {
            Random random = new Random();
            int index = random.nextInt(resource.length);
            Integer valueRes = resource[index];
            header_layout.setBackgroundResource(valueRes);
        }

        if (mAppName != null) mAppName.setText(ApplicationUtils.getApplicationName(mContext));
        // INVISIBLE hides the title and subtitle while keeping their space in the header.
        if (LoginContext.instance.loginAppNameIsCustomImg() || BuildConfigUtil.INSTANCE.getBoolean("hideLoginAppName")) {
            if (mAppName != null) {
                mAppName.setVisibility(View.INVISIBLE);
                mSubTitle.setVisibility(View.INVISIBLE);
            }
        }
        if (null != mSubTitle) {
            mSubTitle.setText(LoginContext.instance.getLoginSubTitle());
        }
        if (null != findback_password) {
            findback_password.setVisibility(appConfigInfo.isForget_password() ? View.VISIBLE : View.GONE);
        }
        if (null != login_register) {
            login_register.setVisibility(!TextUtils.isEmpty(appConfigInfo.getRegister_url()) ? View.VISIBLE : View.GONE);
        }

        // The mode string is matched by substring. With both the username and SMS names present,
        // username mode is shown (changeLoginModeViews(false)). With only the SMS name, it
        // switches to SMS mode. With only the username name, or an empty string, the views stay as
        // laid out.
        String mode = getLoginModule();
        if (!TextUtils.isEmpty(mode)) {
            if (mode.contains(LoginTypeEnum.LOGIN_MODE_USERNAME.getTypeName())) {
                if (mode.contains(LoginTypeEnum.LOGIN_MODE_SMSCODE.getTypeName())) {
                    changeLoginModeViews(false);
                }
            } else if (mode.contains(LoginTypeEnum.LOGIN_MODE_SMSCODE.getTypeName())) {
                changeLoginModeViews(true);
            }
        }

        createTimer();
        refreshUserView();

        if (null != mRememberPwdView) {
            // The stored remember-password value, default true, is applied only when the app
            // config enables the feature. The resulting state is also passed to
            // setMRememberPwdViewCheck.
            if (BusinessContext.Companion.getAppConfigInfo().isRemember_password()) {
                if (null != mRememberPwdView) {
                    mRememberPwdView.setVisibility(View.VISIBLE);
                    mRememberPwdView.setChecked(getAppPreferenceHelper().getBoolean("login_remember_pwd", true));
                    setMRememberPwdViewCheck(mRememberPwdView.isChecked());
                }
            }
        }

        if (header_layout != null) {
            header_layout.setOnClickListener(view -> {
                // Taps are counted under the "LoginActivity" key; debug mode opens only when the
                // counter allows it and a debug module is provided.
                if (ClickTimesUtil.Companion.click("LoginActivity")) {
                    IDebugModuleProvider mDModule = BusinessContext.Companion.getDebugModule();
                    if (mDModule != null) {
                        mDModule.openDebugMode(LoginActivity.this);
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkLocationPermission();
        // Each click handler below is attached only when findViewById finds that view in the
        // inflated layout.
        mAppName = (TextView) findViewById(R.id.app_name);
        mSubTitle = (TextView) findViewById(R.id.sub_title);
        header_layout = (LinearLayout) findViewById(R.id.header_layout);
        mRememberPwdView = (CheckBox) findViewById(R.id.login_remember_pwd);
        mAutoLoginView = (CheckBox) findViewById(R.id.login_auto_login);

        TextView findbackPasswordView = (TextView) findViewById(R.id.findback_password);
        findback_password = findbackPasswordView;
        if (null != findback_password) {
            findback_password.setOnClickListener(v -> onClickForget());
        }
        TextView loginTvToSmscodeView = (TextView) findViewById(R.id.login_tv_to_smscode);
        login_tv_to_smscode = loginTvToSmscodeView;
        if (null != login_tv_to_smscode) {
            login_tv_to_smscode.setOnClickListener(v -> onClick2SmsCode());
        }

        TextView loginTvToUsernameView = (TextView) findViewById(R.id.login_tv_to_username);
        login_tv_to_username = loginTvToUsernameView;
        if (null != login_tv_to_username) {
            login_tv_to_username.setOnClickListener(v -> onClick2UserName());
        }
        TextView loginTvGetSmscodeView = (TextView) findViewById(R.id.login_tv_get_smscode);
        login_tv_get_smscode = loginTvGetSmscodeView;
        if (null != login_tv_get_smscode) {
            login_tv_get_smscode.setOnClickListener(v -> onClickGETSMSCODE());
        }
        TextView enterpriseSetingView = (TextView) findViewById(R.id.enterprise_seting);
        enterprise_seting = enterpriseSetingView;
        if (null != enterprise_seting) {
            enterprise_seting.setOnClickListener(v -> onClick());
        }
        //注册
        TextView loginRegisterView = (TextView) findViewById(R.id.login_register);
        login_register = loginRegisterView;
        if (null != login_register) {
            login_register.setOnClickListener(v -> onClickRegister());
        }

        setSubmitTextColor();

        // Pre-login setup runs here and again on every onResume.
        initPreLogin();
        initEditStatus();
        initPreConfigFragment(mDoPreConfig);
        setXinbuYunView();
        if (header_layout != null) {
            header_layout.setOnClickListener(v -> {
                if (ClickTimesUtil.Companion.click("LoginActivity")) {
                    IDebugModuleProvider mDModule = BusinessContext.Companion.getDebugModule();
                    if (mDModule != null) {
                        mDModule.openDebugMode(LoginActivity.this);
                    }
                }
            });
        }
        // Third-party login is requested in every case except one: third-party login in use with
        // auto-login off. Only that combination waits for the user.
        ThirdLoginManager manager = ThirdLoginManager.INSTANCE;
        if (manager.getUseThirdLogin()) {
            if (manager.getAutoLogin()) {
                requestThirdLogin();
            }
        } else {
            requestThirdLogin();
        }
        load();


        // Forwarded with the same "LoginActivity" key used in onResume, onPause and onDestroy.
        ActivityCycleManager.Companion.onCreate("LoginActivity", this, savedInstanceState);
    }

    /**
     * When useXinbuyun is set, hides remember-password, password recovery and the switch to SMS
     * login; when it is not set, visibility is left untouched.
     */
    private void setXinbuYunView() {
        if (useXinbuyun) {
            if (null != mRememberPwdView) {
                mRememberPwdView.setVisibility(View.GONE);
            }
            if (null != findback_password) {
                findback_password.setVisibility(View.GONE);
            }
            if (null != login_tv_to_smscode) {
                login_tv_to_smscode.setVisibility(View.GONE);
            }
        }
    }

    private void initEditStatus() {
    }

    @Override
    public void onDestroy() {
        // Clears the debug tap count kept under this activity's key.
        ClickTimesUtil.Companion.clearClickTimes("LoginActivity");
        super.onDestroy();
        ActivityCycleManager.Companion.onDestroy("LoginActivity", this);
        // Cancels the timer, if any, and drops the reference so a second teardown does nothing.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The lock context is finished before default back handling closes this screen.
        LockContext.instance.doFinish();
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityCycleManager.Companion.onResume("LoginActivity", this);
        checkEdit();
        // A non-empty enterprise name replaces the application name shown in the header on every
        // resume.
        String orgName = BusinessContext.enterpriseConfigProvider.getEnterpriseConfig().getName();
        if (null != orgName && !orgName.isEmpty()) {
            mAppName.setText(orgName);
        }
        initPreLogin();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_INIT) {
            // A single denied permission in the result marks location as not granted.
            if (PermissionsUtils.anyNotGranted(grantResults)) {
                isGetLocationPermission = false;
                Log.d("location", "deiny");
            } else {
                isGetLocationPermission = true;
                Log.d("location", "access");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityCycleManager.Companion.onPause("LoginActivity", this);
    }

}

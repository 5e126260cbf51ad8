/*
 * Base login screen that turns typed input, launch extras, deep-link parameters and view-model
 * events into a single login flow. onCreate loads the app config, sets the subclass's layout, runs
 * initView, and then calls doThirdTokenLogin, which parses intents and observes the view model for
 * tokens and credentials. requestLogin validates input and then picks a Xinbuyun, BambooCloud,
 * third-token or direct login. Each server login passes through doLoginRequire,
 * doAfterLoginWithCertAuth, afterLoginSuccess, an optional second check and requestForRongCloud,
 * and ends in afterLogin. mCurrentLoginMode picks these branches, mUsername, mPassword and
 * mLoginData keep the last login for the cert-issue event, and viewModel.loading drives the
 * loading dialog.
 */
package com.talrira.feature.login

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import cn.talrira.android.content.requestedOrientationByScreenOriginationConfig
import cn.talrira.business.certAuth.ICertAuth
import cn.talrira.business.thirdlogin.ThirdLoginManager
import cn.talrira.feature.login.LoginLocationCallback
import cn.talrira.feature.login.LoginViewModel
import cn.talrira.feature.login.ui.components.useLoadDialog
import cn.talrira.im.feature.login.lib.LoginMode
import cn.talrira.util.BuildConfigUtil

import com.talrira.app.bean.AppConfigInfo
import com.talrira.business.BusinessContext
import com.talrira.business.bambooCloud.IBambooCloudProvider
import com.talrira.business.bambooCloud.IEPassAuthCallback
import com.talrira.business.user.UserInfoCreator
import com.talrira.common.ICallback
import com.talrira.common.preference.AppPreferenceHelper
import com.talrira.common.preference.BasePreferenceHelper
import com.talrira.feature.login.api.LoginData
import com.talrira.feature.verifydevice.PreConfigFragment
import com.talrira.im.api.base.BaseResponse2
import com.talrira.im.base.ImmersiveBaseActivity
import com.talrira.im.common.intent.IntentQueue
import com.talrira.im.event.EventManager
import com.talrira.im.utils.PermissionsUtils
import com.talrira.im.utils.ToastUtils

import java.lang.ref.WeakReference
import java.util.regex.Pattern

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Implementing the fragment listener lets afterPreConfig remove the fragment that
 * initPreConfigFragment added and then carry on with the user view.
 */
open class LoginBaseActivity : ImmersiveBaseActivity(), PreConfigFragment.OnFragmentInteractionListener {

    /**
     * Copied from the doPreConfig extra in onCreate and false when that extra is absent;
     * initPreConfigFragment takes its own argument instead of reading this field.
     */
    @JvmField
    var mDoPreConfig = false

    /**
     * Stays null until createTimer runs, and while it is null the start after a sent SMS code is
     * skipped. The BambooCloud SMS path never starts it.
     */
    @JvmField
    var timer: CountDownTimer? = null


    /**
     * Set in initView when either location permission is already granted, and not reset here;
     * afterLoginSuccess uploads the location only while it is true.
     */
    @JvmField
    var isGetLocationPermission = false

    /**
     * Read from the isJump extra. When it is true, afterLogin returns result 200 to the caller and
     * finishes instead of opening the main screen.
     */
    @JvmField
    var isJump = false

    /**
     * Held so that afterPreConfig can remove the fragment initPreConfigFragment added.
     */
    private var preConfigFragment: PreConfigFragment? = null

    /**
     * These views are looked up by id in initView and stay null when the layout lacks that id;
     * changeLoginModeViews checks the SMS-mode views before it uses them.
     */
    @JvmField
    var enterprise_seting: TextView? = null
    @JvmField
    var login_tv_get_smscode: TextView? = null
    @JvmField
    var login_tv_to_smscode: TextView? = null
    @JvmField
    var login_tv_to_username: TextView? = null
    @JvmField
    var findback_password: TextView? = null
    @JvmField
    var login_register: TextView? = null
    @JvmField
    var mAppName: TextView? = null
    @JvmField
    var mSubTitle: TextView? = null
    @JvmField
    var header_layout: LinearLayout? = null

    @JvmField
    var mRememberPwdView: CheckBox? = null
    @JvmField
    var mAutoLoginView: CheckBox? = null

    /**
     * Set in onCreate, before super.onCreate, from LoginContext's config cast to AppConfigInfo;
     * requestFindBackPassWord and getLoginModule read it.
     */
    @JvmField
    var appConfigInfo: AppConfigInfo? = null

    /**
     * Created lazily and scoped to this activity. Its loading values drive the dialog set up in
     * onCreate, and its thirdToken and credential data start logins in doThirdTokenLogin.
     */
    val viewModel by viewModels<LoginViewModel>()

    /**
     * Either null or a fix from mLocationListener or checkLocation; checkLocation treats a
     * latitude and longitude of exactly 0.0 as no fix.
     */
    @JvmField
    var location: Location? = null
    /**
     * checkLocation skips the provider lookup while this is null.
     */
    @JvmField
    var mLocationManager: LocationManager? = null
    /**
     * Filled from data.location_uuid in afterLoginSuccess, or set to an empty string when the
     * response has none.
     */
    @JvmField
    var locationUid: String = ""
    fun load() {
        viewModel.load()
    }

    /** 检查位置权限 */
    open fun checkLocationPermission() {
        val fine = ContextCompat.checkSelfPermission(
            this,
            android.Manifest.permission.ACCESS_FINE_LOCATION
        )
        val coarse = ContextCompat.checkSelfPermission(
            this,
            android.Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // Either permission is enough, so coarse alone also sets the flag.
        if (fine == PackageManager.PERMISSION_GRANTED || coarse == PackageManager.PERMISSION_GRANTED) {
            isGetLocationPermission = true
        }
    }

    /** 获取当前的登录类型，默认为用户名登录 */
    @JvmField
    var mCurrentLoginMode: String = LoginTypeEnum.LOGIN_MODE_USERNAME.typeName

    /**
     * These three fields are read once, when the activity object is built, so later changes in
     * BusinessContext or the build config are not seen.
     */
    @JvmField
    var mBambooCloudProvider: IBambooCloudProvider? = BusinessContext.mBambooCloudProvider
    @JvmField
    var useBambooCloud = BuildConfigUtil.getBoolean("useBambooCloud")
    /**
     * When true, requestLogin hands off to the Xinbuyun login with request code 1001 and skips
     * every input check.
     */
    @JvmField
    var useXinbuyun = BuildConfigUtil.getBoolean("useLoginXinbuyun")

    /**
     * Kept after a successful server login so the onCertIssueFinish event can complete the login
     * later with the same data.
     */
    @JvmField
    var mLoginData: LoginData? = null

    open fun getSMSCODE(phone: String) {
        // With BambooCloud, nothing is sent when the provider is missing or the number fails
        // phoneNumCheck, and the countdown timer is not started on success.
        if (useBambooCloud) {
            if (mBambooCloudProvider != null && phoneNumCheck(phone)) {
                mBambooCloudProvider!!.sendSms(this, phone, object : IEPassAuthCallback {
                    override fun success() {
                        ToastUtils.showWithoutDelay(getString(R.string.login_smscode_send))
                    }

                    override fun error(msg: String?) {
                        ToastUtils.showWithoutDelay(
                            if (TextUtils.isEmpty(msg)) getString(R.string.login_smscode_error_fallback) else msg
                        )
                    }
                })
            }
        } else {
            if (phoneNumCheck(phone)) {
                APIUtils().getSmsCode(phone, object : ICallback<BaseResponse2<String>>() {
                    override fun onSuccess(data: BaseResponse2<String>) {
                        // A response can arrive for a rejected request, so only code 200 counts as
                        // sent. Any other code goes to onError with null, which shows the fallback
                        // message.
                        if (200 == data.code) {
                            ToastUtils.showWithoutDelay(getString(R.string.login_smscode_send))
                            timer?.start()
                        } else {
                            onError(null)
                        }
                    }

                    override fun onError(msg: String?) {
                        ToastUtils.showWithoutDelay(
                            if (TextUtils.isEmpty(msg)) getString(R.string.login_smscode_error_fallback) else msg
                        )
                    }
                })
            }
        }

    }

    /**
     * Only extras that are present overwrite the fields, so values from an earlier parsed intent
     * survive when a later intent lacks that key. A key that is present but holds a null string
     * becomes empty.
     */
    fun parseIntent(intent: Intent?) {
        Log.d(TAG, "parseIntent()")
        if (intent == null) return

        if (intent.hasExtra("token")) {
            mThirdToken = intent.getStringExtra("token") ?: ""
        }
        if (intent.hasExtra("autologin")) {
            mAutologin = intent.getBooleanExtra("autologin", false)
        }

        if (intent.hasExtra("logintype")) {
            mLogintype = intent.getStringExtra("logintype") ?: ""
        }

        if (intent.hasExtra("username")) {
            mUsername = intent.getStringExtra("username") ?: ""
        }

        if (intent.hasExtra("password")) {
            mPassword = intent.getStringExtra("password") ?: ""
        }
        if (intent.hasExtra("3rdtoken")) {
            m3rdtoken = intent.getStringExtra("3rdtoken") ?: ""
        }
        Log.d(
            TAG,
            "parseIntent(),mThirdToken:" + maskSecret(mThirdToken) +
                    ",mAutologin:" + mAutologin +
                    "mLogintype:" + mLogintype +
                    ",m3rdtoken:" + maskSecret(m3rdtoken)
        )
        // The data URI is parsed last, so its non-empty query values override the extras.
        // mAutologin is always replaced when a URI exists: an autologin=true extra plus a URI
        // without that parameter leaves mAutologin false.
        parseScheme(intent.data)
    }

    @JvmField
    var mThirdToken: String = ""
    @JvmField
    var mLogintype: String = ""
    @JvmField
    var mUsername: String = ""
    @JvmField
    var mPassword: String = ""
    @JvmField
    var m3rdtoken: String = ""
    @JvmField
    var mAutologin = false
    fun parseScheme(schemeUri: Uri?) {
        Log.d(TAG, "parseScheme()")
        if (schemeUri == null) return
        // getBooleanQueryParameter gives false for a missing parameter or for the values false and
        // 0, and true for any other value.
        mAutologin = schemeUri.getBooleanQueryParameter("autologin", false)
        if (!schemeUri.getQueryParameter("logintype").isNullOrEmpty()) {
            mLogintype = schemeUri.getQueryParameter("logintype")!!
        }
        if (!schemeUri.getQueryParameter("username").isNullOrEmpty()) {
            mUsername = schemeUri.getQueryParameter("username")!!
        }
        if (!schemeUri.getQueryParameter("password").isNullOrEmpty()) {
            mPassword = schemeUri.getQueryParameter("password")!!
        }
        if (!schemeUri.getQueryParameter("3rdtoken").isNullOrEmpty()) {
            m3rdtoken = schemeUri.getQueryParameter("3rdtoken")!!
        }
    }

    fun doThirdTokenLogin() {
        Log.d(TAG, "doThirdTokenLogin()")
        // One queued intent is parsed first and the activity's own intent second, so any key
        // present in both ends up with the activity intent's value.
        if (IntentQueue.getDefault().isNotEmpty()) {
            Log.d(TAG, "doThirdTokenLogin().parseIntentQueue")
            parseIntent(IntentQueue.getDefault().poll() as Intent?)
        }
        parseIntent(intent)
        // A non-blank token starts a third-token login that uses the token as both username and
        // password.
        viewModel.thirdToken.observe(this) { thirdToken ->
            Log.d(TAG, "doThirdTokenLogin().viewModel.thirdToken.observe(),thirdToken:" + maskSecret(thirdToken))
            if(!thirdToken.isNullOrBlank()) {
                mCurrentLoginMode = LoginMode.LOGIN_MODE_THIRDTOKEN.value
                mThirdToken = thirdToken
                doLoginRequire(thirdToken, thirdToken, LoginMode.LOGIN_MODE_THIRDTOKEN.value)
            }
        }
        // A non-null credential starts a username-mode login and passes its extra map on. This
        // path uses the four-argument doLoginRequire, which does not post loading itself.
        viewModel.credential.observe(this) { credential ->
            Log.d(TAG, "doThirdTokenLogin().viewModel.credential.observe(),username:" + credential?.username +",password:"+maskSecret(credential?.password)+",extra:"+credential?.extra)
            if(credential != null) {
                mCurrentLoginMode = LoginTypeEnum.LOGIN_MODE_USERNAME.typeName
                mUsername = credential.username
                mPassword = credential.password
                doLoginRequire(mUsername, mPassword,credential.extra,LoginTypeEnum.LOGIN_MODE_USERNAME.typeName)
            }
        }
        // Auto-login acts only for logintype usernamePwd with both values non-empty, or for
        // thirdToken with a non-empty 3rdtoken; any other logintype does nothing.
        if(mAutologin) {
            when(mLogintype) {
                "usernamePwd" -> {
                    if (mUsername.isNotEmpty() && mPassword.isNotEmpty()) {
                        mCurrentLoginMode = LoginTypeEnum.LOGIN_MODE_USERNAME.typeName
                        doLoginRequire(mUsername, mPassword, LoginTypeEnum.LOGIN_MODE_USERNAME.typeName)
                    }
                }
                "thirdToken" -> {
                    Log.d(TAG, "doThirdTokenLogin().thirdToken,m3rdtoken is ${maskSecret(m3rdtoken)}")
                    if(m3rdtoken.isNotEmpty()) {
                        requestThirdLogin(m3rdtoken)
                    }
                }
            }
        }
    }

    fun requestThirdLogin() {
        // The 3rdtoken value is used when it is not blank; otherwise mThirdToken is used, even if
        // it is empty.
        requestThirdLogin(if (m3rdtoken.isNotBlank()) m3rdtoken else mThirdToken)
    }

    private fun requestThirdLogin(thirdToken:String) {
        Log.d(TAG,"requestThirdLogin(),thirdToken:"+ maskSecret(thirdToken))
        // The request runs in lifecycleScope, so it is cancelled together with the activity. Any
        // exception hides the loading dialog and shows its message in a toast.
        lifecycleScope.launch {
            try {
                viewModel.fetchThirdToken(this@LoginBaseActivity,thirdToken )
            } catch (e: Exception) {
                Log.e(TAG, "fetchThirdToken error:" + e.message, e)
                viewModel.loading.postValue(false)
                Toast.makeText(this@LoginBaseActivity, "登录异常:" + e.message, Toast.LENGTH_SHORT).show()
            }
        }
    }


    /**
     * The checks run in this order: Xinbuyun hand-off, empty username, phone format in SMS mode,
     * empty password. Each failing check returns at once. phoneNumCheck shows its own toast, and
     * no shake callback is used for that check.
     */
    fun requestLogin(userName: String, password: String,callback:LoginErrorCallback?) {

        if (useXinbuyun) {
            BusinessContext.xinbuyun?.doLoginForResult(
                this@LoginBaseActivity.let { WeakReference(it) },
                BuildConfigUtil.getString("xinbuyunAppId", ""),
                1001
            )
            return
        }

        if (TextUtils.isEmpty(userName)) {
            ToastUtils.show(
                if (LoginTypeEnum.LOGIN_MODE_SMSCODE.typeName == mCurrentLoginMode) R.string.login_phone_empty else R.string.login_name_empty
            )
            callback?.onUserNameNull()
            return
        }

        if (LoginTypeEnum.LOGIN_MODE_SMSCODE.typeName == mCurrentLoginMode) {
            if (!phoneNumCheck(userName)) {
                return
            }
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(
                if (LoginTypeEnum.LOGIN_MODE_SMSCODE.typeName == mCurrentLoginMode) R.string.login_smscode_empty else R.string.login_password_empty
            )
            callback?.onPasswordNull()
            return
        }

        // Loading is shown and location is checked only after every input check has passed.
        viewModel.loading.postValue(true)

        checkLocation()

        if (useBambooCloud) {
            // Both BambooCloud paths send the returned encrypted string as the password with the
            // BAMBOOCLOUD_EPASS type. A failure hides loading and shows the message formatted into
            // login_bamboo_login_failure.
            if (mCurrentLoginMode == LoginTypeEnum.LOGIN_MODE_SMSCODE.typeName) {
                mBambooCloudProvider?.authBySms(this, userName, password, object : IEPassAuthCallback {
                    override fun success(deviceID: String, encryptString: String) {
                        doLoginRequire(userName,encryptString,LoginTypeEnum.LOGIN_MODE_BAMBOOCLOUD_EPASS.typeName)
                    }

                    override fun error(msg: String?) {
                        viewModel.loading.postValue(false)
                        var userErrorMsg = getString(R.string.login_bamboo_login_failure)
                        userErrorMsg = String.format(userErrorMsg, msg)
                        ToastUtils.showWithoutDelay(userErrorMsg)
                    }
                })
            } else {
                mBambooCloudProvider?.authByPwd(this, userName, password, object : IEPassAuthCallback {
                    override fun success(deviceID: String, encryptString: String) {
                        doLoginRequire(userName, encryptString,LoginTypeEnum.LOGIN_MODE_BAMBOOCLOUD_EPASS.typeName)
                    }

                    override fun error(msg: String?) {
                        viewModel.loading.postValue(false)
                        var userErrorMsg = getString(R.string.login_bamboo_login_failure)
                        userErrorMsg = String.format(userErrorMsg, msg)
                        ToastUtils.showWithoutDelay(userErrorMsg)
                    }
                })
            }
        } else {
            // In third-token mode the typed values are ignored and the stored token is used
            // instead.
            if (mCurrentLoginMode == LoginMode.LOGIN_MODE_THIRDTOKEN.value) {
                requestThirdLogin()
            } else {
                doLoginRequire(userName, password,mCurrentLoginMode)
            }

        }
    }

    open fun createTimer() {
        // The timer runs for 60,000 ms and ticks every 1,000 ms, so a tick at 42,500 ms left shows
        // 42 seconds. The button stays disabled while the timer counts and gets its plain label
        // back, enabled, at the end.
        timer = object : CountDownTimer(60 * 1000, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                login_tv_get_smscode?.let { view ->
                    view.isEnabled = false
                    val send = String.format(
                        "%s(%d秒)", getString(R.string.login_smscode_get), millisUntilFinished / 1000
                    )
                    view.text = send
                }
            }

            override fun onFinish() {
                login_tv_get_smscode?.let { view ->
                    view.isEnabled = true
                    view.text = getString(R.string.login_smscode_get)
                }


            }
        }
    }

    fun phoneNumCheck(phone: String): Boolean {
        // Length is checked first, so only 11-character input reaches the pattern. Every failure
        // shows the same toast, so callers need not report it.
        if (TextUtils.isEmpty(phone) || phone.length != 11) {
            ToastUtils.showWithoutDelay(getString(R.string.login_mobile_error))
            return false
        } else {
            // The number must start with one of the listed prefixes and then have 8 more digits;
            // for example, 13812345678 matches 13[0-9] followed by 12345678.
            val p = Pattern.compile("^((13[0-9])|(14[5,7,9])|(15([0-3]|[5-9]))|(166)|(17[0,1,3,5,6,7,8])|(18[0-9])|(19[8|9]))\\d{8}\$")
            val m = p.matcher(phone)
            if (!m.matches()) {
                ToastUtils.showWithoutDelay(getString(R.string.login_mobile_error))
                return false
            }
        }
        return true
    }

    open fun onClick() {
        enterpriseConfiguration()
    }

    /**
     * Left empty here; subclasses read the phone field and call getSMSCODE.
     */
    open fun onClickGETSMSCODE() {

    }

    open fun onClick2SmsCode() {
        changeLoginModeViews(true)
    }

    open fun onClick2UserName() {
        changeLoginModeViews(false)
    }

    open fun onClickRegister() {
        // webView is asserted non-null, and register_url comes from BusinessContext's config, not
        // from appConfigInfo.
        BusinessContext.webView!!.openWebView(this, BusinessContext.appConfigInfo.register_url, null)
    }

    open fun onClickForget() {
        requestFindBackPassWord()
    }


    open fun changeLoginModeViews(isSMSCode: Boolean) {
        // All three SMS views must exist. Otherwise the method returns before mCurrentLoginMode is
        // changed, so the mode stays as it was.
        if (this.login_tv_get_smscode == null || this.login_tv_to_username == null || this.login_tv_to_smscode == null) {
            return
        }
        if (isSMSCode) {
            mCurrentLoginMode = LoginTypeEnum.LOGIN_MODE_SMSCODE.typeName
            this.login_tv_get_smscode?.visibility = View.VISIBLE
            this.login_tv_to_smscode?.visibility = View.GONE
            this.login_tv_to_username?.visibility = View.VISIBLE
        } else {
            mCurrentLoginMode = LoginTypeEnum.LOGIN_MODE_USERNAME.typeName
            this.login_tv_get_smscode?.visibility = View.GONE
            this.login_tv_to_smscode?.visibility = View.VISIBLE
            this.login_tv_to_username?.visibility = View.GONE
        }
    }

    /**
     * Hook called when a server login fails; it does nothing here.
     */
    open fun doLoginOnError() {}

    fun checkLocation() {
        run {
            val latitude = this.location?.latitude ?: 0.0
            val longitude = this.location?.longitude ?: 0.0
            // A new lookup runs only when there is no location yet or its coordinates are exactly
            // 0.0, 0.0.
            if (latitude == 0.0 && longitude == 0.0) {
                // The criteria ask for fine accuracy at low power, allow cost, and need neither
                // altitude nor bearing.
                val c = Criteria()
                c.accuracy = Criteria.ACCURACY_FINE
                c.isAltitudeRequired = false
                c.isBearingRequired = false
                c.isCostAllowed = true
                c.powerRequirement = Criteria.POWER_LOW

                var fine = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                val coarse = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                if (!fine && !coarse) {
                } else {
                    // Fine permission is checked again through PermissionsUtils, and only fine
                    // permission allows the last known location to be read; coarse alone leaves
                    // location as it was.
                    fine = PermissionsUtils.isGrantedPermissions(arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION), this)
                    if (fine) {
                        val provider = this.mLocationManager?.getBestProvider(c, true)
                        // With true, getBestProvider returns only an enabled provider.
                        // getLastKnownLocation may return null, which leaves no fix, so the next
                        // call tries again.
                        if (provider != null) this.location = this.mLocationManager!!.getLastKnownLocation(provider)
                    }
                }
            }

        }
    }

    /**
     * Both methods have empty defaults, so a caller overrides only the one for the field it wants
     * to mark.
     */
    public interface LoginErrorCallback {

        open fun onPasswordNull() {}
        open fun onUserNameNull() {}
    }

    open fun refreshUserView() {

        // The base version only hides loading; subclasses fill the fields and then call super.
        viewModel.loading.postValue(false)
    }

    private fun checkUserAgreementConfig() {
        // The dialog appears only when a user agreement URL is set and the key_agreement_agreed
        // flag, false by default, has not been set.
        if (BusinessContext.appConfigInfo.user_agreement_url != null &&
            !TextUtils.isEmpty(BusinessContext.appConfigInfo.user_agreement_url) &&
            !AppPreferenceHelper().getBoolean("key_agreement_agreed", false)
        ) {
            val dialog =
                AgreementDialog(this, BusinessContext.appConfigInfo.user_agreement_url, BusinessContext.appConfigInfo.network_privacy_url)
            dialog.show()
        }
    }

    /**
     * Once pre-config is done, the user view is refreshed, the fragment is removed if one was
     * added, and the agreement dialog is checked last.
     */
    override fun afterPreConfig() {
        refreshUserView()

        supportFragmentManager.beginTransaction().run {
            preConfigFragment?.let {
                remove(it)
            }
            // commitAllowingStateLoss does not throw when the activity state has already been
            // saved.
            commitAllowingStateLoss()
        }
        this.checkUserAgreementConfig()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, "onCreate()")
        /**自定义标题栏：disable系统标题栏，使用自定义标题栏*/
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The title feature and the fullscreen flag are set before setContentView, because window
        // features must be requested before any content is added.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            notSetStatusBarColor()
        }

        // The config is read before super.onCreate and again after it, but only this first result
        // is kept, and it must be an AppConfigInfo.
        this.appConfigInfo = LoginContext.instance!!.getConfig(this) as AppConfigInfo
        super.onCreate(savedInstanceState)
        /**软键盘弹出时平移页面*/
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        /**获取页面配置*/
        LoginContext.instance!!.getConfig(this)

        /**自定义标题栏*/
        supportActionBar(false)
        // The base setLayout returns null, so a subclass must return a layout or this assertion
        // throws.
        setContentView(setLayout()!!)

        // initView runs after the layout is set, so its findViewById calls can find the views.
        initView()

        /**强制竖屏*/
        requestedOrientationByScreenOriginationConfig(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        // Every viewModel.loading post in this class reaches the dialog bound here with the
        // login_loading text.
        this.viewModel.loading.useLoadDialog(this, getString(R.string.login_loading))

        // These extras are read after initView, so initView does not see them.
        this.isJump = this.intent.getBooleanExtra("isJump", false)
        this.mDoPreConfig = this.intent.getBooleanExtra("doPreConfig", false)

        // Intent parsing and auto-login start last, once the views and the loading dialog are set
        // up.
        this.doThirdTokenLogin()
    }

    open fun initView() {
        checkLocationPermission()
        mAppName = findViewById(R.id.app_name)
        mSubTitle = findViewById(R.id.sub_title)
        header_layout = findViewById(R.id.header_layout)

        mRememberPwdView = findViewById(R.id.login_remember_pwd)
        mAutoLoginView = findViewById(R.id.login_auto_login)

        findback_password = findViewById(R.id.findback_password)
        findback_password?.setOnClickListener { onClickForget() }

        login_tv_to_smscode = findViewById(R.id.login_tv_to_smscode)
        login_tv_to_smscode?.setOnClickListener { onClick2SmsCode() }

        login_tv_to_username = findViewById(R.id.login_tv_to_username)
        login_tv_to_username?.setOnClickListener { onClick2UserName() }

        login_tv_get_smscode = findViewById(R.id.login_tv_get_smscode)
        login_tv_get_smscode?.setOnClickListener { onClickGETSMSCODE() }

        enterprise_seting = findViewById(R.id.enterprise_seting)
        enterprise_seting?.setOnClickListener { onClick() }

        login_register = findViewById(R.id.login_register)
        login_register?.setOnClickListener { onClickRegister() }

        // The enterprise setting entry is shown only for the listed OLDCODE values, and on the
        // first start the configuration screen also opens by itself.
        val show_setting = listOf("talrira", "whir", "whirdemo").contains(LoginContext.instance!!.getOLDCODE())

        if (show_setting) {
            this.enterprise_seting?.visibility = View.VISIBLE

            if (!LoginContext.instance!!.has_start()) {

                // A background thread waits 500 ms before it opens the configuration. has_start is
                // marked only after that call returns, so an exception leaves it unmarked.
                Thread {
                    try {
                        Thread.sleep(500L)
                        this.enterpriseConfiguration()
                        LoginContext.instance!!.setHas_start()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }.start()

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "onActivityResult()")
        super.onActivityResult(requestCode, resultCode, data)
        // A result that carries data is handled whatever its requestCode. On success, id and
        // signJobId are used as username and password in third-token mode; otherwise errmsg is
        // shown.
        if (data != null) {
            if (data.getBooleanExtra("success", false)) {

                val id = data.getStringExtra("id")!!

                val signJobId = data.getStringExtra("signJobId")!!
                this.doLoginRequire(id, signJobId, LoginTypeEnum.LOGIN_MODE_THIRDTOKEN.typeName)
            } else {
                Toast.makeText(this, "登录异常:" + data.getStringExtra("errmsg"), Toast.LENGTH_SHORT).show()
            }
        }
        // The same result is then also passed to ThirdLoginManager when third login is on.
        if (ThirdLoginManager.useThirdLogin) {
            ThirdLoginManager.onActivityResult(requestCode, resultCode, data)
        }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent return the new one, and afterwards a third-token
        // login is always requested.
        setIntent(intent)
        parseIntent(intent)
        this.requestThirdLogin()
    }

    override fun onDestroy() {
        // Location references in LoginContext are released before the activity is torn down.
        LoginContext.instance?.releaseLocationRef()
        super.onDestroy()
    }

    open fun setLayout(): LinearLayout? {
        return null
    }

    fun initPreConfigFragment(doPreConfig: Boolean) {
        // With pre-config, a fragment without a view container is added by tag and the rest waits
        // for afterPreConfig. Without it, the agreement check runs before refreshUserView, the
        // reverse of the order in afterPreConfig.
        if (doPreConfig) {
            preConfigFragment = PreConfigFragment.newInstance().apply {
                supportFragmentManager.beginTransaction().add(this, "PreConfigFragment").commitAllowingStateLoss()
            }
        } else {
            checkUserAgreementConfig()
            refreshUserView()
        }
    }

    override fun onFixStatusBar(fixAdjustResizeUnderKitkat: Boolean) {
        // The argument is ignored and false is always passed up.
        super.onFixStatusBar(false)
    }

    fun enterpriseConfiguration() {
        LoginContext.instance!!.gotoEnterpriseConfiguration(this)
    }

    fun requestFindBackPassWord() {

        // A non-empty forget_password_url opens as a web page titled forgot_password; otherwise
        // the native find-back screen opens.
        if (!TextUtils.isEmpty(this.appConfigInfo?.forget_password_url)) {
            LoginContext.instance!!.gotoFindBackPasswordH5(
                this,
                this.appConfigInfo?.forget_password_url, getString(R.string.forgot_password)
            )
        } else {
            LoginContext.instance!!.gotoFindBackPasswordActivity(this)
        }
    }

    @JvmField
    var mLocationListener: LocationListener = object : LocationListener {
        // Only new fixes are stored; status and provider changes are ignored.
        override fun onLocationChanged(location: Location) {
            this@LoginBaseActivity.location = location
        }

        override fun onStatusChanged(s: String, i: Int, bundle: Bundle) {
        }

        override fun onProviderEnabled(s: String) {
        }

        override fun onProviderDisabled(s: String) {
        }
    }

    fun isUsingSolidKey(): Boolean {
        // Only the exact build value solid turns this on; a missing key gives false.
        return BuildConfigUtil.getString("verifyDeviceStrategy", "") == "solid"
    }

    fun getLoginModule(): String {
        // Falls back to an empty string when the config or its module is null.
        return if (this.appConfigInfo != null && this.appConfigInfo!!.login_module != null) {
            this.appConfigInfo!!.login_module
        } else {
            ""
        }
    }

    fun afterLogin() {
        viewModel.loading.postValue(false)
        // A caller that set isJump gets result code 200 with no data; otherwise the main screen
        // opens.
        if (this.isJump) {
            setResult(200, null)
            finish()
        } else {
            LoginContext.instance!!.gotoMainActivity(this)
        }
    }

    /** RN登录手势密码成功*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: EventManager.OnRNSetGesturePasswordSuccess?) {
        // Both events are delivered on the main thread and end the login the same way a completed
        // RongCloud connect does.
        afterLogin()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: EventManager.OnUnLockSuccess?) {
        afterLogin()
    }

    val appPreferenceHelper: AppPreferenceHelper
        get() {
            // A new helper is built on every read of this property.
            return AppPreferenceHelper()
        }

    fun uploadLocation(location_uuid: String?) {

        // The location is fetched through LoginContext and handed to LoginLocationCallback
        // together with the login's location uuid.
        LoginContext.instance!!.getLocation(this, LoginLocationCallback(this, location_uuid))

    }

    fun doLoginRequire(username: String, password: String, loginType: String) {
        // This overload shows loading and then forwards with no extra fields; the four-argument
        // version leaves loading to its caller.
        viewModel.loading.postValue(true)
        doLoginRequire(username,password,null,loginType)
    }
    fun doLoginRequire(username: String, password: String, extra:HashMap<String,String>?,loginType: String) {

        Log.d(TAG,"doLoginRequire(),loginType:"+ loginType+",extra:"+ extra + ",username:"+username)
        // On success, the credentials and data are stored before cert auth, because
        // onCertIssueFinish reads them later. On error, loading is hidden and the doLoginOnError
        // hook runs.
        APIUtils().login(
            WeakReference<Activity?>(this),
            username,
            password,extra,
            loginType,
            object : ICallback<LoginData?>() {

                override fun onSuccess(data: LoginData?) {
                    Log.d(TAG, "doLoginRequire().onSuccess()")
                    super.onSuccess(data)
                    mUsername = username
                    mPassword = password
                    mLoginData = data
                    doAfterLoginWithCertAuth(username,password, data!!)

                }

                override fun onError() {
                    Log.d(TAG, "doLoginRequire().onError()")
                    super.onError()
                    viewModel.loading.postValue(false)
                    doLoginOnError()
                }
            })
    }

    fun doAfterLoginWithCertAuth(userName: String, password: String, data: LoginData) {
        Log.i(TAG, "doAfterLoginWithCertAuth()")

        // Cert auth is needed only when it is allowed, set to run after login, and the user is an
        // OA user. For example, with allowed and after-login both true but oaUser false or null,
        // the flow goes straight to afterLoginSuccess.
        var needDoCertAuth = if (BusinessContext.mCertAuth?.allowCertAuth() == true && BusinessContext.mCertAuth?.certAuthAfterLogin() == true) {
            data.user?.oaUser == true
        } else {
            false
        }
        if (needDoCertAuth) {
            Log.i(TAG, "doAfterLoginWithCertAuth().doCertAuth(),mUsername:" + userName)
            // forceIssue follows issueAuthAfterLogin. A cert error posts a logout event and hides
            // loading without finishing the login.
            val forceIssue = BusinessContext.mCertAuth?.issueAuthAfterLogin() == true
            BusinessContext.mCertAuth?.doCertAuth(this, userName, password, forceIssue, object : ICertAuth.Callback {
                override fun onSuccess(json: JSONObject?) {
                    Log.i(TAG, "doAfterLoginWithCertAuth().doCertAuth().onSuccess()")
                    afterLoginSuccess(userName,password, data)
                }

                override fun onError(code: Int, msg: String) {
                    Log.i(TAG, "doAfterLoginWithCertAuth().doCertAuth().onError()")
                    EventBus.getDefault().post(EventManager.OnLogout())
                    viewModel.loading.postValue(false)
                }
            })
            return
        }
        afterLoginSuccess(userName,password,data)
    }

    fun afterLoginSuccess(userName: String, password: String, data: LoginData) {
        handleAppBadger(this, data)
        // Username and password are written into the user only in username mode, so token and SMS
        // logins keep the server's values.
        if (LoginTypeEnum.LOGIN_MODE_USERNAME.typeName == mCurrentLoginMode) {
            data.user!!.username = userName
            data.user!!.password = password
        }
        data.deviceId = LoginContext.instance!!.deviceId
        locationUid = data.location_uuid ?: ""


        LoginContext.instance!!.saveCurrentUserInfo(this, data)

        val appPreferenceHelper: BasePreferenceHelper? = appPreferenceHelper
        // The password used for this login is saved as login_pwd_latest, which a subclass can
        // restore into the password field.
        appPreferenceHelper?.putString("login_pwd_latest", password)

        BusinessContext.user!!.onLogin(this, UserInfoCreator.create(data)!!)

        // With secondCheck, a blank or null mobile stops the flow with a dialog, and so does a
        // mobile that is not 1, then 3 to 9, then nine digits; for example, 13812345678 passes and
        // 12812345678 fails. The location upload below is skipped on this path.
        if (data.secondCheck!!) {

            if (data.user!!.mobile == null || data.user!!.mobile!!.trim { it <= ' ' }.isEmpty()) {
                TelAlertDialog(this@LoginBaseActivity, resources.getString(R.string.erification_failure), resources.getString(R.string.tel_null)).show()
                return
            }
            if (data.user!!.mobile != null) {
                val s = data.user!!.mobile!!.trim { it <= ' ' }
                if (s.isNotEmpty()) {
                    if (!data.user!!.mobile!!.matches("[1][3456789]\\d{9}".toRegex())) {
                        TelAlertDialog(this@LoginBaseActivity, resources.getString(R.string.erification_failure), resources.getString(R.string.tel_error)).show()
                        return
                    }
                }
            }

            // The RongCloud login follows only a successful second check; an error just hides
            // loading.
            LoginContext.instance!!.onSecondCheck(
                this@LoginBaseActivity, data, object : ISecondCheckCallback {
                override fun onSuccess() {
                    requestForRongCloud(data)
                }

                override fun onError() {
                    viewModel.loading.postValue(false)
                }
            }
            )
            return
        }

        if (this.isGetLocationPermission) {
            uploadLocation(data.location_uuid)
        }

        requestForRongCloud(data)

    }

    fun requestForRongCloud(data: LoginData) {
        // Success finishes through afterLogin; failure hides loading and shows the connect-failure
        // toast.
        LoginContext.instance!!.onLogin(this@LoginBaseActivity, data, object : ILoginCallback {

            override fun onSuccess() {
                afterLogin()
            }

            override fun onError() {
                viewModel.loading.postValue(false)
                Toast.makeText(this@LoginBaseActivity, R.string.login_rong_connect_failure, Toast.LENGTH_SHORT).show()
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ICertAuth.onCertIssueFinish) {
        Log.i(TAG, "onEvent().onCertIssueFinish(),isSuccess:" + event.isSuccess)
        // The event is handled only when cert auth is allowed and set to run after login. Success
        // resumes afterLoginSuccess with the values stored by doLoginRequire, so mLoginData must
        // be set by then.
        if (BusinessContext.mCertAuth?.allowCertAuth() == true && BusinessContext.mCertAuth?.certAuthAfterLogin() == true) {

            if(event.isSuccess) {
                Log.i(TAG, "onEvent().onCertIssueFinish():isSuccess")
                afterLoginSuccess(mUsername, mPassword, this.mLoginData!!)
            } else {
                Log.i(TAG, "onEvent().onCertIssueFinish():isError,errCode:"+event.errorCode+",msg:"+ event.msg)
                EventBus.getDefault().post(EventManager.OnLogout())
                viewModel.loading.postValue(false)
            }
        }
    }

    fun initPreLogin() {
        LoginContext.instance!!.onPreLogin(this)
    }

    /** 日志中隐藏敏感值 */
    private fun maskSecret(value: String?): String {
        // Returns three stars for any non-empty value and an empty string otherwise, so logs show
        // whether a secret exists but not its value.
        return if (value.isNullOrEmpty()) "" else "***"
    }

    companion object {

        private const val TAG = "LoginBaseActivity"
        const val TAG_CLICK = "LoginActivity"


    }
}
const val CYCLE_GROUP_LOGIN_ACTIVITY = "LoginActivity"


fun useGxq(): Boolean {
    // Read from the build config, false by default.
    return BuildConfigUtil.getBoolean("useGXQ", false)
}

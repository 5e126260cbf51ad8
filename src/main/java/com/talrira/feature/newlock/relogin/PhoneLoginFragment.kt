/*
 * Runs the SMS-code login screen of the lock feature. newInstance stores the LockMode ordinal in
 * the arguments, and onAttach reads it back into mode. onCreateView inflates the layout from
 * setLayout, then initView wires the views, applies theme colours, creates the countdown timer and
 * restores any remembered text. The get-code link calls getSMSCODE, which checks the phone number
 * held by LockContext and sends it through either the bamboo cloud provider or the backend. The
 * login button passes the typed code and mode to LockManager, and a text watcher enables that
 * button only while the field has text.
 */
package com.talrira.feature.newlock.relogin

import android.app.Activity
import android.app.Fragment
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import cn.talrira.common.theme.CommonTheme
import cn.talrira.feature.newlock.fragment.PhoneLoginVariantFragment
import cn.talrira.util.BuildConfigUtil

import com.talrira.business.BusinessContext
import com.talrira.business.bambooCloud.IEPassAuthCallback
import com.talrira.common.CommonContext
import com.talrira.common.ICallback
import com.talrira.common.preference.AppPreferenceHelper
import com.talrira.feature.newlock.LockContext
import com.talrira.feature.newlock.LockManager
import com.talrira.feature.newlock.LockMode
import com.talrira.feature.newlock.R
import com.talrira.im.api.base.BaseResponse2
import com.talrira.im.utils.ToastUtils
import com.talrira.image.ImageUtils

import java.util.regex.Pattern

open class PhoneLoginFragment : Fragment(), View.OnClickListener {

    private var mRememberPwdView: CheckBox? = null
    var loginPassword: EditText? = null
    private var findbackPassword: TextView? = null
    private var login_register: TextView? = null
    var lock_tv_get_smscode: TextView? = null
    var loginBtn: Button? = null
    var reloginView: View? = null
    var timer: CountDownTimer? = null
    lateinit var mode: LockMode
    var mPhoneNum: String = ""
    val mBambooCloudProvider = BusinessContext.mBambooCloudProvider
    /**
     * Read once when the fragment is built. It picks both the SMS send path and the login path,
     * and the login path also needs a non-null provider.
     */
    val useBambooCloud = BuildConfigUtil.getBoolean("useBambooCloud");




    companion object {
        @JvmStatic
        fun newInstance(lockMode: LockMode): PhoneLoginFragment {
            // The returned object is a PhoneLoginVariantFragment, so callers get that subclass's
            // overrides. Only the enum ordinal is stored, and onAttach turns it back into a
            // LockMode.
            return PhoneLoginVariantFragment().apply {
                arguments = Bundle().apply {
                    putInt("mode", lockMode.ordinal)
                }
            }
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // With no arguments the mode falls back to UNLOCK. A missing key reads as 0, which selects
        // the first LockMode constant. The stored value must be a valid ordinal, or values()[it]
        // throws.
        mode = arguments?.run {
            getInt("mode").takeIf { it >= 0 }?.let { LockMode.values()[it] }
        } ?: LockMode.UNLOCK
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // initView finds every view through reloginView, so it has to run after this inflation.
        reloginView = inflater?.inflate(setLayout(), container, false)
        initView()
        return reloginView
    }

    /**
     * Subclasses return their own layout here. That layout must contain lock_tv_get_smscode and
     * loginBtn, because initView dereferences both with !!.
     */
    open fun setLayout(): Int {
        return R.layout.activity_login_new;
    }

    open fun initView() {
        mRememberPwdView = reloginView?.findViewById(R.id.login_remember_pwd)
        loginPassword = reloginView?.findViewById(R.id.loginPassword)
        findbackPassword = reloginView?.findViewById(R.id.findback_password)
        login_register = reloginView?.findViewById(R.id.login_register)
        lock_tv_get_smscode = reloginView?.findViewById(R.id.lock_tv_get_smscode)

        loginBtn = reloginView?.findViewById(R.id.loginBtn)
        findbackPassword?.setOnClickListener(this)
        login_register?.setOnClickListener(this)
        lock_tv_get_smscode!!.setOnClickListener(this)
        loginBtn!!.setOnClickListener(this)
        loginPassword?.addTextChangedListener(textChangeListener)
        // Plain text input, so the typed code is shown rather than masked.
        loginPassword?.inputType = InputType.TYPE_CLASS_TEXT
        findbackPassword?.visibility = View.VISIBLE
        // The register link appears only when register_url is non-empty. onClick opens the same
        // URL from appConfigInfo.
        val url = BusinessContext.appConfigProvider?.appConfigInfo?.register_url
        if (!TextUtils.isEmpty(url)) {
            login_register?.visibility = View.VISIBLE
        }
        lock_tv_get_smscode?.visibility = View.VISIBLE

        setSubmitTextColor()
        if (!LockContext.instance.getConfig(activity)) {
            findbackPassword?.visibility = View.GONE
        }
        // Order matters: the theme colour is applied first, and the full-background, light-font
        // case below can then override it with loginButtonColor.
        if (LockContext.instance.useTheme()) {
            setSubmitBg(LockContext.instance.themeColor);
        }
        if (LockContext.instance.loginBackgroundIsFull() && !LockContext.instance.loginFontStyleIsDark()) {
            loginPassword?.setTextColor(activity.getResources().getColor(R.color.white));
            findbackPassword?.setTextColor(activity.getResources().getColor(R.color.white));
            login_register?.setTextColor(activity.getResources().getColor(R.color.white));
            if (!TextUtils.isEmpty(LockContext.instance.loginButtonColor())) {
                // Color.parseColor throws IllegalArgumentException if the configured string is not
                // a colour such as "#RRGGBB".
                setSubmitBg(Color.parseColor(LockContext.instance.loginButtonColor()));
            }
        }
        loginPassword?.hint = getString(R.string.login_input_smscode)

        // The timer must exist before any get-code tap, because getSMSCODE starts it through
        // timer?.run.
        createTimer()
        if (BusinessContext.appConfigInfo.isRemember_password) {
            mRememberPwdView?.run {
                visibility = View.VISIBLE
                // The checkbox defaults to checked when no preference is stored. When checked, the
                // field is prefilled from "login_pwd_latest", and that setText also fires the text
                // watcher.
                isChecked = getAppPreferenceHelper().getBoolean("login_remember_pwd", true)
                if (isChecked) loginPassword?.setText(getAppPreferenceHelper().getString("login_pwd_latest", ""))
            }
        }

    }

    /**
     * 请求验证码
     */
    open fun getSMSCODE() {
        // The number comes from LockContext, not from user input. It is stored in mPhoneNum before
        // validation, and the bamboo login in onClick reads it from there.
        val phoneNum = LockContext.instance.userMobile.trim().toString()
        mPhoneNum = phoneNum
        if (useBambooCloud){
            if (mBambooCloudProvider!=null && phoneNumCheck(phoneNum)){
                mBambooCloudProvider?.sendSms(activity,phoneNum,object : IEPassAuthCallback{
                    override fun success() {
                        // getString needs an attached fragment, so late callbacks after detach
                        // return early instead of throwing.
                        if (!isAdded) return
                        ToastUtils.showWithoutDelay(getString(R.string.login_smscode_send))
                    }

                    override fun error(msg: String?) {
                        if (!isAdded) return
                        ToastUtils.showWithoutDelay(
                            if (TextUtils.isEmpty(msg)) getString(R.string.login_smscode_error_fallback) else msg
                        )
                    }
                })
            }
        }else{
            if (phoneNumCheck(phoneNum)) {
                // The number is placed in the JSON body unquoted, so it is sent as a JSON number.
                // phoneNumCheck has already limited it to 11 digits matching the pattern.
                LockContext.instance.getPhoneCode("am/sec/sendCode", "{\"mobile\":" + phoneNum + "}", object : ICallback<BaseResponse2<String>>() {
                    override fun onSuccess(data: BaseResponse2<String>) {
                        if (!isAdded) return
                        // Any code other than 200 goes through onError(null), which shows the
                        // fallback message. The 60-second countdown starts only on 200.
                        if (200 == data.code) {
                            ToastUtils.showWithoutDelay(getString(R.string.login_smscode_send))
                            timer?.run {
                                start()
                            }
                        } else {
                            onError(null)
                        }

                    }

                    override fun onError(errMsg: String?) {
                        if (!isAdded) return
                        ToastUtils.showWithoutDelay(
                            if (TextUtils.isEmpty(errMsg)) getString(R.string.login_smscode_error_fallback) else errMsg
                        )
                    }
                })
            }
        }

    }

    open fun createTimer() {
        // Counts down 60 s and ticks every 1 s. The label uses integer seconds, so 59400 ms left
        // shows "(59秒)". The link stays disabled until onFinish restores the plain label.
        timer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                lock_tv_get_smscode?.run {
                    isEnabled = false
                    text = "${getString(R.string.login_smscode_get)}(${(millisUntilFinished / 1000)}秒)"
                }
            }

            override fun onFinish() {
                lock_tv_get_smscode?.run {
                    isEnabled = true
                    text = "${getString(R.string.login_smscode_get)}"
                }
            }
        }
    }

    /**
     * Builds a fresh helper on each call, so no instance is kept between reads.
     */
    private fun getAppPreferenceHelper(): AppPreferenceHelper {
        return AppPreferenceHelper()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops pending ticks from writing to views after the fragment is destroyed.
        timer?.let {
            it.cancel()
            timer = null
        }
    }

    open fun setSubmitTextColor() {
        if (loginBtn != null) {
            var submitColor: Int = LockContext.instance.loginButtonTextColor();
            loginBtn?.run {
                setTextColor(submitColor)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.loginBtn -> {
                val smsCode = loginPassword?.text.toString()
                // mPhoneNum is empty until getSMSCODE has run at least once, so this path sends
                // whatever number was last requested.
                if (useBambooCloud && mBambooCloudProvider!=null){
                    LockManager.instance.reqBambooCloudSmsLogin(activity, mPhoneNum, smsCode, mode)
                }else{
                    // The backend path sends the code with the fixed login type "mobileCode" and
                    // no phone number.
                    LockManager.instance.requestLogin(activity, smsCode, "mobileCode", mode)
                }

            }
            R.id.findback_password -> {
                LockContext.instance.gotoFindBackPasswordActivity(activity)
            }
            R.id.login_register -> {
                BusinessContext.webView?.run {
                    openWebView(activity, BusinessContext.appConfigInfo.register_url, null)
                }
            }
            R.id.lock_tv_get_smscode -> {

                getSMSCODE()
            }
        }

    }

    private fun disableSubmit() {
        // Dims and disables the button. checkEdit calls this whenever the field is empty.
        loginBtn!!.alpha = 0.64f
        loginBtn!!.isEnabled = false

    }

    private val textChangeListener: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        // Rechecks the button state on every edit, including programmatic setText.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            checkEdit()
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    private fun checkEdit() {
        // Requires loginPassword to exist; !! throws if the layout lacks it.
        if (loginPassword?.length()!! > 0) {
            loginBtn!!.alpha = 1f
            loginBtn!!.isEnabled = true
        } else {
            disableSubmit()
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-evaluates the button on each resume, so its state matches any text restored while the
        // fragment was away.
        checkEdit()
    }

    open fun setSubmitBg(colorWithStatusBar: Int) {

        // A white theme, or an empty status-bar start colour in the build config, gives a solid
        // ImageUtils background in the given colour. Otherwise the button uses the CommonTheme
        // linear gradient, and the colour argument is ignored.
        if (CommonContext.getCommonCheckApiCallback().isUseThemeWhite()
            || "" == BuildConfigUtil.getString("common_status_bar_start_color", "")) {
            loginBtn?.run {
                background = ImageUtils.getImageBackground(16, colorWithStatusBar)
            }
        } else {
            loginBtn?.run {
                background = CommonTheme.drawableLinearGradient()
            }
        }
    }
    /**
     * Checks length first, then the carrier-prefix pattern, and both failures show the same toast.
     * For example, "13812345678" passes: 138 matches 13[0-9] and eight digits follow.
     * "12012345678" fails the pattern.
     */
    fun phoneNumCheck(phone: String): Boolean {
        if (TextUtils.isEmpty(phone) || phone.length != 11) {
            ToastUtils.showWithoutDelay(getString(R.string.login_mobile_error))
            return false
        }
        val phoneReg = "^((13[0-9])|(14[5,7,9])|(15([0-3]|[5-9]))|(166)|(17[0,1,3,5,6,7,8])|(18[0-9])|(19[8|9]))\\d{8}$"
        val matcher = Pattern.compile(phoneReg).matcher(phone)
        val check = matcher.matches()
        if (!check) {
            ToastUtils.showWithoutDelay(getString(R.string.login_mobile_error))
        }
        return check
    }


}

/*
 * Shows a password screen for the lock feature and either checks the password locally or hands it
 * to LockManager, depending on the lock mode. The mode is read from the fragment arguments in
 * onAttach. onCreateView inflates the layout and initView finds the views, decides which links
 * show and styles the submit button from LockContext and BusinessContext settings. A text watcher
 * and onResume enable the login button only while the field has text. Clicks on the button, the
 * find-back link or the register link are routed through onClick.
 */
package com.talrira.feature.newlock.relogin

import com.talrira.feature.newlock.getInstance
import android.app.Activity
import android.app.Fragment
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import cn.talrira.common.theme.CommonTheme
import cn.talrira.feature.newlock.fragment.LoginVariantFragment
import cn.talrira.util.BuildConfigUtil

import com.talrira.business.BusinessContext
import com.talrira.common.CommonContext
import com.talrira.common.preference.AppPreferenceHelper
import com.talrira.feature.newlock.LockContext
import com.talrira.feature.newlock.LockManager
import com.talrira.feature.newlock.LockMode
import com.talrira.feature.newlock.R
import com.talrira.image.ImageUtils

/**
 * Open so that subclasses can replace the layout, the view setup and the button styling; the view
 * fields are public, so subclasses can reach them.
 */
open class LoginFragment : Fragment(), View.OnClickListener {
    var reloginView: View? = null
    var loginPassword: EditText? = null
    var loginBtn: Button? = null

    private var findbackPassword: TextView? = null
    private var login_register: TextView? = null
    private var mRememberPwdView: CheckBox? = null

    /**
     * Set in onAttach; reading it before the fragment is attached throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mode: LockMode

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)

        val bundle = arguments
        // The argument holds a LockMode ordinal: no bundle gives -1 and falls back to UNLOCK,
        // while a bundle without the key makes getInt return 0, which selects the first LockMode
        // constant.
        val pos = bundle?.getInt("mode") ?: -1
        mode = (if (pos >= 0) LockMode.values()[pos] else null) ?: LockMode.UNLOCK
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the framework adds the returned view to container;
        // initView then relies on reloginView.
        reloginView = inflater?.inflate(setLayout(), container, false)
        initView()
        return reloginView
    }

    open fun setLayout(): Int {
        return R.layout.activity_login_new
    }

    open fun initView() {
        mRememberPwdView = reloginView?.findViewById(R.id.login_remember_pwd)
        loginPassword = reloginView?.findViewById(R.id.loginPassword)
        findbackPassword = reloginView?.findViewById(R.id.findback_password)
        login_register = reloginView?.findViewById(R.id.login_register)
        loginBtn = reloginView?.findViewById(R.id.loginBtn)

        findbackPassword?.setOnClickListener(this)
        login_register?.setOnClickListener(this)
        loginBtn!!.setOnClickListener(this)
        loginPassword?.addTextChangedListener(textChangeListener)
        // The link is shown by default here; the getConfig check below can hide it again, so these
        // two steps must stay in this order.
        findbackPassword?.visibility = View.VISIBLE

        // The register link is made visible only for a non-empty register_url; otherwise it keeps
        // the visibility set in the layout.
        if (!BusinessContext.getAppConfigProvider()?.appConfigInfo?.register_url.isNullOrEmpty()) {
            login_register?.visibility = View.VISIBLE
        }

        setSubmitTextColor()
        if (!LockContext.instance.getConfig(activity)) {
            findbackPassword?.visibility = View.GONE
        }
        // The theme colour is applied first, so on a full background with light text the
        // loginButtonColor further down can replace it.
        if (LockContext.instance.useTheme()) {
            setSubmitBg(LockContext.instance.themeColor)
        }

        if (LockContext.instance.loginBackgroundIsFull() && !LockContext.instance.loginFontStyleIsDark()) {
            loginPassword?.setTextColor(activity.resources.getColor(R.color.white))
            findbackPassword?.setTextColor(activity.resources.getColor(R.color.white))
            login_register?.setTextColor(activity.resources.getColor(R.color.white))
            if (!TextUtils.isEmpty(LockContext.instance.loginButtonColor())) {
                setSubmitBg(Color.parseColor(LockContext.instance.loginButtonColor()))
            }
        }

        // takeIf turns an unchecked box into null, so the last password is prefilled only when the
        // box is checked and the mode is not UNLOCK; the box starts checked when no choice is
        // stored.
        if (BusinessContext.getAppConfigInfo().isRemember_password) {
            mRememberPwdView?.let {
                it.visibility = View.VISIBLE
                it.isChecked = appPreferenceHelper.getBoolean("login_remember_pwd", true)
                val isRememberPsd: Boolean? = it.isChecked.takeIf { checked -> checked }
                if (isRememberPsd != null && mode != LockMode.UNLOCK) {
                    loginPassword?.setText(appPreferenceHelper.getString("login_pwd_latest", ""))
                }
            }
        }
    }

    /**
     * Builds a new helper on every access rather than keeping one.
     */
    private val appPreferenceHelper: AppPreferenceHelper
        get() = AppPreferenceHelper()

    open fun setSubmitTextColor() {
        loginBtn?.let {
            loginBtn?.setTextColor(LockContext.instance.loginButtonTextColor())
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.loginBtn -> {
                var password: String = loginPassword?.text.toString()
                if (mode == LockMode.UNLOCK) {
                    // The comparison is case-sensitive, and a null stored value yields false,
                    // which leads to the error toast.
                    val isPasswordMatch = AppPreferenceHelper().getString("login_pwd_latest", "")?.equals(password, false) == true
                    if (isPasswordMatch) {
                        LockContext.instance?.onUnLockSuccess(activity, LockManager.LOCK_SUCCESS_PASSWORD_MATCH, mode)
                    } else {
                        Toast.makeText(activity, getString(R.string.lock_password_validate_error_message), Toast.LENGTH_LONG).show()
                    }
                } else {
                    // In every mode other than UNLOCK, verification and the result are left to
                    // LockManager.requestLogin.
                    LockManager.getInstance().requestLogin(activity, password, mode, LockManager.LOCK_TYPE_PASSWORD)
                }
            }

            R.id.findback_password -> LockContext.instance.gotoFindBackPasswordActivity(activity)

            R.id.login_register -> BusinessContext.getWebView()?.openWebView(activity, BusinessContext.getAppConfigInfo().register_url, null)

            else -> {
            }
        }
    }

    private fun disableSubmit() {
        // An alpha of 0.64 dims the button to show that it is disabled.
        loginBtn!!.alpha = 0.64f
        loginBtn!!.isEnabled = false
    }

    private fun checkEdit() {
        // let returns Unit, which is non-null, so disableSubmit runs only when takeIf gives null,
        // that is, for an empty field.
        loginPassword!!.length().takeIf {
            it > 0
        }?.let {
            loginBtn!!.alpha = 1.0f
            loginBtn!!.isEnabled = true
        } ?: disableSubmit()
    }

    /**
     * Runs checkEdit on every edit, including the setText prefill in initView.
     */
    private val textChangeListener = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            checkEdit()
        }

    }

    override fun onResume() {
        super.onResume()
        // Also sets the button state for an empty field, which produces no text-change event.
        checkEdit()
    }

    open fun setSubmitBg(color: Int) {
        val onApiCallback = CommonContext.getCommonCheckApiCallback()
        // A solid background from getImageBackground(16, color) is used when the white theme is on
        // or the status bar start colour string is empty; otherwise the shared gradient is used
        // and color is ignored.
        if (onApiCallback.isUseThemeWhite || "" == BuildConfigUtil.getString("common_status_bar_start_color", "")) {
            loginBtn?.background = ImageUtils.getImageBackground(16, color)
        } else {
            loginBtn?.background = CommonTheme.drawableLinearGradient()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(lockMode: LockMode): LoginFragment {
            // Returns a LoginVariantFragment and stores the mode's ordinal, which onAttach turns
            // back into a LockMode.
            return LoginVariantFragment().apply {
                arguments = Bundle().apply {
                    putInt("mode", lockMode.ordinal)
                }
            }
        }
    }
}

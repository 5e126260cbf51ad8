/*
 * Drives a login screen built on an ActivityLoginBinding that setLayout inflates and that every
 * later view method depends on. initView fills and wires the username and password fields, the
 * submit button and an optional third-party login button. A shared TextWatcher then re-runs
 * checkEdit on each edit to enable or dim submit. changeLoginModeViews switches the same two
 * fields between username/password and phone/SMS-code entry. refreshUserView can fill them with a
 * solid user's name and ticket and log in at once. Companion helpers read logout and kick-off
 * flags from user preferences and build config.
 */
package com.talrira.feature.login

import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.Observer

import cn.talrira.business.thirdlogin.ThirdLoginManager
import cn.talrira.util.BuildConfigUtil

import com.talrira.business.BusinessContext
import com.talrira.common.preference.UserAppPreferenceHelper
import com.talrira.feature.login.databinding.ActivityLoginBinding
import com.talrira.im.utils.AnimUtils
import com.talrira.image.ImageUtils

import java.lang.ref.WeakReference

import kotlin.jvm.JvmStatic

open class LoginActivity2 : LoginBaseActivity() {

    /**
     * Stays false unless it is set before initView runs, and initView restores the saved password
     * only when this is true and the app config's remember-password setting is on.
     */
    var mRememberPwdViewCheck = false
    /**
     * Both fields share this watcher, so an edit in either one re-checks whether submit may be
     * enabled; only afterTextChanged does any work.
     */
    private val mTextChangeListener: TextWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
           
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        
        }

        override fun afterTextChanged(s: Editable) {
           checkEdit()
        }

    }
    private lateinit var binding: ActivityLoginBinding

    override fun initView() {
        super.initView()
        setStatusBarColor()
        // All of the setup below runs only once setLayout has assigned binding; otherwise initView
        // leaves the views untouched after the base setup.
        if (::binding.isInitialized) {
            // Refills both fields whenever the view model publishes a non-null credential; a null
            // value is ignored.
            viewModel.credential.observe(this, Observer { credential ->
                credential?.let {
                    binding.userName.setText(it.username)
                    binding.password.setText(it.password)
                }
            })

            /*第三方登录*/
            val thirdLogin = ThirdLoginManager
            // When third-party login is off, the button keeps its layout visibility and gets no
            // click handler.
            if (thirdLogin.useThirdLogin) {
                binding.loginThirdLoginSubmit.visibility = View.VISIBLE
                binding.loginThirdLoginSubmit.text =
                    getString(R.string.login_third_login_submit, thirdLogin.getName(this))
                binding.loginThirdLoginSubmit.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        requestThirdLogin()
                    }

                })
            }

            viewModel.typeUsernamePwdEnable.observe(this, Observer {
                binding.loginLoginUsernameContainer.setVisibility(
                    if (it) View.VISIBLE else View.GONE
                )
            })

            LoginContext.instance!!.setThemeStyle(binding.submit)
            if (BusinessContext.getAppConfigInfo().isRemember_password && mRememberPwdViewCheck) {
                binding.password.setText(appPreferenceHelper.getString("login_pwd_latest", ""))
            }

            // These setText calls come before the watchers are attached, so they do not run
            // checkEdit; the mUsername and mPassword values set after attachment do.
            binding.userName.setText(LoginContext.instance!!.getCurrentUserName())
            binding.userName.addTextChangedListener(mTextChangeListener)
            binding.password.addTextChangedListener(mTextChangeListener)
            binding.submit.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onClickSubmit()
                }
            })

           // A non-empty mUsername or mPassword overrides whatever the earlier steps put in that
           // field.
           if (mUsername.isNotEmpty()){
                binding.userName.setText(mUsername)
            }
            if (mPassword.isNotEmpty()){
                binding.password.setText(mPassword)
            }
            // With useXinbuyun both fields are hidden, which is why checkEdit enables submit
            // without looking at them.
            if (useXinbuyun){
                binding.userName.visibility = View.GONE
                binding.password.visibility = View.GONE
            }
        }
    }

    override fun setLayout(): LinearLayout {
        binding = ActivityLoginBinding.inflate(LayoutInflater.from(this))
        return binding.root
    }

    open fun onClickSubmit() {
        // Leading and trailing spaces are dropped before the request. requestLogin reports a
        // missing value through the callback, which shakes the matching field three times.
        val username = binding.userName.text.toString().trim().toString()
        val password2 = binding.password.text.toString().trim().toString()
        requestLogin(username, password2, object : LoginErrorCallback {
            override fun onUserNameNull() {
                AnimUtils.startShakeAnimation(binding.userName, 3)
            }

            override fun onPasswordNull() {
                AnimUtils.startShakeAnimation(binding.password, 3)
            }
        })
    }

    open fun checkEdit() {
        if (useXinbuyun){
            binding.submit.alpha = 1f
            binding.submit.isEnabled = true
            return
        }
        // Submit is enabled only if both fields hold at least one character; spaces count here
        // even though onClickSubmit trims them.
        if (binding.userName.length() > 0 && binding.password.length() > 0) {
            binding.submit.alpha = 1f
            binding.submit.isEnabled = true
        } else {
            setSubmitDisable()
        }
    }

    override fun onClickGETSMSCODE() {
        val phone = binding.userName.text.toString()
        getSMSCODE(phone.trim().toString())
    }

    override fun changeLoginModeViews(isSMSCode: Boolean) {
        super.changeLoginModeViews(isSMSCode)
        // The base class update runs first even when binding is not ready yet.
        if (!::binding.isInitialized){
            return
        }
        if (isSMSCode) {
            mCurrentLoginMode = LoginTypeEnum.LOGIN_MODE_SMSCODE.typeName
            binding.userName.setHint(R.string.login_hint_smscode_phone)
            binding.password.setHint(R.string.login_hint_smscode_code)
            // In SMS mode the code field shows its characters in plain text instead of masking
            // them.
            binding.password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            mCurrentLoginMode = LoginTypeEnum.LOGIN_MODE_USERNAME.typeName
            // An empty login_placeholder from the app config falls back to the default username
            // hint.
            binding.userName.setHint(
                if (BusinessContext.getAppConfigInfo().login_placeholder.length > 0)
                    BusinessContext.getAppConfigInfo().login_placeholder
                else
                    getString(R.string.login_name_hint)
            )
            binding.password.setHint(R.string.login_password_hint)
            binding.password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            binding.password.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // Once initView has attached the watcher, clearing the field on every mode switch also
        // fires checkEdit, so submit stays disabled until a new value is typed.
        binding.password.setText("")
    }

    open fun setSubmitDisable() {
        // A disabled submit is drawn at 64% opacity; checkEdit restores full opacity when it
        // re-enables the button.
        binding.submit.alpha = 0.64f
        binding.submit.isEnabled = false
    }

    fun setSubmitBg(color: Int) {
        // The submit and third-party buttons always get the same background, just as
        // setSubmitTextColor gives them the same text color.
        binding.submit.background = ImageUtils.getImageBackground(16, color)
        binding.loginThirdLoginSubmit.background = ImageUtils.getImageBackground(16, color)
    }

    open fun setSubmitTextColor() {
        val color = LoginContext.instance!!.getLoginTextColor()
        binding.submit.setTextColor(color)
        binding.loginThirdLoginSubmit.setTextColor(color)
    }

    override fun doLoginOnError() {
        // Shows submit again after the automatic solid-key login in refreshUserView hid it.
        if (isUsingSolidKey()) {
            binding.submit.visibility = View.VISIBLE
        }
    }

    override fun refreshUserView() {
        super.refreshUserView()

        if (isUsingSolidKey()) {
            // A null pair leaves the fields as they are, and no login is sent.
            val userForLoginPair =
                LoginContext.instance!!.getSolidUserForLogin(WeakReference(this))
            if (userForLoginPair != null) {
                // In ticket mode the ticket goes into the password field and is sent as the
                // password.
                mCurrentLoginMode = LoginTypeEnum.LOGIN_MODE_TICKET.typeName

                binding.userName.isEnabled = false
                binding.userName.visibility = View.INVISIBLE
                binding.userName.setText(userForLoginPair.user_info.username)

                binding.password.isEnabled = false
                binding.password.visibility = View.INVISIBLE
                binding.password.setText(userForLoginPair.ticket.ticket)

                // 隐藏按钮、先登录后，再隐藏界面
                binding.submit.visibility = View.INVISIBLE

                // Values are read back from the fields without trimming, unlike onClickSubmit.
                val username = binding.userName.text.toString()
                val password = binding.password.text.toString()
                requestLogin(username, password, object :
                    LoginErrorCallback {
                    override fun onUserNameNull() {
                        AnimUtils.startShakeAnimation(binding.userName, 3)
                    }

                    override fun onPasswordNull() {
                        AnimUtils.startShakeAnimation(binding.password, 3)
                    }
                })
            }
        } else {
            val solidUserNameForLogin =
                LoginContext.instance!!.getSolidUserNameForLogin(WeakReference(this))
            // A non-empty solid username is filled in and locked; the password stays editable.
            if (!TextUtils.isEmpty(solidUserNameForLogin)) {
                binding.userName.setEnabled(false)
                binding.userName.setText(solidUserNameForLogin)
            }
        }
        // useGxq clears the username after all the branches above and overrides any value they
        // set; in the solid-key path the login request has already read it.
        if (useGxq()){
            binding.userName.setText("")
        }
    }
    companion object{

        @JvmStatic
        fun getUserAppPreferenceHelper(): UserAppPreferenceHelper {
            // A new helper is built on each call; the flags below read their keys from it and
            // default to false when missing.
            return UserAppPreferenceHelper(UserAppPreferenceHelperSource())
        }

        /**
         * 是否主动退出的登录
         */
        @JvmStatic
        fun isJustLogout(): Boolean {
            return getUserAppPreferenceHelper().getBoolean("isJustLogout", false)
        }

        /**
         * 被踢下线的提示窗
         */
        @JvmStatic
        fun isKickedOffline(): Boolean {
            return getUserAppPreferenceHelper().getBoolean("isKickedOffline", false)
        }

        @JvmStatic
        fun isKickOffGotoFirstLoginPage(): Boolean {
            // Read from build config rather than user preferences, unlike the two flags above.
            return BuildConfigUtil.getBoolean("kickOffGotoFirstLoginPage")
        }
    }

}
fun isLogoutToLogin(): Boolean {
    // Build-config switch that is false when the key is absent.
    return BuildConfigUtil.getBoolean("login_logout_to_login", false)
}

/*
 * Builds a username/password login screen on top of LoginBaseActivity: it inflates a view binding
 * and wires the fields, the submit button and an optional third-party button to the base class's
 * login requests. setLayout creates the binding, so initView, refreshUserView and
 * changeLoginModeViews return early until it has run. Every text edit in either field goes through
 * checkEdit, which turns submit on or off. refreshUserView can fill the fields from a solid key
 * ticket and log in at once, hiding submit until doLoginOnError shows it again.
 */
package com.talrira.feature.login

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.LocationManager
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import cn.talrira.business.thirdlogin.ThirdLoginManager
import cn.talrira.feature.login.LoginViewModel

import com.talrira.business.BusinessContext
import com.talrira.feature.login.databinding.ActivityLoginSecondStyleBinding
import com.talrira.im.utils.AnimUtils
import com.talrira.image.ImageUtils

import java.lang.ref.WeakReference

abstract class LoginSecondStyleActivity2 : LoginBaseActivity() {

    /**
     * Set only in setLayout; the isInitialized checks protect callbacks that can run before that.
     */
    private lateinit var binding: ActivityLoginSecondStyleBinding

    /**
     * initView restores the saved password only when this and the app config's remember-password
     * flag are both true; it starts false.
     */
    var mRememberPwdViewCheck = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stored in mLocationManager; this method only checks the location permissions and never
        // requests them.
        mLocationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        val hasFinePermission = ContextCompat.checkSelfPermission(
            this, Manifest.permission.ACCESS_FINE_LOCATION
        )
        if (hasFinePermission != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Location permissions are only checked here, not requested.
        }

        supportActionBar(false)
    }

    override fun initView() {
        super.initView()
        setStatusBarColor()

        // The base setup above has already run; only the view wiring is skipped.
        if (!this::binding.isInitialized)
            return

        // A null credential leaves the fields unchanged; a non-null one overwrites both.
        viewModel.credential.observe(this, object : Observer<LoginViewModel.Credential?> {
            override fun onChanged(credential: LoginViewModel.Credential?) {
                if (credential != null) {
                    binding.userName.setText(credential.username)
                    binding.password.setText(credential.password)
                }
            }
        })

        val thirdLogin = ThirdLoginManager
        // The button stays in its layout state unless third-party login is on, and its label
        // includes the provider name from getName.
        if (thirdLogin.useThirdLogin) {
            binding.loginThirdLoginSubmit.visibility = View.VISIBLE
            binding.loginThirdLoginSubmit.text = getString(R.string.login_third_login_submit, thirdLogin.getName(this))
            binding.loginThirdLoginSubmit.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    requestThirdLogin()
                }
            })
        }

        // This LiveData shows or hides the whole username container.
        viewModel.typeUsernamePwdEnable.observe(this, object : Observer<Boolean>{
            override fun onChanged(t: Boolean?) {
                binding.loginLoginUsernameContainer.visibility =
                    if (t!!) View.VISIBLE else View.GONE
            }
        })

        binding.submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onClickSubmit()
            }
        })

        // Later writes win: the current user name comes first, then the saved password, then
        // mUsername and mPassword if they are non-empty. For example, a current user "a" and
        // mUsername "b" leave "b". The listeners are attached after this first write, so only the
        // later writes trigger checkEdit.
        binding.userName.setText(LoginContext.instance?.getCurrentUserName())
        binding.userName.addTextChangedListener(mTextChangeListener)
        binding.password.addTextChangedListener(mTextChangeListener)

        if (BusinessContext.getAppConfigInfo().isRemember_password && mRememberPwdViewCheck) {
            val password = appPreferenceHelper.getString(
                "login_pwd_latest",
                ""
            )
            binding.password.setText(password)
        }
        if (mUsername.isNotEmpty()) {
            binding.userName.setText(mUsername)
        }
        if (mPassword.isNotEmpty()) {
            binding.password.setText(mPassword)
        }

        // Both fields are hidden here, and checkEdit then keeps submit enabled whatever they hold.
        if (useXinbuyun) {
            binding.userName.visibility = View.GONE
            binding.password.visibility = View.GONE
        }

    }

    /**
     * This is the only place the binding is created, so the other methods depend on it running
     * first.
     */
    override fun setLayout(): LinearLayout {
        binding = ActivityLoginSecondStyleBinding.inflate(LayoutInflater.from(this))
        return binding.getRoot()
    }

    /**
     * Both values are trimmed. The error callbacks shake the field that is empty, passing 3 to the
     * animation.
     */
    open fun onClickSubmit() {
        requestLogin(binding.userName.getText().toString().trim(),
            binding.password.getText().toString().trim(),
            object : LoginBaseActivity.LoginErrorCallback {
                override fun onUserNameNull() {
                    AnimUtils.startShakeAnimation(binding.userName, 3)
                }

                override fun onPasswordNull() {
                    AnimUtils.startShakeAnimation(binding.password, 3)
                }
            })
    }

    /**
     * A dark font style makes the fields, subtitle and find-back link black, and otherwise white.
     * The button color is applied only when the configured string is non-empty.
     */
    open fun initViewStyle() {
        if (LoginContext.instance!!.loginFontStyleIsDark()) {
            binding.userName.setTextColor(Color.BLACK)
            binding.password.setTextColor(Color.BLACK)
            binding.subTitle.setTextColor(Color.BLACK)
            binding.findbackPassword.setTextColor(Color.BLACK)
        } else {
            binding.userName.setTextColor(Color.WHITE)
            binding.password.setTextColor(Color.WHITE)
            binding.subTitle.setTextColor(Color.WHITE)
            binding.findbackPassword.setTextColor(Color.WHITE)
        }

        if (!TextUtils.isEmpty(LoginContext.instance!!.loginButtonColor())) {
            setSubmitBg(
                Color.parseColor(
                    LoginContext.instance!!
                        .loginButtonColor()
                )
            )
        }
        setSubmitTextColor()
    }

    /**
     * checkEdit undoes this by setting alpha 1 and enabling the button.
     */
    open fun setSubmitDisable() {
        binding.submit.setAlpha(0.7f)
        binding.submit.setEnabled(false)
    }

    open fun setSubmitTextColor() {
        val loginTextColor = LoginContext.instance!!.loginTextColor
        binding.submit.setTextColor(loginTextColor)
        binding.loginThirdLoginSubmit.setTextColor(loginTextColor)
    }

    /**
     * Both buttons get the same background, built with the argument 16.
     */
    open fun setSubmitBg(color: Int) {
        binding.submit.background = ImageUtils.getImageBackground(16, color)
        binding.loginThirdLoginSubmit.background =
            ImageUtils.getImageBackground(16, color)
    }

    /**
     * Both fields share this watcher, and only afterTextChanged does any work.
     */
    private val mTextChangeListener: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            checkEdit()
        }
    }

    /**
     * In SMS mode the username field holds the phone number, so its trimmed text is sent.
     */
    override fun onClickGETSMSCODE() {
        val phone = binding.userName.getText().toString().trim()
        getSMSCODE(phone)
    }

    override fun refreshUserView() {
        super.refreshUserView()
        if (!this::binding.isInitialized) return
        // With a solid user, this switches to ticket mode and hides and locks both fields and
        // submit. It fills them with the username and ticket and logs in at once, passing
        // untrimmed text. Without a solid user, nothing changes.
        if (isUsingSolidKey()) {
            val entity = LoginContext.instance!!.getSolidUserForLogin(
                WeakReference(this)
            )
            if (entity != null) {
                mCurrentLoginMode = LoginTypeEnum.LOGIN_MODE_TICKET.typeName
                binding.userName.setEnabled(false)
                binding.userName.setVisibility(View.INVISIBLE)
                binding.userName.setText(entity.user_info.username)
                binding.password.setEnabled(false)
                binding.password.setVisibility(View.INVISIBLE)
                binding.password.setText(entity.ticket.ticket)
                binding.submit.setVisibility(View.INVISIBLE)
                requestLogin(
                    binding.userName.getText().toString(),
                    binding.password.getText().toString(),
                    object : LoginBaseActivity.LoginErrorCallback {
                        override fun onUserNameNull() {
                            AnimUtils.startShakeAnimation(binding.userName, 3)
                        }

                        override fun onPasswordNull() {
                            AnimUtils.startShakeAnimation(binding.password, 3)
                        }
                    })
            }
        } else {
            // Without a solid key, only the username is filled and locked, and only when a
            // non-empty name is returned.
            val username = LoginContext.instance!!.getSolidUserNameForLogin(
                WeakReference(this)
            )
            if (!TextUtils.isEmpty(username)) {
                binding.userName.setEnabled(false)
                binding.userName.setText(username)
            }
        }
    }

    /**
     * This restores the submit button that the solid key path hid, so the user can retry.
     */
    override fun doLoginOnError() {
        if (isUsingSolidKey()) {
            binding.submit.setVisibility(View.VISIBLE)
        }
    }

    override fun changeLoginModeViews(isSMSCode: Boolean) {
        super.changeLoginModeViews(isSMSCode)
        if (!this::binding.isInitialized) return
        // In SMS mode the code field uses a visible-password input type, so the code shows in
        // plain text.
        if (isSMSCode) {
            mCurrentLoginMode = LoginTypeEnum.LOGIN_MODE_SMSCODE.typeName
            binding.userName.hint =
                getString(R.string.login_hint_smscode_phone)
            binding.password.hint =
                getString(R.string.login_hint_smscode_code)
            binding.password.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            mCurrentLoginMode = LoginTypeEnum.LOGIN_MODE_USERNAME.typeName
            // The configured placeholder is used when non-empty; otherwise the default hint string
            // is used.
            binding.userName.hint =
                BusinessContext.getAppConfigInfo().login_placeholder.let {
                    if (it.isNotEmpty()) BusinessContext.getAppConfigInfo().login_placeholder else getString(R.string.login_name_hint)
                }
            binding.password.hint =
                getString(R.string.login_password_hint)
            binding.password.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            // The transformation is set again so the text is masked after SMS mode left it
            // visible.
            binding.password.setTransformationMethod(
                PasswordTransformationMethod.getInstance()
            )
        }
        // Runs on every mode switch. Through the watcher it disables submit unless useXinbuyun is
        // set.
        binding.password.setText("")
    }

    /**
     * With useXinbuyun set, submit is always enabled. Otherwise both fields need text; for
     * example, "bob" with an empty password gives a disabled button at 0.7 alpha.
     */
    open fun checkEdit() {
        if (useXinbuyun) {
            binding.submit.setAlpha(1f)
            binding.submit.setEnabled(true)
            return
        }
        if (binding.userName.length() > 0 && binding.password.length() > 0) {
            binding.submit.setAlpha(1f)
            binding.submit.setEnabled(true)
        } else {
            setSubmitDisable()
        }
    }
}

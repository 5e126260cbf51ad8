/*
 * Sends a new password together with the name, phone and code extras from the launch intent.
 * onCreate loads the layout chosen by setLayout and wires up the views in initView. A shared text
 * watcher and onResume keep submit enabled only while both fields hold text. Pressing submit
 * validates the two entries locally against the pattern from the app config. checkOK then sends
 * them through ApiUtils.resetPassWord and closes the screen on success.
 */
package com.talrira.feature.personal.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import cn.talrira.feature.personal.ui.variant.VariantBaseActivity

import com.talrira.app.bean.AppConfigInfo
import com.talrira.business.BusinessContext
import com.talrira.common.ICallback
import com.talrira.feature.personal.PersonalContext
import com.talrira.feature.personal.R
import com.talrira.feature.personal.api.ApiUtils
import com.talrira.im.utils.ToastUtils
import com.talrira.image.ImageUtils

import kotlin.text.Regex

open class ResetPasswordActivity : VariantBaseActivity() {
    var appConfigInfo: AppConfigInfo? = null
    var new_password: EditText? = null
    var confirm_password: EditText? = null
    var change_password_marked: TextView? = null
    var submit: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayout())
        initView()
    }

    /**
     * Subclasses can override this to supply another layout, which must still contain every view
     * id that initView looks up.
     */
    open fun setLayout(): Int {
        return R.layout.activity_reset_password
    }

    fun initView() {
        setTitle(R.string.more_reset_password_title)
        // The password pattern and its message are later read with !!, so this config must be an
        // AppConfigInfo; the safe cast yields null otherwise.
        appConfigInfo = PersonalContext.instance.getConfig(this) as? AppConfigInfo
        new_password = findViewById(R.id.new_password)
        confirm_password = findViewById(R.id.confirm_password)
        new_password?.addTextChangedListener(mTextChangeListener)
        confirm_password?.addTextChangedListener(mTextChangeListener)

        change_password_marked = findViewById(R.id.change_password_marked)
        submit = findViewById(R.id.submit)
        submit?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                checkForPasswordEmpty()
            }
        })
        val useTheme = PersonalContext.instance.isUseTheme
        if (useTheme) setSubmitBg(PersonalContext.instance.themeColor)
        change_password_marked?.text = appConfigInfo!!.password_pattern_message
    }


    /**
     * Checks run in a fixed order and stop at the first failure: empty new password, then a
     * missing or mismatched confirmation, then the configured pattern. Only when all three pass is
     * checkOK called.
     */
    fun checkForPasswordEmpty() {
        val password1 = new_password?.text.toString()
        val password2 = confirm_password?.text.toString()
        if (TextUtils.isEmpty(password1)) {
            ToastUtils.show(getString(R.string.more_change_password_newpassword_empty))
        } else if (TextUtils.isEmpty(password2) || password2 != password1)
            ToastUtils.show(getString(R.string.more_change_password_confirmpassword_error))
        else {
            if (!isLetterDigitOrChinese(password1)) {
                ToastUtils.show(appConfigInfo!!.password_pattern_message)
                return
            }
            checkOK(password1)
        }
    }


    /**
     * Regex.matches requires the whole string to fit the configured pattern, not just part of it.
     * The regex is compiled again on each call.
     */
    fun isLetterDigitOrChinese(str: String): Boolean {
        val regex = appConfigInfo!!.password_pattern
        return Regex(regex).matches(str)
    }


    /**
     * Name, phone and code are read back from the extras that startResetPasswordActivity puts
     * under the companion keys.
     */
    fun checkOK(new_password: String) {
        ApiUtils.resetPassWord(this, getIntent().getStringExtra(NAME_VALUE), getIntent().getStringExtra(PHONE_VALUE), getIntent().getStringExtra(
            CODE_VALUE), new_password, object : ICallback<Any>() {
            override fun onSuccess(result: Any?) {
                // A certificate reissue is flagged only when currentUser.oaUser is set and
                // mCertAuth both allows cert auth and uses the employee password as its PIN. A
                // null mCertAuth makes the == true checks false.
                if (PersonalContext.instance.currentUser.oaUser && BusinessContext.mCertAuth?.allowCertAuth() == true && BusinessContext.mCertAuth?.useEmpPwdAsPin() == true) {
                    BusinessContext.mCertAuth?.setReIssueCert(true)
                }
                ToastUtils.show(getText(R.string.more_change_password_success))
                finish()
            }
        })
    }

    private fun setSubmitDisable() {
        submit!!.alpha = 0.64f
        submit!!.isEnabled = false
    }

    private val mTextChangeListener = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            checkEdit()
        }

    }

    /**
     * Submit is enabled at full opacity only when both fields are non-empty; otherwise it is
     * dimmed to 0.64 and disabled. The two values are compared only on submit, not here.
     */
    private fun checkEdit() {
        if (new_password!!.length() > 0 && confirm_password!!.length() > 0) {
            submit!!.alpha = 1f
            submit!!.isEnabled = true
        } else {
            setSubmitDisable()
        }
    }

    /**
     * The watcher fires only on edits, so this call is what sets the correct button state when the
     * screen first shows or returns.
     */
    override fun onResume() {
        super.onResume()
        checkEdit()
    }

    fun setSubmitBg(themeColor: Int) {
        submit?.background = ImageUtils.getImageBackground(16, themeColor)
    }

    companion object {
        val NAME_VALUE = "name"
        val PHONE_VALUE = "phone"
        val CODE_VALUE = "code"

        /**
         * Starts ResetPasswordVariantActivity rather than this class, passing the three values
         * that checkOK later reads.
         */
        fun startResetPasswordActivity(context: Context, name: String, phone: String, code: String) {
            val intent = Intent(context, ResetPasswordVariantActivity::class.java)
            intent.putExtra(NAME_VALUE, name)
            intent.putExtra(PHONE_VALUE, phone)
            intent.putExtra(CODE_VALUE, code)
            context.startActivity(intent)
        }
    }
}

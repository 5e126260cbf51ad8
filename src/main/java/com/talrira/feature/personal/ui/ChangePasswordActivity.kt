/*
 * Shows a screen that collects the old, new and confirmation passwords, checks them locally and
 * then submits the change. initView binds the fields and the submit button and loads the app
 * config, whose pattern and message drive the checks. checkForPasswordEmpty runs the checks in a
 * fixed order and only then calls checkOK. checkOK uses BusinessContext.mBambooCloudProvider when
 * the build flag is set; otherwise it calls ApiUtils.setPassWord and may follow with a certificate
 * PIN change. Every success path shows a toast and finishes the activity.
 */
package com.talrira.feature.personal.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import cn.talrira.android.content.checkLandscape
import cn.talrira.business.certAuth.ICertAuth
import cn.talrira.common.theme.CommonTheme
import cn.talrira.feature.personal.ui.variant.VariantBaseActivity
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager
import cn.talrira.util.BuildConfigUtil
import com.talrira.app.bean.AppConfigInfo
import com.talrira.business.BusinessContext
import com.talrira.business.bambooCloud.IEPassAuthCallback
import com.talrira.common.CommonContext
import com.talrira.common.ICallback
import com.talrira.feature.personal.PersonalContext
import com.talrira.feature.personal.R
import com.talrira.feature.personal.api.ApiUtils
import com.talrira.im.utils.ToastUtils
import com.talrira.image.ImageUtils
import org.json.JSONObject

/**
 * Declared open so that subclasses can override initView and checkForPasswordEmpty.
 */
open class ChangePasswordActivity : VariantBaseActivity() {
    var old_password: EditText? = null
    var new_password: EditText? = null
    var confirm_password: EditText? = null
    /**
     * These three strings are refilled from the fields on each submit.
     */
    var old_password_str: String? = null
    var new_password_str: String? = null
    var confirm_password_str: String? = null

    var appConfigInfo: AppConfigInfo? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        initView()
    }

    open fun initView() {
        setHeadTitle(getString(R.string.personal_change_password_title))
        btn_left?.text = getString(R.string.personal_back)
        // A null config leaves appConfigInfo null, which turns off the pattern check and empties
        // the hint. A non-null object of another type would throw on this cast.
        appConfigInfo = PersonalContext.instance.getConfig(this) as AppConfigInfo?
        old_password = findViewById(R.id.old_password)
        new_password = findViewById(R.id.new_password)
        confirm_password = findViewById(R.id.confirm_password)
        findViewById<Button>(R.id.submit)?.setOnClickListener {
            checkForPasswordEmpty()
        }
        if (PersonalContext.instance.isUseTheme) {
            setSubmitBg(PersonalContext.instance.themeColor)
        }
        findViewById<TextView>(R.id.change_password_marked)?.text =
            appConfigInfo?.password_pattern_message ?: ""
    }

    companion object {

        /**
         * Always targets ChangePasswordActivity, even when a subclass calls it. If
         * getNavigationHost returns null in landscape, nothing is shown.
         */
        fun startChangePasswordActivity(context: Context) {
            val intent = Intent(context, ChangePasswordActivity::class.java)
            // In landscape the intent is wrapped in an ActivityFragment and started on the
            // "default" host with the tag "more". In portrait it is started as an activity.
            if (context.checkLandscape()) {
                val fragment = ActivityFragment.newInstance(
                    ChangePasswordActivity::class,
                    ChangePasswordActivity::class.java.name,
                    intent
                )
                NavigationHostManager.getNavigationHost("default")
                    ?.startFragment(fragment, "more")
            } else {
                context.startActivity(intent)
            }
        }
    }

    // 提交方法
    open fun checkForPasswordEmpty() {
        // If a view is null, the safe call gives null and toString() turns it into the text
        // "null", so these strings are never null.
        old_password_str = old_password?.text.toString()
        new_password_str = new_password?.text.toString()
        confirm_password_str = confirm_password?.text.toString()
        // Only the first failing check shows its toast, and nothing is submitted.
        if (TextUtils.isEmpty(old_password_str)) {
            ToastUtils.show(getString(R.string.more_change_password_oldpassword_empty))
        } else if (TextUtils.isEmpty(new_password_str)) {
            ToastUtils.show(getString(R.string.more_change_password_newpassword_empty))
        } else if (TextUtils.isEmpty(confirm_password_str) || confirm_password_str != new_password_str) {
            ToastUtils.show(getString(R.string.more_change_password_confirmpassword_error))
        } else if (new_password_str?.let { isLetterDigitOrChinese(it) } == false) {
            val passPatternMessage = appConfigInfo?.password_pattern_message ?: ""
            ToastUtils.show(passPatternMessage)
        } else if (new_password_str != null && old_password_str != null) {
            checkOK(old_password_str!!, new_password_str!!)
        }
    }

    fun isLetterDigitOrChinese(str: String): Boolean {
        // Returns true when there is no config or the pattern is empty. Otherwise the whole string
        // must match: with the pattern "[a-z]+", "abc" passes and "abc1" fails.
        val passwordPattern = appConfigInfo?.password_pattern ?: return true
        if (passwordPattern.isEmpty()) {
            return true
        }
        return str.matches(Regex(passwordPattern))
    }

    fun checkOK(old_password: String, new_password: String) {
        if (BuildConfigUtil.getBoolean("useBambooCloud")) {
            BusinessContext.mBambooCloudProvider?.modifyPwd(
                this, old_password, new_password,
                object : IEPassAuthCallback {
                    override fun success() {
                        ToastUtils.show(getText(R.string.more_change_password_success))
                        finish()
                    }

                    // The failure text is formatted with s, and the screen stays open so the user
                    // can try again.
                    override fun error(s: String?) {
                        ToastUtils.show(
                            String.format(getString(R.string.personal_change_password_failure), s)
                        )
                    }

                })
        } else {
            // Only onSuccess is overridden here.
            ApiUtils.setPassWord(
                this,
                old_password,
                new_password,
                object : ICallback<Any?>() {
                    override fun onSuccess(data: Any?) {
                        val user = PersonalContext.instance.currentUser
                        // The PIN change runs only for an oaUser whose cert auth both allows it
                        // and uses the employee password as the PIN. A null mCertAuth makes these
                        // comparisons false, so the change is skipped.
                        if (user.oaUser &&
                            BusinessContext.mCertAuth?.allowCertAuth() == true &&
                            BusinessContext.mCertAuth?.useEmpPwdAsPin() == true) {
                            // The same old and new passwords are passed as the old and new PIN.
                            BusinessContext.mCertAuth?.changePin(this@ChangePasswordActivity,
                                PersonalContext.instance.currentUser.userName, old_password,
                                new_password,
                                object : ICertAuth.Callback {
                                    override fun onSuccess(result: JSONObject?) {
                                        ToastUtils.show(getText(R.string.more_change_password_success))
                                        finish()
                                    }

                                    // A failed PIN change is reported and the screen closes, since
                                    // the server password has already changed.
                                    override fun onError(code: Int, msg: String) {
                                        ToastUtils.show(msg)
                                        finish()
                                    }
                                })
                        } else {
                            ToastUtils.show(getText(R.string.more_change_password_success))
                            finish()
                        }
                    }

                })
        }
    }

    fun setSubmitBg(color: Int) {
        // A white theme or an empty "common_status_bar_start_color" gives a solid background in
        // the given color. Otherwise a gradient is used and color is ignored.
        if (CommonContext.getCommonCheckApiCallback().isUseThemeWhite || "" == BuildConfigUtil.getString(
                "common_status_bar_start_color", ""
            )
        ) {
            findViewById<Button>(R.id.submit)?.background =
                ImageUtils.getImageBackground(16, color)
        } else {
            findViewById<Button>(R.id.submit)?.background =
                CommonTheme.drawableLinearGradient(16)
        }
    }
}

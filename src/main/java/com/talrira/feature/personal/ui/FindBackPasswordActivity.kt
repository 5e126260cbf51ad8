/*
 * Drives the first step of password recovery: the user enters a name and phone, requests a
 * verification code, then submits that code. One text watcher on all three fields keeps the submit
 * button enabled only while every field is non-empty. getCode_2 sends name and phone to
 * ApiUtils.getCode and, on success, sets ischecked and starts a 60-second countdown that relabels
 * the code button. checkForPasswordEmpty requires ischecked before verifying the code with
 * ApiUtils.checkCode and handing name, phone and code to ResetPasswordActivity. The timer is
 * created in onCreate and cancelled in onDestroy.
 */
package com.talrira.feature.personal.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import cn.talrira.feature.personal.ui.variant.VariantBaseActivity
import com.talrira.common.ICallback
import com.talrira.feature.personal.PersonalContext
import com.talrira.feature.personal.R
import com.talrira.feature.personal.api.ApiUtils
import com.talrira.im.utils.ToastUtils
import com.talrira.image.ImageUtils

open class FindBackPasswordActivity : VariantBaseActivity() {
    var name: EditText? = null
    var phone: EditText? = null
    var code: EditText? = null
    var get_code: Button? = null
    var submit: Button? = null
    /**
     * Set true only when a code request succeeds and false when one fails; checkForPasswordEmpty
     * refuses to submit until it is true.
     */
    var ischecked = false
    /**
     * Assigned by createTimer in onCreate and set back to null in onDestroy.
     */
    var timer: CountDownTimer? = null

    /**
     * Shared by all three input fields, so an edit to any of them re-evaluates the submit button.
     */
    private val mTextChangeListener: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            checkEdit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayout())
        createTimer()
        initView()
    }

    open fun setLayout(): Int {
        return R.layout.activity_findback_password
    }

    fun initView() {
        setHeadTitle(intent.getStringExtra(TITLE_EXTRA))
        mBtnLeft?.setText(getString(R.string.personal_button_back))
        name = findViewById(R.id.name) as EditText?
        phone = findViewById(R.id.phone) as EditText?
        code = findViewById(R.id.code) as EditText?
        get_code = findViewById(R.id.code_btn) as Button?
        name?.addTextChangedListener(mTextChangeListener)
        phone?.addTextChangedListener(mTextChangeListener)
        code?.addTextChangedListener(mTextChangeListener)
        submit = findViewById(R.id.submit) as Button?
        get_code?.setOnClickListener { getCode_2() }
        submit?.setOnClickListener { checkForPasswordEmpty() }

        if (PersonalContext.instance.isUseTheme()) {
            setSubmitBg(PersonalContext.instance.themeColor)
        }
    }

    /**
     * Uses !! on all four views, so it must only run after initView has looked them up; the text
     * watcher and onResume both run after that point.
     */
    private fun checkEdit() {
        if (name!!.length() > 0 && phone!!.length() > 0 && code!!.length() > 0) {
            submit!!.alpha = 1.0f
            submit!!.isEnabled = true
        } else {
            setSubmitDisable()
        }
    }

    private fun setSubmitDisable() {
        submit!!.alpha = 0.64f
        submit!!.isEnabled = false
    }

    open fun createTimer() {
        // Counts down 60 seconds in 1-second ticks. With 45,000 ms left, the button shows the
        // resend string followed by "(45" plus the seconds unit and ")", since the division by
        // 1000 truncates.
        timer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                get_code?.text =
                    getString(R.string.more_findback_password_resend) + "(" + millisUntilFinished / 1000 + getString(
                        R.string.personal_time_unit_second
                    ) + ")"
            }

            // Re-enables the code button that getCode_2 disabled and restores its original label.
            override fun onFinish() {
                get_code?.isEnabled = true
                get_code?.text = getString(R.string.more_findback_password_code)
            }
        }
    }

    fun getCode_2() {
        val nameString = name?.text.toString()
        val phoneString = phone?.text.toString()
        if (!TextUtils.isEmpty(nameString) && !TextUtils.isEmpty(phoneString)) {
            // Disabled before the request so the code cannot be requested again until the error
            // callback or the end of the countdown re-enables it.
            get_code?.isEnabled = false
            ApiUtils.getCode(this, nameString, phoneString, object : ICallback<Any?>() {
                override fun onSuccess(data: Any?) {
                    ischecked = true
                    ToastUtils.show(getText(R.string.more_change_password_get_code_success))
                    timer?.start()
                }

                // On failure the button is restored at once instead of waiting for a countdown,
                // which was never started.
                override fun onError() {
                    ischecked = false
                    get_code?.isEnabled = true
                    get_code?.text = getString(R.string.more_findback_password_code)
                }
            })
        } else {
            ToastUtils.show(R.string.more_findback_password_empty)
        }
    }

    fun checkForPasswordEmpty() {
        val nameString = name?.text.toString()
        val phoneString = phone?.text.toString()
        val codeString = code?.text.toString()
        // Needs both a successful code request and a non-empty code; failing either shows the
        // second empty-field message.
        if (ischecked && !TextUtils.isEmpty(codeString)) {
            if (!TextUtils.isEmpty(nameString) && !TextUtils.isEmpty(phoneString)) {
                // Only phone and code are sent for verification; name is just forwarded to the
                // reset screen.
                ApiUtils.checkCode(this, phoneString, codeString, object : ICallback<Any?>() {
                    override fun onSuccess(data: Any?) {
                        ResetPasswordActivity.startResetPasswordActivity(this@FindBackPasswordActivity,
                            nameString, phoneString, codeString)
                        // Finishing removes this screen, so Back from the reset screen does not
                        // return here.
                        this@FindBackPasswordActivity.finish()
                    }
                })
            } else {
                ToastUtils.show(R.string.more_findback_password_empty)
            }
        } else {
            ToastUtils.show(R.string.more_findback_password_empty2)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops any further ticks or onFinish from updating the views of a destroyed
        // activity.
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-evaluates the button each time the screen returns, so it matches the current field
        // contents.
        checkEdit()
    }

    fun setSubmitBg(color: Int) {
        submit?.background = ImageUtils.getImageBackground(16, color)
    }

    companion object {
        private const val TITLE_EXTRA = "Title"

        /**
         * Both start methods open FindBackPasswordVariantActivity with the same title extra, which
         * initView reads back as the header title.
         */
        fun startFindBackPasswordActivity(context: Context) {
            val intent = Intent(context, FindBackPasswordVariantActivity::class.java)
            intent.putExtra(TITLE_EXTRA, context.getString(R.string.more_findback_password_title2))
            context.startActivity(intent)
        }

        fun startForgetPasswordActivity(context: Context) {
            val intent = Intent(context, FindBackPasswordVariantActivity::class.java)
            intent.putExtra(TITLE_EXTRA, context.getString(R.string.more_findback_password_title2))
            context.startActivity(intent)
        }
    }
}

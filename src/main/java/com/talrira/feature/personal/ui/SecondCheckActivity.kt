/*
 * Verifies the user with a code before binding the device. The caller passes a phone number and a
 * callback through startChangePasswordActivity, which stores the callback in a static field.
 * getCode_2 requests a code and starts a 60-second countdown when the request succeeds.
 * checkForPasswordEmpty then calls ApiUtils.bindDevice, and on success it reports to the callback
 * and finishes. The ischecked flag links the two steps, so a submission goes ahead only after a
 * code request has succeeded.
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

import com.talrira.common.ICallback
import com.talrira.feature.personal.PersonalContext
import com.talrira.feature.personal.R
import com.talrira.feature.personal.api.ApiUtils
import com.talrira.feature.personal.callback.ISecondCheckCallback
import com.talrira.im.base.BaseActivity
import com.talrira.im.utils.PhoneUtils
import com.talrira.im.utils.ToastUtils
import com.talrira.image.ImageUtils

class SecondCheckActivity : BaseActivity() {
    var phone: EditText? = null
    var code: EditText? = null
    var get_code: Button? = null
    var submit: Button? = null
    var tel: String? = null
    var timer: CountDownTimer? = null
    var ischecked = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_second_check)
        // The timer is built before initView runs but starts only after a successful request, so
        // get_code is already set by the first tick.
        createTimer()
        initView()
    }

    fun initView() {
        setHeadTitle(getString(R.string.more_second_check_title))
        phone = findViewById(R.id.phone)
        code = findViewById(R.id.code)
        get_code = findViewById(R.id.code_btn)
        submit = findViewById(R.id.submit)

        submit?.isEnabled=false
        // The phone field is read-only and shows the number after PhoneUtils.setPhone, while tel
        // keeps the raw intent value that goes to the API.
        phone?.isEnabled = false
        get_code?.apply {
            setOnClickListener { getCode_2() }
        }
        submit?.apply {
            setOnClickListener { checkForPasswordEmpty() }
        }
        phone?.apply { addTextChangedListener(myTextChangeListener) }
        code?.apply { addTextChangedListener(myTextChangeListener) }
        tel = intent.getStringExtra(PHONE_EXTRA)
        phone?.apply {
            setText(Editable.Factory.getInstance().newEditable(PhoneUtils.setPhone(tel)))
        }
        val theme = PersonalContext.instance.isUseTheme
        if (theme) {
            setSubmitBg(PersonalContext.instance.themeColor)
        }
    }

    fun createTimer() {
        // Runs for 60000 ms in 1000 ms ticks. onTick shows whole seconds through integer division,
        // so 45500 ms remaining shows as 45.
        timer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                get_code?.isEnabled = true
                get_code?.text = getString(R.string.more_second_check_code)
            }

            override fun onTick(p0: Long) {
                get_code?.text = (getString(R.string.more_second_check_code) + "(" + p0 / 1000
                        + getString(R.string.personal_time_unit_second) + ")")
            }

        }
    }

    fun getCode_2() {
        // Disabled before the request so repeated taps cannot send several. It is re-enabled on
        // error or when the countdown finishes.
        get_code?.isEnabled = false
        ApiUtils.getSecondCheckCode(this, tel, object : ICallback<Any?>() {
            override fun onSuccess(data: Any?) {
                ischecked = true
                ToastUtils.show(getText(R.string.more_second_check_sendingcode))
                timer?.start()
            }

            override fun onError() {
                ischecked = false
                get_code?.isEnabled = true
                get_code?.text = getString(R.string.more_second_check_code)
            }
        })
    }

    fun checkForPasswordEmpty() {
        val codes: String = code?.text.toString()
        // Needs both a successful code request and a non-empty code. Otherwise a toast is shown
        // and nothing is sent.
        if (ischecked && !TextUtils.isEmpty(codes)) {
            ApiUtils.bindDevice(this, tel, codes, object : ICallback<Any?>() {
                override fun onSuccess(data: Any?) {
                    // callback is a static field set by startChangePasswordActivity; it is
                    // cleared when this activity finishes.
                    callback?.onSuccess()
                    finish()
                }
            })
        }else{
            ToastUtils.show(R.string.more_findback_password_empty2)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        timer = null
        // The static callback is cleared only when the activity is really finishing, so an
        // instance recreated after a configuration change can still report success.
        if (isFinishing) {
            callback = null
        }
    }

    var myTextChangeListener: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence?,
            i: Int,
            i1: Int,
            i2: Int
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence?,
            i: Int,
            i1: Int,
            i2: Int
        ) {
            // Enabled only while both fields contain text, and the disabled state is also shown by
            // dropping alpha to 0.64.
            submit?.isEnabled = phone?.length()!! > 0 && code?.length()!! > 0
            submit?.alpha=if (submit?.isEnabled==true) 1f else 0.64f
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    fun setSubmitBg(color: Int) {
        submit?.apply {
            background = ImageUtils.getImageBackground(16, color)
        }
    }

    companion object {
        /**
         * Static, so it outlives any single activity instance, and each new start replaces the
         * previous callback.
         */
        var callback: ISecondCheckCallback? = null
        private val PHONE_EXTRA = "phone"
        fun startChangePasswordActivity(
            context: Context, phone: String,
            iSecondCheckCallback: ISecondCheckCallback
        ) {
            callback = iSecondCheckCallback
            val intent = Intent(context, SecondCheckActivity::class.java)
            intent.putExtra(PHONE_EXTRA, phone)
            context.startActivity(intent)
        }
    }
}

/*
 * Edits one personal detail (name, email, phone or mobile), picked by a mode string and a previous
 * value passed in the launching intent. initView reads those extras, shows the controls for the
 * mode, and attaches a text watcher that posts a "modified" flag to the view model. An observer on
 * that flag enables the header save action and the submit button. In mobile mode a verification
 * code is requested through ApiUtils. While the view model's code-waiting state is on, input is
 * locked and a 60-second CountDownTimer relabels the code button. Saving passes the mode, the text
 * and the code to the view model.
 */
package com.talrira.feature.personal.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.activity.viewModels

import cn.talrira.android.content.checkLandscape
import cn.talrira.feature.personal.ui.SetPersonalDetailViewModel
import cn.talrira.feature.personal.ui.variant.VariantBaseActivity
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

import com.talrira.common.ICallback
import com.talrira.feature.personal.PersonalContext
import com.talrira.feature.personal.R
import com.talrira.feature.personal.api.ApiUtils
import com.talrira.feature.personal.databinding.ActivitySetPersonalBinding
import com.talrira.im.utils.ToastUtils
import com.talrira.image.ImageUtils

open class SetPersonalDetailActivity : VariantBaseActivity() {

    lateinit var binding: ActivitySetPersonalBinding

    var oldValue: String? = null
    var setMode: String? = null
    var timer: CountDownTimer? = null
    /**
     * Set to true when a code request succeeds and to false when it fails.
     */
    var ischecked = false

    val viewModel by viewModels<SetPersonalDetailViewModel>()

    open var textChangeListener: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        // Outside mobile mode, the flag is true only when the text differs from the old value, so
        // an old value "Ann" retyped as "Ann" gives false. In mobile mode, both the number field
        // and the code field must be non-empty.
        override fun afterTextChanged(p0: Editable?) {
            val modified = if (setMode != SET_MOBILE) {
                binding.nameEt.text?.toString() != viewModel.getOldValue().value
            } else {
                !binding.nameEt.text.isNullOrEmpty() && !binding.codeEt.text.isNullOrEmpty()
            }
            // postValue delivers the flag on the main thread to the observer set up in initView.
            viewModel.getModified().postValue(modified)
        }
    }

    open fun initView() {
        createTimer()
        // The mode must be read before the watcher is attached, because the watcher branches on
        // setMode.
        oldValue = intent.getStringExtra(OLD_VALUE)
        setMode = intent.getStringExtra(SET_MODE)
        setRightText(R.string.personal_save)
        setRightVisibility2(View.VISIBLE)
        // A missing or unknown mode keeps the default title and shows only the header save action.
        when (setMode) {
            SET_MOBILE -> {
                binding.submit.visibility = View.VISIBLE
                // Mobile mode swaps the header save action for the in-page submit button.
                setRightVisibility2(View.INVISIBLE)
                binding.phoneType.visibility = View.VISIBLE
                binding.codeBtn.visibility = View.VISIBLE
                binding.codeLayout.visibility = View.VISIBLE
                setHeadTitle(getString(R.string.personal_modify_mobile_title))
            }
            SET_NAME -> {
                setHeadTitle(getString(R.string.more_personal_rename_title))
            }
            SET_EMAIL -> {
                setHeadTitle(getString(R.string.personal_set_email))
            }
            SET_PHONE -> {
                setHeadTitle(getString(R.string.personal_set_phone))
            }
        }
        binding.nameEt.addTextChangedListener(textChangeListener)
        binding.codeEt.addTextChangedListener(textChangeListener)
        binding.codeBtn.setOnClickListener {
            if (TextUtils.isEmpty(binding.nameEt.text.toString())) {
                ToastUtils.show(R.string.more_findback_password_phonehint)
                return@setOnClickListener
            }
            getCode()
        }
        setLeftText(R.string.personal_back)
        setRightClickListener {
            commit()
        }
        binding.submit.setOnClickListener {
            commit()
        }
        viewModel.getModified().observe(this@SetPersonalDetailActivity) {
            setRightEnable(it)
            binding.submit.isEnabled = it
        }
        // The old value is set before setText so the first comparison in the watcher has
        // something to compare against.
        viewModel.getOldValue().value = oldValue ?: ""
        // Setting this text fires the watcher. The first flag is false in both branches, because
        // the text equals the old value and the code field is still empty.
        binding.nameEt.setText(Editable.Factory.getInstance().newEditable(oldValue ?: ""))

        // The submit background is rebuilt from the theme colour only when theming is enabled.
        if (PersonalContext.instance.isUseTheme) {
            val themeColor = PersonalContext.instance.themeColor
            binding.submit.background = ImageUtils.getImageBackground(
                16,
                themeColor
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySetPersonalBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        // The observer is registered after initView. While a code is pending, the number field and
        // the code button are disabled so the number cannot change. When the wait ends, the
        // button's plain label is restored.
        viewModel.getCodeWaiting().observe(this@SetPersonalDetailActivity) { codeWaiting ->
            if (codeWaiting) {
                binding.nameEt.isEnabled = false
                binding.codeBtn.isEnabled = false
            } else {
                binding.nameEt.isEnabled = true
                binding.codeBtn.isEnabled = true
                binding.codeBtn.text = getString(R.string.more_second_check_code)
            }
        }
    }

    override fun onDestroy() {
        // Cancelling the timer stops onTick from touching the binding after the activity is
        // destroyed.
        timer?.cancel()
        super.onDestroy()
    }

    open fun createTimer() {
        // The countdown runs 60000 ms in total and ticks every 1000 ms.
        timer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.codeBtn.text = generateCodeText(millisUntilFinished)
            }

            override fun onFinish() {
                viewModel.codeWaitEnd()
            }
        }
    }

    /**
     * The seconds value uses integer division, so 45999 ms shows as 45, placed in parentheses
     * after the code label and before the seconds unit.
     */
    open fun generateCodeText(mills: Long) =
        "${getString(R.string.more_second_check_code)}(${mills / 1000}${
            getString(
                R.string.personal_time_unit_second
            )
        })"

    open fun getCode() {
        // The wait starts before the request, so the button is disabled at once and cannot send
        // duplicate requests. The countdown starts only on success, and an error ends the wait
        // immediately.
        viewModel.codeWaitStart()
        ApiUtils.getSecondCheckCode(
            this@SetPersonalDetailActivity,
            binding.nameEt.text.toString(),
            object : ICallback<Any>() {
                override fun onSuccess(data: Any?) {
                    ischecked = true
                    ToastUtils.show(getText(R.string.more_second_check_sendingcode))
                    timer?.start()
                }

                override fun onError() {
                    ischecked = false
                    viewModel.codeWaitEnd()
                }
            }
        )
    }

    open fun commit() {
        val content = binding.nameEt.text.toString()
        val code = binding.codeEt.text.toString()
        // A null mode is sent as an empty string. The code field is sent in every mode, empty or
        // not.
        viewModel.setPersonal(this, setMode ?: "", content, code)
    }

    companion object {
        const val SET_NAME = "name"
        const val SET_PHONE = "phone"
        const val SET_MOBILE = "mobile"
        const val SET_EMAIL = "email"

        /**
         * These are the intent extra keys that initView reads.
         */
        val SET_MODE = "set_mode"
        val OLD_VALUE = "old_value"

        fun startSetPersonalDetailActivity(
            context: Context,
            setMode: String,
            oldValue: String?
        ) {
            val intent = Intent(context, SetPersonalDetailVariantsActivity::class.java)
            intent.putExtra(SET_MODE, setMode)
            intent.putExtra(OLD_VALUE, oldValue)
            // In landscape, the screen is wrapped in an ActivityFragment and pushed onto the
            // "default" navigation host. If no host is registered, nothing opens.
            if (context.checkLandscape()) {
                val fragment = ActivityFragment.newInstance(
                    SetPersonalDetailVariantsActivity::class,
                    SetPersonalDetailVariantsActivity::class.java.name,
                    intent
                )
                val mHost = NavigationHostManager.getNavigationHost("default")
                mHost?.startFragment(fragment, "more")
            } else {
                context.startActivity(intent)
            }
        }
    }
}

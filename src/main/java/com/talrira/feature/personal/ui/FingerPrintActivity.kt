/*
 * Shows a checkbox for the fingerprint switch, which is stored as FINGERPRINT_SWITCH in the user
 * preferences. A tap only asks PersonalContext to run a fingerprint check. The EventBus handlers
 * then set current_statue and call onVerificationPassed, which writes that value to both the
 * checkbox and the preference. renderStatue reloads the stored value on creation and on every
 * resume. The activity calls PersonalContext.onModuleStart when created and onModuleDestory when
 * destroyed.
 */
package com.talrira.feature.personal.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.Toast
import cn.talrira.android.content.checkLandscape
import cn.talrira.feature.personal.ui.variant.VariantBaseActivity
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager
import com.talrira.feature.personal.PersonalContext
import com.talrira.feature.personal.R
import com.talrira.im.event.EventManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class FingerPrintActivity : VariantBaseActivity() {

    /**
     * Mirrors the stored switch value; the event handlers change it before onVerificationPassed
     * persists it.
     */
    var current_statue = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayout())
        initView()
        PersonalContext.instance.onModuleStart(this)
    }

    override fun onDestroy() {
        PersonalContext.instance.onModuleDestory(this)
        super.onDestroy()
    }

    open fun setLayout(): Int {
        return R.layout.activity_fingerprint
    }


    open fun initView() {
        setHeadTitle(getString(R.string.more_setting_fingerprint))
        btn_left?.setText(getString(R.string.personal_back))
        renderStatue()
        val checkBox = findViewById(R.id.fingerprint_swich) as CheckBox
        // The listener does not write the preference; the stored value changes only when one of
        // the events below arrives.
        checkBox.setOnClickListener {
            PersonalContext.instance.checkForFingerPrint()
        }
    }

    open fun renderStatue() {
        current_statue = getFingerPrint()
        val checkBox = findViewById(R.id.fingerprint_swich) as CheckBox
        checkBox.isChecked = current_statue
    }

    open fun setFingerPrint(result: Boolean) {
        PersonalContext.instance.userAppPreferenceHelper.putBoolean("FINGERPRINT_SWITCH", result)
    }

    open fun getFingerPrint(): Boolean {
        return PersonalContext.instance.userAppPreferenceHelper.getBoolean("FINGERPRINT_SWITCH", false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnSettingFingerPrintPassed?) {
        // Flips the stored state, so with the switch previously off (false) a passed check turns
        // it on (true), and vice versa.
        current_statue = !current_statue
        onVerificationPassed()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnSettingHasNoFingerPrint?) {
        // Forces the switch off and tells the user to enable fingerprints before saving false.
        current_statue = false
        Toast.makeText(this, getString(R.string.personal_fingerprint_need_enable_tip), Toast.LENGTH_SHORT).show()
        onVerificationPassed()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnSettingHasNoLockPassword?) {
        // Forces the switch off and tells the user to set a lock PIN before saving false.
        current_statue = false
        Toast.makeText(this, getString(R.string.personal_pin_need_enable_tip), Toast.LENGTH_SHORT).show()
        onVerificationPassed()
    }

    /**
     * Keeps the checkbox and the preference in step with current_statue.
     */
    open fun onVerificationPassed() {
        val checkBox = findViewById(R.id.fingerprint_swich) as CheckBox
        checkBox.isChecked = current_statue
        setFingerPrint(current_statue)
    }

    override fun onResume() {
        super.onResume()
        // Reloads the checkbox from the preference, so a tap that produced no event is shown with
        // the stored value again.
        renderStatue()
    }

    companion object {
        /**
         * In landscape the activity intent is wrapped in an ActivityFragment and started on the
         * "default" navigation host under "more"; if that host lookup returns null, nothing is
         * shown. Otherwise FingerPrintActivity starts as a normal activity.
         */
        fun startFingerPrintActivity(context: Context) {
            val intent = Intent(context, FingerPrintActivity::class.java)
            if (checkLandscape(context)) {
                val TAG = FingerPrintActivity::class.java.name
                val fragment = ActivityFragment.newInstance(
                    FingerPrintActivity::class,
                    TAG,
                    intent
                )
                NavigationHostManager.getNavigationHost("default")?.startFragment(fragment, "more")
            } else {
                context.startActivity(intent)
            }
        }
    }
}

/*
 * Screen for turning a gesture lock on or off and replacing the gesture; storage and the gesture
 * flows themselves are handled by PersonalContext. Before the switch or the change row starts a
 * flow, the stored password is copied into current_password, so onResume can write it back if the
 * flow ends with none stored. onVerificationPassed reads isSaveGesture into current_statue, syncs
 * the switch and the change row, and pushes the state to setLockGestureEnable. It runs on every
 * resume and whenever OnSettingGesturePasswordPassed arrives on the main thread.
 */
package com.talrira.feature.personal.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout

import androidx.activity.viewModels

import cn.talrira.android.content.checkLandscape
import cn.talrira.feature.personal.ui.GesturePasswordViewModel
import cn.talrira.feature.personal.ui.variant.VariantBaseActivity
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

import com.talrira.feature.personal.PersonalContext
import com.talrira.feature.personal.R
import com.talrira.im.event.EventManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class GesturePasswordActivity : VariantBaseActivity() {
    /**
     * Mirrors isSaveGesture(); true checks the switch and shows the change row.
     */
    var current_statue: Boolean = false
    /**
     * Password captured before a gesture flow starts; null means onResume has nothing to restore.
     */
    var current_password: String? = null
    val viewModel: GesturePasswordViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayout())
        initView()
        // Paired with onModuleDestory in onDestroy.
        PersonalContext.instance.onModuleStart(this)
    }

    override fun onDestroy() {
        PersonalContext.instance.onModuleDestory(this)
        super.onDestroy()
    }

    /**
     * Subclasses may return another layout, but it must still contain gesturepassword_swich and
     * gesturepassword_change_layout, because initView and the render methods look them up by ID.
     */
    open fun setLayout(): Int {
        return R.layout.activity_gesturepassword
    }

    open fun initView() {
        setHeadTitle(getString(R.string.more_setting_gesturepassword))
        if (btn_left != null) btn_left!!.setText(getString(R.string.personal_back))
        renderStatue()
        val changer_btn: LinearLayout =
            findViewById<LinearLayout>(R.id.gesturepassword_change_layout)
        changer_btn.setOnClickListener(View.OnClickListener { v: View? ->
            current_password = PersonalContext.instance.getGesturePassWord()
            // 清除原手势密码
            PersonalContext.instance.removeGesture()
            // 修改手势密码
            PersonalContext.instance.reSetGesture()
        })
        val swich_btn: CheckBox = findViewById<CheckBox>(R.id.gesturepassword_swich)
        swich_btn.setOnClickListener(View.OnClickListener { v: View? ->
            current_password = PersonalContext.instance.getGesturePassWord()
            val isChangerGesturePassword: Boolean =
                PersonalContext.instance.changerGesturePassword()
            // When changerGesturePassword() returns false, the gesture flow is started instead of
            // turning the lock off directly.
            if (!isChangerGesturePassword) {// 验证原密码
                PersonalContext.instance.reSetGesture()
            } else {// 清除手势密码
                PersonalContext.instance.removeGesture()
                // Cleared so that onResume does not write the removed password back.
                current_password = null
                onVerificationPassed()
                EventBus.getDefault().post(EventManager.OnSettingGesturePasswordPassed())
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(event: EventManager.OnSettingGesturePasswordPassed) {
        val gesture_password: String? =
            PersonalContext.instance.getGesturePassWord()
        onVerificationPassed()
    }

    open fun onVerificationPassed() {
        // Unlike renderStatue, this also pushes the state to setLockGestureEnable.
        current_statue = PersonalContext.instance.isSaveGesture()
        val swich_btn: CheckBox = findViewById<CheckBox>(R.id.gesturepassword_swich)
        swich_btn.setChecked(current_statue)
        val changer_btn: LinearLayout =
            findViewById<LinearLayout>(R.id.gesturepassword_change_layout)
        changer_btn.setVisibility(if (current_statue) View.VISIBLE else View.GONE)
        PersonalContext.instance.setLockGestureEnable(current_statue)
    }

    open fun renderStatue() {
        current_statue = false
        val is_save: Boolean = PersonalContext.instance.isSaveGesture()
        if (is_save) current_statue = true
        val swich_btn: CheckBox = findViewById<CheckBox>(R.id.gesturepassword_swich)
        swich_btn.setChecked(current_statue)
        val changer_btn: LinearLayout =
            findViewById<LinearLayout>(R.id.gesturepassword_change_layout)
        changer_btn.setVisibility(if (!current_statue) View.GONE else View.VISIBLE)
    }

    override fun onResume() {
        super.onResume()
        // Example: the user taps the change row, the old gesture is removed, and the flow ends
        // without saving a new one; the stored password then reads null or "", so the value
        // captured at the tap is written back before the UI is synced.
        if (PersonalContext.instance
                .getGesturePassWord() == null || PersonalContext.instance
                .getGesturePassWord() == ""
        ) {
            PersonalContext.instance.setGesturePassword(current_password)
        }
        onVerificationPassed()
    }

    companion object {
        fun startGesturePasswordActivity(context: Context) {
            val intent = Intent(context, GesturePasswordActivity::class.java)
            // In landscape the intent is wrapped in an ActivityFragment and shown on the "default"
            // navigation host under "more", and if that host is missing nothing opens; the target
            // is always GesturePasswordActivity, never a subclass.
            if (context.checkLandscape()) {
                val name: String = GesturePasswordActivity::class.java.getName()
                val share = ActivityFragment.newInstance(
                    GesturePasswordActivity::class, name, intent
                )
                val moreHost = NavigationHostManager.getNavigationHost("default")
                moreHost?.startFragment(share, "more")
            } else {
                context.startActivity(intent)
            }
        }
    }
}

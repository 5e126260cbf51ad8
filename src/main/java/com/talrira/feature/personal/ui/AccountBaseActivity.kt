/*
 * Builds the account and security settings screen: it picks a title and which containers to show
 * from an intent mode, wires each row to a sub-screen, a dialog or a lock action, and keeps the
 * status texts in step with stored settings. onCreate sets the layout from setLayout and then runs
 * initView, which does all the wiring once. AccountViewModel holds three LiveData flags that
 * refreshData fills from PersonalContext, and observers set up in initView turn them into titles
 * and a checkbox state. onResume re-runs the rendering, and EventBus handlers on the main thread
 * refresh single rows when other screens report changes.
 */
package com.talrira.feature.personal.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.talrira.android.content.checkLandscape
import cn.talrira.business.certAuth.ICertAuth
import cn.talrira.common.lifecycleaware.of
import cn.talrira.feature.personal.ui.variant.VariantBaseActivity
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager
import cn.talrira.util.BuildConfigUtil

import com.talrira.business.BusinessContext
import com.talrira.common.CommonContext
import com.talrira.common.ICallback
import com.talrira.common.utils.ToastUtils
import com.talrira.feature.personal.PersonalContext
import com.talrira.feature.personal.R
import com.talrira.feature.personal.api.ApiUtils
import com.talrira.im.event.EventManager
import com.talrira.im.ui.home.bind
import com.talrira.im.utils.DialogWithYesOrNoUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

open class AccountBaseActivity : VariantBaseActivity() {
    /**
     * Set once in initView from the "mode" intent extra; it decides the title and which of the two
     * containers stays visible.
     */
    private lateinit var mode: AccountActivity.Mode
    /**
     * Every use of these view properties below goes through a safe call, so a null view just skips
     * its part of the setup.
     */
    val personal_security_container: LinearLayout? by bind(R.id.personal_security_container)
    val personal_account_container: View? by bind(R.id.personal_account_container)
    val login_history: View? by bind(R.id.login_history)
    val device_manager: View? by bind(R.id.device_manager)
    val reset_password: TextView? by bind(R.id.reset_password)
    val gesture_password_layout: View? by bind(R.id.gesture_password_layout)

    val gesture_password_text: TextView? by bind(R.id.gesture_password_text)
    val personal_lock_gesture_title: TextView? by bind(R.id.personal_lock_gesture_title)

    val finger_print_layout: View? by bind(R.id.finger_print_layout)
    val personal_lock_pin_layout: View? by bind(R.id.personal_lock_pin_layout)
    val personal_lock_pin_title: TextView? by bind(R.id.personal_lock_pin_title)

    val personal_lock_close_all_layout: View? by bind(R.id.personal_lock_close_all_layout)
    val personal_lock_close_all_checkbox: CheckBox? by bind(R.id.personal_lock_close_all_checkbox)

    val face_recognition_layout: View? by bind(R.id.face_recognition_layout)
    val face_recognition_text: TextView? by bind(R.id.face_recognition_text)
    val finger_print_text: TextView? by bind(R.id.finger_print_text)

    val clean_cert: TextView? by bind(R.id.clean_cert)
    /**
     * Created in initView. refreshData writes its LiveData and the observers registered in
     * initView read it, so refreshData must not run before initView.
     */
    lateinit var model: AccountViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView works on views of this layout, so it must run after setContentView. Subclasses
        // can supply another layout through setLayout.
        setContentView(setLayout())
        initView()
    }

    open fun setLayout() :Int{
        return R.layout.activity_account
    }

    /**
     * Shows a confirm dialog for certificate cleanup. The confirm action checks the same condition
     * that makes the clean_cert row visible in initView (OA user and cert auth allowed) and does
     * nothing if it fails.
     */
    open fun showCleanCertDialog(context: Context) {
        DialogWithYesOrNoUtils.getInstance().showDialogWithGrayMessage(
            context,
            context.getString(R.string.clean_cert_alert_content),
            context.getString(R.string.clean_cert_alert_message),
            object : DialogWithYesOrNoUtils.BaseCallBack {
                override fun executeEvent() {
                    val accountInfo = PersonalContext.instance.currentUser
                    if (accountInfo.oaUser && BusinessContext.mCertAuth?.allowCertAuth()==true) {
                        // Cleanup runs for the current user's name with an empty string as the
                        // third argument. Success marks the user as kicked offline in user
                        // preferences and posts the matching event; error shows the message.
                        BusinessContext.mCertAuth?.doCertCleanup(this@AccountBaseActivity,
                            PersonalContext.instance.currentUser.userName, "", object:
                                ICertAuth.Callback {
                                override fun onSuccess(result: JSONObject?) {
                                    PersonalContext.instance.userAppPreferenceHelper.putBoolean("isKickedOffline", true)
                                    EventBus.getDefault().post(EventManager.OnRNkickedOfflineByOtherClient())
                                }

                                override fun onError(code: Int, msg: String) {
                                    // The error callback may not come on the main thread, so the
                                    // toast is routed through runOnUiThread.
                                    runOnUiThread { ToastUtils.show(msg) }
                                }

                            })
                    }
                }
            })
    }
    open fun initView() {
        model = ViewModelProviders.of(this).get(AccountViewModel::class.java)
        // The int extra is used as an index into Mode.values(). A missing extra gives 0, the first
        // constant, and a value outside the range throws before the screen is built.
        mode = AccountActivity.Mode.values()[intent.getIntExtra("mode", 0)]
        PersonalContext.instance.onModuleStart(this)
        val fingerPrintEable = PersonalContext.instance.getFingerPrintEable()
        val title = when (mode) {
            AccountActivity.Mode.ACCOUNT ->
                getString(R.string.personal_account_title_account)
            AccountActivity.Mode.SECURITY ->
                getString(R.string.personal_account_title_security)
            AccountActivity.Mode.ALL ->
                getString(R.string.more_account_title)
        }
        setHeadTitle(title)
        // ACCOUNT hides the security container and SECURITY hides the account container. ALL keeps
        // both, and the title falls through to the combined account title.
        when (mode) {
            AccountActivity.Mode.ACCOUNT -> {
                personal_security_container?.visibility = View.GONE
            }
            AccountActivity.Mode.SECURITY -> {
                personal_account_container?.visibility = View.GONE
            }
            else -> {
            }
        }

        btn_left?.text = getString(R.string.personal_back)
        // Sets the first on/off texts. onResume sets the gesture text again, so changes made in
        // sub-screens show up on return.
        renderGesturePassword()
        renderFingerPrint()
        val enable = PersonalContext.instance.getFingerPrintEable()
        // In landscape the page is shown as a fragment of the navigation host instead of a new activity
        login_history?.setOnClickListener {
            val context: Context = this
            val intent = Intent(this, LoginLogActivity::class.java)
            if (context.checkLandscape()) {
                val fragment = ActivityFragment.newInstance(LoginLogActivity::class, LoginLogActivity::class.java.name, intent)
                NavigationHostManager.getNavigationHost("default")?.startFragment(fragment, "more")
            } else {
                context.startActivity(intent)
            }
        }
        device_manager?.setOnClickListener {
            val context: Context = this
            val intent = Intent(this, DeviceManagementVariantsActivity::class.java)
            if (context.checkLandscape()) {
                val fragment = ActivityFragment.newInstance(DeviceManagementVariantsActivity::class, DeviceManagementVariantsActivity::class.java.name, intent)
                NavigationHostManager.getNavigationHost("default")?.startFragment(fragment, "more")
            } else {
                context.startActivity(intent)
            }
        }
        reset_password?.setOnClickListener {

            // If there is no update-password URL (null or empty), the built-in change-password
            // screen opens, as an activity or as a landscape fragment. Otherwise that URL opens in
            // a web view with the change-password title.
            if (BusinessContext.appConfigInfo.getUpdate_password_url()
                            .isNullOrEmpty()) {

                val context: Context = this
                val intent = Intent(this, ChangePasswordVariantsActivity::class.java)
                if (context.checkLandscape()) {
                    val fragment = ActivityFragment.newInstance(ChangePasswordVariantsActivity::class, ChangePasswordVariantsActivity::class.java.name, intent)
                    NavigationHostManager.getNavigationHost("default")?.startFragment(fragment, "more")
                } else {
                    context.startActivity(intent)
                }
            } else {
                PersonalContext.instance.openWebview(this,BusinessContext.appConfigInfo.getUpdate_password_url(),this.getString(R.string.personal_change_password_title))
            }
        }

        val accountInfo = PersonalContext.instance.currentUser
        // For OA users with cert auth allowed, only the row label changes to the PIN code text.
        // The click handler above is unchanged.
        if (accountInfo.oaUser&&BusinessContext.mCertAuth?.allowCertAuth()==true) {
            reset_password?.setText(R.string.more_account_pin_code)
        }

        if (PersonalContext.instance.useGestureLock()) {
            gesture_password_layout?.let {
                it.visibility = View.VISIBLE
                // With the "personal_lock_gesture_direct" build flag (default false), the on/off
                // text is hidden and the title shows set or modify depending on
                // hasGesturePassword. A click resets the gesture directly. Without the flag, the
                // on/off text shows and a click opens the gesture password screen.
                if (BuildConfigUtil.getBoolean("personal_lock_gesture_direct",false)) {
                    gesture_password_text?.visibility = View.INVISIBLE
                    // Here "it" is the gesture layout, so its context is used for the string. A
                    // null LiveData value counts as having no gesture and shows the set title.
                    model.hasGesturePassword.observe(this, Observer { hasGesture ->
                        personal_lock_gesture_title?.text = it.context.getString(if (hasGesture == true) R.string.personal_modify_gesture_title  else R.string.personal_set_gesture_title)
                    })
                    it.setOnClickListener {
                        PersonalContext.instance.resetGesturePassword()
                    }
                } else {
                    gesture_password_text?.visibility = View.VISIBLE
                    it.setOnClickListener {
                        val context: Context = this
                        val intent = Intent(this, GesturePasswordVariantsActivity::class.java)
                        if (context.checkLandscape()) {
                            val fragment = ActivityFragment.newInstance(GesturePasswordVariantsActivity::class, GesturePasswordVariantsActivity::class.java.name, intent)
                            NavigationHostManager.getNavigationHost("default")?.startFragment(fragment, "more")
                        } else {
                            context.startActivity(intent)
                        }
                    }
                }
            }
        }
        finger_print_layout?.setOnClickListener {
            val context: Context = this
            val intent = Intent(this, FingerPrintVaraintsActivity::class.java)
            if (context.checkLandscape()) {
                val fragment = ActivityFragment.newInstance(FingerPrintVaraintsActivity::class, FingerPrintVaraintsActivity::class.java.name, intent)
                NavigationHostManager.getNavigationHost("default")?.startFragment(fragment, "more")
            } else {
                context.startActivity(intent)
            }
        }

        // The PIN row appears only when the PIN lock is in use. Its title follows hasPinPassword:
        // true gives the modify title, and false or null gives the set title. A click resets the
        // PIN.
        if (PersonalContext.instance.isUsePinLock()) {
            personal_lock_pin_layout?.visibility = View.VISIBLE
            personal_lock_pin_layout?.setOnClickListener {
                PersonalContext.instance.resetPin()
            }
            model.hasPinPassword.observe(this, Observer {
                personal_lock_pin_title?.text = getString(if(it == true) R.string.personal_modify_pin_title else R.string.personal_set_pin_title)
            })
        }
        if (PersonalContext.instance.isUseCloseAllLock()) {
            personal_lock_close_all_layout?.visibility = View.VISIBLE
            // The observer ignores the LiveData value and reads isAllLockDisabled again, so the
            // checkbox always shows the stored state. After refreshData, a click that was not
            // confirmed is undone.
            model.isCloseAllLock.observe(this, Observer {
                personal_lock_close_all_checkbox?.isChecked = PersonalContext.instance.isAllLockDisabled()
            })
            personal_lock_close_all_checkbox?.setOnClickListener {
                val checkbox = it as CheckBox?
                if (checkbox != null && checkbox.isChecked) {
                    AlertDialog.Builder(this).setTitle("")
                            .setMessage(getString(R.string.personal_close_all_lock_tip_message))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.personal_button_confirm), DialogInterface.OnClickListener { dialog, which ->
                                PersonalContext.instance.disableAllLock()
                                this@AccountBaseActivity.refreshData()
                            })
                            .show().of(this)
                } else {
                    PersonalContext.instance.showLockChooseTypeDialog(this)
                }
            }
        }

        // Decides whether the face row is shown before its click handler is set.
        venderFaceRecognitionEntry()
        face_recognition_layout?.setOnClickListener {
            ApiUtils.getFace_check(this, object : ICallback<Any?>() {
                override fun onSuccess(`object`: Any?) {
                    if (`object` != null) {
                        // The callback result is read as text and parsed as an int. Only 200 opens
                        // the face setting. Any other code turns the stored switch off, updates
                        // the text and shows a failure toast. A null result does nothing.
                        val code = Integer.valueOf(`object`.toString())
                        if (code == null || code != 200) {
                            PersonalContext.instance.isFaceRecognitionSwitchOn = false
                            updateFaceRecognitionSwitch()
                            ToastUtils.show(getString(R.string.personal_face_id_auth_failure))
                        } else {
                            PersonalContext.instance.gotoFaceRecognitionSetting(this@AccountBaseActivity)
                        }
                    }
                }

                override fun onError() {
                    ToastUtils.show(getString(R.string.personal_face_id_auth_failure))
                }
            })
        }
        // The row is hidden only when the flag is false. A missing provider or config gives null,
        // which leaves the row visible.
        if (BusinessContext.appConfigProvider?.appConfigInfo?.isUpdate_password==false) {
            reset_password?.visibility=View.GONE
        }
        if (CommonContext.getCommonCheckApiCallback().isUseUIVersion2) {
            personal_security_container?.showDividers = LinearLayout.SHOW_DIVIDER_NONE
        }

        // Same condition as the confirm check in showCleanCertDialog, so the row is only visible
        // when cleanup can actually run.
        val canCleanCert = PersonalContext.instance.currentUser.oaUser&&BusinessContext.mCertAuth?.allowCertAuth()==true
        if (!canCleanCert) {
            clean_cert?.visibility = View.GONE
        }
        clean_cert?.setOnClickListener {
            showCleanCertDialog(this)
        }
    }
    /**
     * Copies the current PIN, gesture and close-all states into the view model. Each assignment
     * triggers the observers registered in initView, so this must be called on the main thread.
     */
    fun refreshData() {
        model.hasPinPassword.value = PersonalContext.instance.hasPinPassword()
        model.hasGesturePassword.value = PersonalContext.instance.isSaveGesture()
        model.isCloseAllLock.value = PersonalContext.instance.isAllLockDisabled()
    }
    /**
     * The face row stays hidden until the permission call answers. A result of 200 shows it and
     * sets its on/off text. Any other code, an error or a disabled feature keeps it hidden, and a
     * non-200 code also turns the stored switch off. A null result leaves everything as it is.
     */
    private fun venderFaceRecognitionEntry() {
        if (PersonalContext.instance.isFaceRecognitionEnable()) {
            face_recognition_layout?.visibility = View.GONE
            ApiUtils.getFace_user_permission(this, object : ICallback<Any?>() {
                override fun onSuccess(`object`: Any?) {
                    if (`object` != null) {
                        val code = Integer.valueOf(`object`.toString())
                        if (code == null || code != 200) {
                            face_recognition_layout?.visibility = View.GONE
                            PersonalContext.instance.isFaceRecognitionSwitchOn = false
                        } else {
                            face_recognition_layout?.visibility = View.VISIBLE
                            updateFaceRecognitionSwitch()
                        }
                    }
                }

                override fun onError() {
                    face_recognition_layout?.visibility = View.GONE
                }
            })
        } else {
            face_recognition_layout?.visibility = View.GONE
        }
    }

    /**
     * Reads the stored face switch each time instead of caching it, so it matches any change made
     * elsewhere.
     */
    open fun updateFaceRecognitionSwitch() {
        face_recognition_text?.text = getText(if (PersonalContext.instance.isFaceRecognitionSwitchOn) R.string.more_feature_on else R.string.more_feature_off)
    }

    /**
     * Called by EventBus on the main thread when this object is registered and a face switch
     * change is posted, and re-renders the on/off text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnFaceRecognitionSwitchChange) {
        updateFaceRecognitionSwitch()
    }


    /**
     * On/off text comes from whether a gesture is saved, not from whether the gesture lock is in
     * use.
     */
    open fun renderGesturePassword() {
        gesture_password_text?.text = getText(if (PersonalContext.instance.isSaveGesture) R.string.more_feature_on else R.string.more_feature_off)
    }

    /**
     * Re-reads the gesture state and all three view model flags each time the screen comes back to
     * the front. This covers changes made in the sub-screens launched from here.
     */
    override fun onResume() {
        super.onResume()
        renderGesturePassword()
        refreshData()
    }

    /**
     * Reads the "FINGERPRINT_SWITCH" user preference, which counts as off when it is missing.
     */
    open fun renderFingerPrint() {
        finger_print_text?.text = getText(if (PersonalContext.instance.userAppPreferenceHelper.getBoolean(
                        "FINGERPRINT_SWITCH", false)) R.string.more_feature_on else R.string.more_feature_off)
    }

    /**
     * Hides the whole fingerprint row. Nothing on this screen shows it again while the activity
     * lives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnSettingFingerPrintDisable) {
        finger_print_layout?.visibility = View.GONE
    }

    /**
     * Both "passed" events re-render only their own on/off text. The event object is not used and
     * may be null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnSettingGesturePasswordPassed?) {
        renderGesturePassword()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnSettingFingerPrintPassed?) {
        renderFingerPrint()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the onModuleStart call in initView, for the same activity instance.
        PersonalContext.instance.onModuleDestory(this)
    }
}

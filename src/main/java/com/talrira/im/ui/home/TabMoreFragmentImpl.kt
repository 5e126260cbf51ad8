/*
 * Binds a click handler to each settings entry and hides the entries that the app config or
 * PersonalContext switches off. onViewCreated wires the views once. The LiveData observers then
 * rewrite the department name and work status whenever the fetches started in onResume publish new
 * values. The incoming-call checkbox keeps a stored preference and the PhoneListenService in step.
 */
package com.talrira.im.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import cn.talrira.feature.personal.getDrawableCompat
import cn.talrira.feature.personal.workstatus.PersonalWorkStatusActivity
import cn.talrira.feature.personal.workstatus.ui.PersonalWorkStatusViewModel
import com.talrira.business.BusinessContext
import com.talrira.common.preference.AppPreferenceHelper
import com.talrira.feature.calldialog.PhoneListenService
import com.talrira.feature.calldialog.PreferenceKey
import com.talrira.feature.personal.PersonalContext
import com.talrira.feature.personal.R
import com.talrira.feature.personal.messagecenter.MessageCenterActivity
import com.talrira.feature.personal.navigation.startFragmentOrActivity
import com.talrira.feature.personal.ui.AboutActivity
import com.talrira.feature.personal.ui.AccountActivity
import com.talrira.feature.personal.ui.ChangePasswordActivity
import com.talrira.feature.personal.ui.CollectActivity
import com.talrira.feature.personal.ui.LoginLogActivity
import com.talrira.feature.personal.ui.PersonalActivity
import com.talrira.feature.personal.ui.PrivacyActivity
import com.talrira.plugins.scancode.zxing.activity.CustomCaptureActivity

/**
 * The settings ("me") page: department header (profile), work status, account and security,
 * password, login log, privacy, favourites, message centre, files, cloud disk, work circle, app
 * store, language, theme, signature, incoming-call reminder, scan, clear cache, VPN, version check,
 * about and logout. Each entry hands over to the personal module.
 */
open class TabMoreFragment : Fragment() {
    /**
     * Both view models are scoped to this fragment, so they outlive a configuration change of the
     * view.
     */
    private val viewModel: TabMoreViewModel by viewModels()
    private val workStatus: PersonalWorkStatusViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_more, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        val personal = PersonalContext.instance
        val appConfigInfo = BusinessContext.appConfigInfo
        // Every lookup is null-safe, so a layout that lacks an entry simply skips that entry.
        view.findViewById<View>(R.id.departmentView)?.setOnClickListener { PersonalActivity.startPersonalActivity(context) }
        view.findViewById<View>(R.id.personal_work_status_layout)?.setOnClickListener { context.startFragmentOrActivity<PersonalWorkStatusActivity>() }
        view.findViewById<View>(R.id.acount_security)?.setOnClickListener { AccountActivity.startAccountActivity(context) }
        // Two separate entries open the same account screen in SECURITY mode.
        for (security in intArrayOf(R.id.security, R.id.security2)) {
            view.findViewById<View>(security)?.setOnClickListener { AccountActivity.startAccountActivity(context, AccountActivity.Mode.SECURITY) }
        }
        view.findViewById<View>(R.id.work_change_pwd)?.apply {
            // Only an explicit false hides this entry. A missing config or a null flag keeps
            // password change visible, unlike the entries below that need true to show.
            if (appConfigInfo?.isUpdate_password == false) visibility = View.GONE
            setOnClickListener { ChangePasswordActivity.startChangePasswordActivity(context) }
        }
        view.findViewById<View>(R.id.work_loginlog)?.setOnClickListener { context.startFragmentOrActivity<LoginLogActivity>() }
        view.findViewById<View>(R.id.privacy)?.setOnClickListener { PrivacyActivity.start(context) }
        view.findViewById<View>(R.id.my_collect)?.apply {
            // The comparison with true hides the entry when the answer is false or null.
            visibility = if (personal.isCollection() == true) View.VISIBLE else View.GONE
            setOnClickListener { CollectActivity.start(context) }
        }
        view.findViewById<View>(R.id.more_item_message)?.apply {
            visibility = if (appConfigInfo?.isNotice_center == true) View.VISIBLE else View.GONE
            // The activity is read at click time, when the fragment is attached.
            setOnClickListener { MessageCenterActivity.start(requireActivity()) }
        }
        view.findViewById<View>(R.id.app_market)?.apply {
            visibility = if (personal.isUseAppStore() == true) View.VISIBLE else View.GONE
            setOnClickListener { personal.startAppStore(context) }
        }
        view.findViewById<View>(R.id.disconnectVPN)?.apply {
            visibility = if (personal.showDisconnectVPNButton() == true) View.VISIBLE else View.GONE
            setOnClickListener { personal.disconnectVPN() }
        }
        view.findViewById<View>(R.id.about)?.setOnClickListener { context.startFragmentOrActivity<AboutActivity>() }
        view.findViewById<View>(R.id.more_language)?.bindMoreLanguageButton(context, appConfigInfo)
        view.findViewById<View>(R.id.app_theme)?.bindAppThemeButton(context, appConfigInfo)
        view.findViewById<View>(R.id.signpad)?.bindSignButton(requireActivity())
        // The incoming-call reminder runs unless switched off here; switching it on starts its listener again.
        val callRemind = view.findViewById<CheckBox>(R.id.more_call_remind_checkbox)
        // With no stored value the default is true, so the reminder starts checked.
        callRemind?.isChecked = AppPreferenceHelper().getBoolean(PreferenceKey.CALL_REMIND, true)
        // The preference is written before the service is started or stopped, so the stored state
        // matches the switch even if the service call does nothing.
        callRemind?.setOnCheckedChangeListener { _, on ->
            AppPreferenceHelper().putBoolean(PreferenceKey.CALL_REMIND, on)
            if (on) context.startService(Intent(context, PhoneListenService::class.java))
            else context.stopService(Intent(context, PhoneListenService::class.java))
        }
        // Tapping the row toggles the checkbox, which fires the listener above; the preference and
        // the service follow the same way as a direct tap.
        view.findViewById<View>(R.id.call_remind)?.setOnClickListener { callRemind?.toggle() }
        view.findViewById<View>(R.id.tv_more_scan)?.apply {
            visibility = if (personal.useScan() == true) View.VISIBLE else View.GONE
            setOnClickListener { CustomCaptureActivity.start(requireActivity()) }
        }
        view.findViewById<View>(R.id.clear_catch)?.setOnClickListener { showClearCacheDialog(context) }
        view.findViewById<View>(R.id.my_files)?.setOnClickListener { personal.gotoMyFiles(context) }
        view.findViewById<View>(R.id.my_yunpan)?.setOnClickListener { personal.gotoMyYunPan(context) }
        view.findViewById<View>(R.id.work_circle)?.apply {
            visibility = if (personal.isUseWorkCircle() == true) View.VISIBLE else View.GONE
            setOnClickListener { personal.gotoWorkCircle(context) }
        }
        view.findViewById<View>(R.id.work_checkupdate)?.setOnClickListener { personal.checkforUpdate(requireActivity()) }
        view.findViewById<TextView>(R.id.current_version)?.text = personal.getCurrentVersion(context)
        view.findViewById<View>(R.id.logout)?.setOnClickListener { personal.doLoginOut(context) }

        // A null user or a null department name leaves the text empty rather than showing a stale
        // name.
        viewModel.userinfo.observe(viewLifecycleOwner) { user ->
            view.findViewById<TextView>(R.id.department)?.text = user?.departmentName ?: ""
        }
        workStatus.statusText.observe(viewLifecycleOwner) { view.findViewById<TextView>(R.id.personal_work_status_text)?.text = it ?: "" }
        // A null icon leaves whatever icon was shown before.
        workStatus.statusIcon.observe(viewLifecycleOwner) { icon ->
            if (icon != null) view.findViewById<ImageView>(R.id.personal_work_status_icon)?.setImageDrawable(getDrawableCompat(icon))
        }
    }

    /** The profile and work-status screens opened from here change what the header shows. */
    override fun onResume() {
        super.onResume()
        // The results reach the views only through the observers set in onViewCreated.
        viewModel.fetchUserInfo()
        workStatus.fetch()
    }
}

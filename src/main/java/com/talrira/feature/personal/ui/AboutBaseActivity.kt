/*
 * Builds the about screen: version text, rows for update check, QR scan, feedback, permissions,
 * help and policy links, plus hidden gestures. A row is hidden when its build-config flag is false
 * or its url is missing, and the remaining rows get click handlers that call PersonalContext,
 * BusinessContext or other activities. A single tap counter is shared by the header title and
 * onClickSpace. Seven taps on the title open the "develop" route, and seven calls to onClickSpace
 * reveal the debug mode row.
 */
package com.talrira.feature.personal.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import cn.talrira.feature.personal.ui.variant.VariantBaseActivity
import cn.talrira.util.BuildConfigUtil
import com.talrira.app.bean.AppConfigInfo
import com.talrira.business.BusinessContext
import com.talrira.business.router.start
import com.talrira.feature.personal.PersonalContext
import com.talrira.feature.personal.R
import com.talrira.im.ui.home.bind
import com.talrira.im.view.DownUpPopupWindow

open class AboutBaseActivity : VariantBaseActivity() {
    /**
     * Every one of these views is used through ?. below, so a null result simply leaves that row's
     * setup out.
     */
    private val current_version by bind<TextView>(R.id.current_version)
    private val function_introduce by bind<View>(R.id.function_introduce)
    private val check_update by bind<View>(R.id.check_update)
    private val app_scan by bind<View>(R.id.app_scan)
    private val permissions_explain by bind<View>(R.id.permissions_explain)
    private val feed_back by bind<View>(R.id.feed_back)
    private val debugmode by bind<View>(R.id.debugmode)
    private val help_document by bind<View>(R.id.help_document)
    private val help_user_policy by bind<View>(R.id.help_user_policy)
    private val help_privacy_policy by bind<View>(R.id.help_privacy_policy)

    var appConfigInfo: AppConfigInfo? = null
    private var popupWindow: DownUpPopupWindow? = null
    /**
     * Tap counter for the hidden gestures. It is reset to 0 whenever it reaches 7.
     */
    var count = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        initView()
    }

    private fun initView() {
        setHeadTitle(getString(R.string.more_about_title))
        btn_left?.setText(getString(R.string.personal_back))
        current_version?.text = PersonalContext.instance.getCurrentVersion(this)
        // The as AppConfigInfo? cast keeps a null config as null. A non-null object of any other
        // type would throw ClassCastException.
        appConfigInfo = PersonalContext.instance.getConfig(this) as AppConfigInfo?
        function_introduce?.setOnClickListener { VersionLogActivity.startVersionLogActivity(this@AboutBaseActivity) }
        check_update?.setOnClickListener {
            PersonalContext.instance.checkforUpdate(this@AboutBaseActivity)
        }
        // A long press shows the code version popup. The listener returns showCodeVersionMenu's
        // true, so the long press is consumed and no normal click follows.
        check_update?.setOnLongClickListener {
            showCodeVersionMenu()
        }
        app_scan?.setOnClickListener {
            PersonalContext.instance.openScanUrl(
                this@AboutBaseActivity, "i/page/clientCode",
                getString(R.string.personal_button_client_qrcode)
            )
        }
        // Each of these flags defaults to true, so a row is hidden only when the build config
        // explicitly sets it to false.
        if (!BuildConfigUtil.getBoolean("aboutUsUseAppQRCode", true)) {
            app_scan?.visibility = View.GONE
        }
        if (!BuildConfigUtil.getBoolean("aboutUsUseFunIntroduce", true)) {
            function_introduce?.visibility = View.GONE
        }
        if (!BuildConfigUtil.getBoolean("aboutUsUsePermissionExplain", true)) {
            permissions_explain?.visibility = View.GONE
        }
        if (!BuildConfigUtil.getBoolean("aboutUsUseFeedBack", true)) {
            feed_back?.visibility = View.GONE
        }
        feed_back?.setOnClickListener {
            FeedBacKActivity.startFeedBacKActivity(this@AboutBaseActivity)
        }
        debugmode?.setOnClickListener {
            BusinessContext.debugModule?.openDebugMode(this@AboutBaseActivity)
        }
        permissions_explain?.setOnClickListener {
            PermissionsExplainActivity.start(this@AboutBaseActivity, false, false)
        }
        // The row is hidden when the help url is null or empty, including when appConfigInfo
        // itself is null. The click handler checks again with also, so it only opens a non-null
        // url.
        if (appConfigInfo?.help_url.isNullOrEmpty()) {
            help_document?.visibility = View.GONE
        }
        help_document?.setOnClickListener {
            appConfigInfo?.help_url?.also {
                PersonalContext.instance.openHelpUrl(
                    this@AboutBaseActivity,
                    it,
                    getString(R.string.personal_help_document_title)
                )
            }
        }

        // These links come from BusinessContext.appConfigInfo, not from the appConfigInfo field
        // loaded above. The rows are only ever made visible here, never hidden, so whatever the
        // layout declares applies when a url is missing.
        val user_agreement_url = BusinessContext.appConfigInfo.user_agreement_url
        // TextUtils.isEmpty already accepts null. The explicit null check lets Kotlin smart-cast
        // the url to non-null for use inside the click lambda.
        if (user_agreement_url != null && !TextUtils.isEmpty(user_agreement_url)) {
            help_user_policy?.visibility = View.VISIBLE
            help_user_policy?.setOnClickListener {
                BusinessContext.webView?.openWebView(this, user_agreement_url, null)
            }
        }

        val network_privacy_url = BusinessContext.appConfigInfo.network_privacy_url
        if (network_privacy_url != null && !TextUtils.isEmpty(network_privacy_url)) {
            help_privacy_policy?.visibility = View.VISIBLE
            help_privacy_policy?.setOnClickListener {
                BusinessContext.webView?.openWebView(this, network_privacy_url, null)
            }
        }
        // Seven title taps open "develop" and reset count. Because onClickSpace shares the
        // counter, taps on both add up: for example, 4 title taps then 3 onClickSpace calls reach
        // 7 inside onClickSpace, which reveals the debug row instead.
        mHeadTitleView?.setOnClickListener {
            count++
            if (count >= 7) {
                count = 0
                start("develop")
            }
        }
    }

    /*
     查看版本内核版本号
     */
    fun showCodeVersionMenu(): Boolean {
        val view = LayoutInflater.from(this).inflate(R.layout.down_up_popupwindow, null)
        // A new popup is built on every long press and replaces the field, so the cancel action
        // dismisses whichever popup is the latest.
        popupWindow = DownUpPopupWindow(this, view, -1, -2, false, true)
        popupWindow!!.setAnimationStyle(R.style.AnimBottom)
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.addTips(
            getString(R.string.personal_text_code_version)
                    + " " + PersonalContext.instance.getCodeVersion(this)
        )
        popupWindow!!.addAction(
            getString(R.string.personal_button_cancel),
            View.OnClickListener { popupWindow!!.dismiss() },
            true
        )
        popupWindow!!.show()
        return true
    }

    /**
     * Open so subclasses can override it. After seven calls it reveals the debug mode row, whose
     * click opens BusinessContext.debugModule's debug mode.
     */
    open fun onClickSpace(view: View?) {
        count++
        if (count >= 7) {
            count = 0
            debugmode?.visibility = View.VISIBLE
        }
    }
}

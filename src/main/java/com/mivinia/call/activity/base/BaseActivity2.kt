/*
 * Supplies the theme and navigation layer under BaseActivity. It colours the status bar and the
 * top_view header, adds a watermark, sets the orientation and decides how back navigation ends.
 * setContentView, and onResume when the contact theme is on, both call setHeaderBg with the theme
 * colour, so any override of setHeaderBg runs again on each resume. Build-config flags choose
 * between the white theme, a gradient header and a solid header. Left clicks first try to pop the
 * navigation back stack in landscape, and finish does nothing while isActivityFragment() is true.
 */
package com.mivinia.call.activity.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import cn.talrira.android.content.checkLandscape
import cn.talrira.android.content.requestedOrientationByScreenOriginationConfig
import cn.talrira.common.theme.CommonTheme
import cn.talrira.feature.contact.ui.variant.VariantBaseActivity
import cn.talrira.im.common.navigation.ActivityFragmentDelegate
import cn.talrira.im.common.navigation.IActivityFragmentActivity
import cn.talrira.im.common.navigation.getNavigationHost
import cn.talrira.im.common.navigation.isActivityFragment
import cn.talrira.util.BuildConfigUtil

import com.talrira.business.BusinessContext
import com.talrira.business.watermark.addWaterMarkView
import com.talrira.business.watermark.generateWaterMarkText
import com.talrira.common.CommonContext
import com.talrira.contactkit.R
import com.talrira.image.ImageUtils
import com.talrira.ui.setStatusBarColor
import com.mivinia.call.ContactContext

/**
 * Reads the useThemeWhite build-config flag, which is false when absent; it is read again on each
 * call and is used by both activities.
 */
fun useThemeWhite(): Boolean {
    return BuildConfigUtil.getBoolean("useThemeWhite", false)
}

open class BaseActivity2 : VariantBaseActivity(), IActivityFragmentActivity {

    /**
     * Required by IActivityFragmentActivity; it starts null, and nothing in this class assigns it.
     */
    public override var fragmentDelegate: ActivityFragmentDelegate? = null

    override fun onFragmentActivityCreated(fragment: Fragment, savedInstanceState: Bundle?) {
        // The qualified super<IActivityFragmentActivity> picks the interface's implementation by
        // name.
        super<IActivityFragmentActivity>.onFragmentActivityCreated(fragment, savedInstanceState)
    }

    override fun setContentView(layoutResID: Int) {
        // Header styling follows inflation because setHeaderBg looks up top_view and top_tv_title,
        // which exist only once the layout is set.
        super.setContentView(layoutResID)
        setHeaderBg(CommonContext.getComonCheckApiCallback().themeColor)
    }

    open fun setHeaderBg(color: Int) {
        if (useThemeWhite()) {
            findViewById<TextView>(R.id.top_tv_title)?.setTextColor(Color.parseColor("#000000"))
        }
        // The status bar is left alone when useUi3 is on; otherwise the white theme forces a fixed
        // bar colour with dark text, and any other theme uses the given colour.
        if (!BuildConfigUtil.getBoolean("useUi3", false)) {
            if (useThemeWhite()) {
                setStatusBarColor(Color.parseColor("#ffffff"))
                setSystemStatusBarTextColor(true)
            } else {
                setStatusBarColor(color)
            }
        }

        // A non-empty common_status_bar_start_color switches top_view to the CommonTheme gradient
        // and ignores color; an empty or missing value gives a solid background of color, or a
        // fixed colour in the white theme.
        val headerConfig = BuildConfigUtil.getString("common_status_bar_start_color", "")
        if ("" != headerConfig) {
            findViewById<RelativeLayout>(R.id.top_view)?.also {
                it.background = CommonTheme.drawableLinearGradient()
            }
        } else {
            findViewById<RelativeLayout>(R.id.top_view)?.also {
                val bgColor = if (useThemeWhite()) Color.parseColor("#FFFFFFFF") else color
                it.background = ImageUtils.getImageBackground(0, bgColor)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Orientation is applied after super.onCreate, based on the screen orientation
        // configuration.
        requestedOrientationByScreenOriginationConfig()
    }

    override fun onStart() {
        // Adds a watermark only when the layout has this view, watermarking is on and the
        // comma-separated module list contains an exact addressbook entry; for example
        // chat,addressbook matches, while chat, addressbook does not because of the space.
        findViewById<View>(R.id.cordova_webview_water_mark)?.also{view->
            val appConfigInfo = BusinessContext.getAppConfigInfo()
            val module = appConfigInfo.water_mark_module
            val modules = if(null == module) null else module.split(",");

            if (appConfigInfo.isWater_mark
                && modules != null
                && modules.contains("addressbook")
            ) {
                addWaterMarkView(view, generateWaterMarkText(appConfigInfo));
            }
        }
        super.onStart()
    }

    /**
     * 左边点击了
     */
    override fun onLeftClicked() {
        // 只有在平板版本的横屏下，才能对左返回驱动返回上一层
        if (checkLandscape(this)
            && (getNavigationHost()?.popBackStack() == true)
        ) {
            // In landscape a successful pop keeps this screen open; a null host or a false pop
            // makes the comparison false and falls through to finish.
            return
        }
        // Reached in portrait or when nothing was popped; finish itself does nothing for
        // activities hosted as fragments.
        finish()
    }

    override fun finish() {
        // 基于fragment的activity不需要finish自身
        if (isActivityFragment()) {
            // Returning here means left clicks and any other finish calls leave the activity open
            // in that mode.
            return
        }
        super.finish()
    }

    override fun onResume() {
        super.onResume()
        // When the contact theme is enabled, the header is re-applied on each resume, so the
        // current theme colour is read again every time.
        if (ContactContext.instance.isUseTheme) {
            setHeaderBg(CommonContext.getComonCheckApiCallback().themeColor)
        }
    }

    /**
     * 设置系统状态栏文字颜色 true 黑色 false白色
     */
    fun setSystemStatusBarTextColor(isTextBlack: Boolean) {
        // Only runs from API 23 on; on lower versions the status bar text colour is left unchanged.
        // Assigning systemUiVisibility replaces all other UI flags, not just the light-status-bar
        // bit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isTextBlack) {
                window?.decorView?.also {
                    it.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            } else {
                window?.decorView?.also {
                    it.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                }
            }
        }
    }
}

/*
 * Shows the user's current mobile number, passed in by the caller, and leads on to the screen that
 * edits it. The launcher stores the number in the "old_value" extra. onCreate sets the layout,
 * reads the extra, fills the views and then sets up the title bar, in that order because initView
 * reads oldValue. Pressing next opens SetPersonalDetailActivity for the "mobile" field and closes
 * this screen.
 */
package com.talrira.feature.personal.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import cn.talrira.android.content.checkLandscape
import cn.talrira.feature.personal.ui.variant.VariantBaseActivity
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

import com.talrira.feature.personal.PersonalContext
import com.talrira.feature.personal.R
import com.talrira.image.ImageUtils

class ShowPhoneNumberActivity : VariantBaseActivity() {

    companion object {
        private const val OLD_VALUE = "old_value"

        /**
         * A null oldValue is stored as is, and later selects the text for having no number;
         * landscape uses the same fragment wrapping as the other launchers.
         */
        fun startShowPhoneNumberActivity(context: Context, oldValue: String?) {
            val it = Intent(context, ShowPhoneNumberActivity::class.java).apply {
                this.putExtra(ShowPhoneNumberActivity.OLD_VALUE, oldValue)
            }
            if (context.checkLandscape()) {
                val fragment = ActivityFragment.newInstance(ShowPhoneNumberActivity::class, ShowPhoneNumberActivity::class.java.name, it)
                NavigationHostManager.getNavigationHost("default")?.startFragment(fragment, "more")
            } else {
                context.startActivity(it)
            }
        }
    }

    //数据
    private var oldValue: String? = ""

    //生命周期函数
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_phone_number)

        initData()
        initView()
        setView()
    }

    //初始化数据函数
    private fun initData() {
        try {
            // getStringExtra returns null when the extra is absent, which replaces the "" default.
            oldValue = intent.getStringExtra(OLD_VALUE)
        } catch (e: Exception) {
        }

    }

    // 初始化组件函数
    private fun initView() {
        val tv_current_mobile = findViewById<TextView>(R.id.current_mobile)
        val btn_next = findViewById<Button>(R.id.next)

        // 给组件赋值
        if (oldValue != null) {
            tv_current_mobile.text = getString(R.string.more_personal_mobile_number, oldValue)
        } else {
            tv_current_mobile.text = getString(R.string.more_personal_mobile_number_null)
        }

        btn_next.setOnClickListener { gotoSetPhoneNumber() }

        // The themed background, with 16 passed to ImageUtils alongside the theme colour, is
        // applied only when the theme flag is set; otherwise the layout's own background stays.
        if (PersonalContext.instance.isUseTheme) {
            btn_next.background = ImageUtils.getImageBackground(16, PersonalContext.instance.getThemeColor())
        }
    }

    //设置界面相关函数
    private fun setView() {
        btn_right?.visibility = View.INVISIBLE

        setHeadTitle(getString(R.string.more_personal_mobile_action))

        setLeftText(R.string.personal_button_back)
    }

    //功能性函数
    private fun gotoSetPhoneNumber() {
        SetPersonalDetailActivity.startSetPersonalDetailActivity(this, "mobile", oldValue)
        // Finishes once the edit screen has been launched, so this screen is not left beneath it.
        finish()
    }

}

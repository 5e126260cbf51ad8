/*
 * Abstract base for a public service detail screen. onCreate inflates the layout, stores its views
 * in nullable fields, and routes the enter and search-history views to onClick. A search-history
 * click opens a web page for the service's targetId once mServiceBean is set, and an enter click
 * closes the screen. onResume repaints the enter view with the theme colour. Because the class is
 * abstract, onCheckedChanged is left for subclasses to implement.
 */
package com.talrira.im.ui.rong

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.talrira.feature.rong.im.BaseVariantActivity
import com.talrira.common.CommonContext
import com.talrira.feature.rong.RongKitContext
import com.talrira.talrira_rong.R
import com.talrira.image.ImageUtils
import io.rong.imlib.model.PublicServiceProfile

abstract class PublicServiceDetailActivity : BaseVariantActivity() , View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    var mTargetId: String? = null
    var mPublicServiceTypeValue: Int = 0
    /**
     * Stays null until a subclass sets it, and search-history clicks are ignored while it is null.
     */
    var mServiceBean: PublicServiceProfile? = null
    var mMessageAlertSwitch: CheckBox? = null
    var mMessageAlertLayout: LinearLayout? = null
    var mLockTopSwitch: CheckBox? = null
    var mLockTopLayout: LinearLayout? = null
    var avatar: ImageView? = null
    var service_name: TextView? = null
    var service_number: TextView? = null
    var introduction: TextView? = null
    var search_history_layout: LinearLayout? = null
    var enter: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_publicservice)

        avatar = findViewById<ImageView>(R.id.avatar)
        service_name = findViewById<TextView>(R.id.service_name)
        service_number = findViewById<TextView>(R.id.service_number)
        introduction = findViewById<TextView>(R.id.introduction)
        enter = findViewById(R.id.enter)
        search_history_layout = findViewById<LinearLayout>(R.id.search_history_layout)

        mMessageAlertLayout = findViewById<LinearLayout>(R.id.ll_message_alert)
        mMessageAlertSwitch = findViewById<CheckBox>(R.id.message_alert_switch)

        mLockTopLayout = findViewById<LinearLayout>(R.id.ll_lock_top)
        mLockTopSwitch = findViewById<CheckBox>(R.id.lock_top_switch)

        setTitle(R.string.service_info)

        // findViewById yields null when the layout lacks the id, so these checks skip wiring a
        // missing view.
        if (enter != null) {
            enter!!.setOnClickListener(this)
        }

        if (search_history_layout != null) {
            search_history_layout!!.setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }

        when (v.id) {

            R.id.search_history_layout -> {
                if (mServiceBean != null) {
                    // If no conversation behaviour listener is set, the safe call does nothing.
                    RongKitContext.conversationBehaviorListener?.onStartWebActivity(this, mServiceBean!!.targetId, getString(R.string.search_history))
                }
            }
            R.id.enter -> {
                this.finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The background is replaced only when UI3 is off and the theme callback asks for theming.
        if (!useUi3() && CommonContext.getComonCheckApiCallback().useTheme()) {
            enter?.let {
                val comonCheckApiCallback = CommonContext.getComonCheckApiCallback()
                it.background = ImageUtils.getImageBackground(20, comonCheckApiCallback.getThemeColor())
            }
        }
    }

    companion object {

        const val TAG = "PublicServiceDetail"
        /**
         * Extra key names, kept as constants so launcher and screen share them.
         */
        const val PUBLICSERVICE_TYPE_VALUE = "publicServiceTypeValue"
        const val TARGET_ID = "targetId"

        /**
         * 启动公众号详情页面。
         *
         * @param context             应用上下文。
         * @param targetId            公众号 ID。
         * @param publicServiceTypeValue        公众号类型值。
         */
        fun start(context: Context, targetId: String, publicServiceTypeValue: Int) {
            // Delegates to the top-level startPublicServiceDetailActivity with the same arguments.
            startPublicServiceDetailActivity(context,targetId,publicServiceTypeValue)
        }
    }
}

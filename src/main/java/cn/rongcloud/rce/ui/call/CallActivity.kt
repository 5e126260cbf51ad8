/*
 * Hosts the call log screen and starts new calls from it. onCreate inflates the layout, adds a
 * CallLogsFragment into the content container and marks the first tab indicator child as selected.
 * Clicking the create tab opens the contact picker with at most 9 selections. On success the
 * chosen users and imids go to startCallOpeningActivity, and this activity finishes only when not
 * in landscape.
 */
package cn.rongcloud.rce.ui.call

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import cn.talrira.android.content.checkLandscape
import cn.rongcloud.rce.meeting.R

import com.talrira.business.BusinessContext
import com.talrira.business.contact.IContactChooseCallback
import com.talrira.business.contact.IContactProvider
import com.talrira.im.base.BaseActivity

/**
 * 音视频会议界面
 */
class CallActivity: BaseActivity() {

    private val VALUE_LIMITION_MAX = 9 //最大选人数
    private var indicator: ViewGroup? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rce_activity_call)
        indicator = findViewById<View>(R.id.ll_tab_indicator) as LinearLayout

        val fragment = CallLogsFragment()
        supportFragmentManager.beginTransaction().apply {
            // commitAllowingStateLoss lets the transaction commit even after state has been saved,
            // at the cost of it not being restored.
            add(R.id.callLog_content, fragment)
        }.commitAllowingStateLoss()

        // The indicator layout must have at least one child, or getChildAt(0) returns null and the
        // let call fails.
        indicator!!.getChildAt(0).let {
            it.isSelected = true
        }

    }

    fun onTabIndicatorItemClick(v: View){
        // Only the create tab id is handled; clicks from any other view fall through the when and
        // do nothing.
        when(v.id){
            R.id.tiiv_call_create -> {
                // getUser() must return a user here, since !! throws on null; its imid goes into
                // the array argument.
                BusinessContext.getContact().startSelect(
                    this@CallActivity,
                    arrayOf(BusinessContext.getUser()!!.imid), 3,
                    VALUE_LIMITION_MAX, 0, true, true, null,
                    getString(R.string.rce_meeting_limition_tip),
                    object : IContactChooseCallback {
                        override fun onSuccess(
                            activity: Activity,
                            imids: ArrayList<String>,
                            users: ArrayList<IContactProvider.UserInfo>,
                        ) {
                            // Runs before the orientation check, so the next screen is requested
                            // in both orientations.
                            startCallOpeningActivity(this@CallActivity, users, imids)
                            //如果是横屏打开一个全新的Activity，此Activity不销毁
                            if (!checkLandscape(this@CallActivity)){
                                this@CallActivity.finish()
                            }
                        }
                    }
                )
            }
        }
    }
}

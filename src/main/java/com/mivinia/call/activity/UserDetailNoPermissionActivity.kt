/*
 * Shows a fixed screen for a person's details when access is not allowed, with only a back-titled
 * top bar. The start helper launches it from any Context.
 */
package com.mivinia.call.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.talrira.contactkit.R
import com.mivinia.call.activity.base.BaseActivity

class UserDetailNoPermissionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun loadViewLayout() {
        super.loadViewLayout()
        setContentView(R.layout.contact_activity_user_detail_no_permission)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun processLogic() {
        super.processLogic()
        setTopTitle(true, getString(R.string.contact_button_back), getString(R.string.contact_person_detail), false, "")
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, UserDetailNoPermissionActivity::class.java)
            // A non-Activity context has no task to join, so NEW_TASK is needed for startActivity
            // to succeed.
            if (context !is Activity) {
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(starter)
        }
    }
}

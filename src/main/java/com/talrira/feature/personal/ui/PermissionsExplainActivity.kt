/*
 * Shows a full-screen page explaining app permissions, with one button that continues into the app
 * and one that opens PermissionsOpenActivity. The companion start either launches it as an
 * activity or, in landscape, wraps it in an ActivityFragment on the "default" navigation host. The
 * isFromWelcomActivity extra decides whether continuing triggers login and whether opening
 * permissions closes this screen.
 */
package com.talrira.feature.personal.ui

import com.talrira.feature.personal.getInstance
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

import com.talrira.feature.personal.PersonalContext
import com.talrira.feature.personal.R
import com.talrira.im.base.BaseActivity

class PermissionsExplainActivity : BaseActivity() {

    private var mIsFromWelcomActivity = false

    override fun onCreate(savedInstanceState: Bundle?) {

        // The status bar colouring is skipped only on exactly API 19.
        if (Build.VERSION.SDK_INT===Build.VERSION_CODES.KITKAT){
            notSetStatusBarColor()
        }

        // The window feature and flags are set before super.onCreate and setContentView, because
        // Android rejects requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permissions_explain)
        supportActionBar(false)


        mIsFromWelcomActivity = intent.getBooleanExtra("isFromWelcomActivity", false)

        findViewById<TextView>(R.id.enter_app)?.also {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    // Login runs only when this screen was reached from the welcome flow, and it
                    // passes the doPreConfig extra through; otherwise the button just closes this
                    // screen.
                    if (mIsFromWelcomActivity) {
                        PersonalContext.getInstance().login(this@PermissionsExplainActivity,
                                                             intent.getBooleanExtra("doPreConfig", false))
                    }

                    finish()
                }
            })
        }

        findViewById<TextView>(R.id.permissions_open)?.also {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    PermissionsOpenActivity.startPermissionsOpenActivity(this@PermissionsExplainActivity)
                    // When shown from the welcome flow, or in landscape, this screen stays on the
                    // stack after it opens the permissions screen.
                    if (!mIsFromWelcomActivity && !checkLandscape()) {

                        finish()
                    }
                }
            })
        }

    }

    companion object {
        @JvmStatic
        fun start(context: Context, isFromWelcomActivity: Boolean, doPreConfig: Boolean) {
            val intent = Intent(context, PermissionsExplainActivity::class.java)
            // NEW_TASK lets callers start this from a Context that is not an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("isFromWelcomActivity", isFromWelcomActivity)
            intent.putExtra("doPreConfig", doPreConfig)

            if (context.checkLandscape()){
                // If no "default" host is registered, the safe call skips the start and nothing is
                // shown; the intent and its extras go into the fragment instead.
                NavigationHostManager.getNavigationHost(
                    "default"
                )?.startFragment(
                    ActivityFragment.newInstance(
                        PermissionsExplainActivity::class, PermissionsExplainActivity::class.java.name, intent
                    ), "more"
                )
            } else{
                context.startActivity(intent)
            }
        }
    }
}

/*
 * Gates entry to the debug screens on the build-config flag "useDebugModelCypherCheck". When the
 * flag is false, start opens DebugMainActivity directly. When it is true, this activity shows
 * DebugTokenDialog, opens the main screen on success, and finishes on success or dismiss.
 */
package com.talrira.debug.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.talrira.util.BuildConfigUtil

class DebugTokenActivity : Activity() {
    companion object {
        fun start(context: Context?) {
            context?.let {
                if (BuildConfigUtil.getBoolean("useDebugModelCypherCheck", false)) {
                    val starter = Intent(it, DebugTokenActivity::class.java)
                    context.startActivity(starter)
                } else {
                    context.startActivity(Intent(context, DebugMainActivity::class.java))
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // No content view is set, so the dialog is all the user sees.
        super.onCreate(savedInstanceState)
        //弹出校验对话框，成功后打开调试主界面
        DebugTokenDialog(null, object : DebugTokenDialog.IOnClickListener {
            override fun onSuccess() {
                DebugMainActivity.start(this@DebugTokenActivity)
                // Finishing here keeps this empty activity out of the back stack behind the main
                // debug screen.
                finish()
            }

            override fun onDialogDismiss() {
                finish()
            }
        }).showDialog(this)
    }
}

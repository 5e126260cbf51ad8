/*
 * Screen for managing logins on other devices. Its click handler posts a PC kickout request and
 * closes the screen once that request completes.
 */
package com.talrira.feature.login.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.talrira.business.BusinessContext
import com.talrira.feature.login.R
import com.talrira.im.api.EmptyResponse2
import com.talrira.im.api.base.BaseModelCallback2Coroutine2
import com.talrira.im.base.BaseActivity

import com.google.gson.reflect.TypeToken

import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MultiLoginManageActivity : BaseActivity() {

    companion object {
        fun start(activity: Context) {
            val intent = Intent(activity, MultiLoginManageActivity::class.java)
            // A non-Activity context has no task to join, so Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
            if(activity !is Activity){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivity(intent)

        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multi_login_manage)
        setHeadTitle(getString(R.string.login_multi_login_manage_title))
    }

    fun onClickKickOffPC(view: View) {
        val map = HashMap<String,String>()
        map["platfrom"] = "PC"
        // The coroutine runs on the main thread, so finish can be called directly. It suspends
        // until BaseModelCallback2Coroutine2 resumes the continuation.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // When getApi returns null, no request is sent and the screen still finishes.
                BusinessContext.getApi()?.let { api ->
                    suspendCoroutine<EmptyResponse2.Empty?> { continuation ->
                        api.postJson("i/websocket/kickout", map,
                            BaseModelCallback2Coroutine2(object : TypeToken<EmptyResponse2>() {}.type, continuation))
                    }
                }
                // If the awaited request throws any exception or error, finish is skipped, the
                // stack trace is only printed and the screen stays open.
                finish()
            }catch (e:Exception){
                e.printStackTrace()
            }catch (e:Error){
                e.printStackTrace()
            }
        }
    }
}

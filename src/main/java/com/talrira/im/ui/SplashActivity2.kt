/*
 * Base splash activity that mirrors SplashViewModel's message and loading LiveData into toasts and
 * a LoadDialog, then hands the launch intent to IntentQueue. doThirdLogin optionally gets a
 * third-party token and adds it, with login-type extras, to the activity's own intent. Even when
 * that login throws, it still pushes the intent through postIntent. onDestroy detaches the splash
 * video and clears its listeners before calling super.onDestroy.
 */
package com.talrira.im.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope

import cn.talrira.android.content.requestedOrientationByScreenOriginationConfig
import cn.talrira.business.thirdlogin.ThirdLoginManager
import cn.talrira.feature.splash.SplashViewModel

import com.talrira.im.base.ImmersiveBaseActivity
import com.talrira.im.common.intent.IntentQueue
import com.talrira.im.utils.ToastUtils
import com.talrira.im.view.LoadDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class SplashActivity2 : ImmersiveBaseActivity() {

    companion object{
        private const val TAG = "SplashActivity"
    }

    @JvmField
    var splash_video: CustomVideoView? = null

    val viewModel: SplashViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientationByScreenOriginationConfig(1)
        // Null or empty messages are ignored.
        viewModel.message.observe(this) { msg ->
            if (msg != null && msg.isNotEmpty()) {
                ToastUtils.show(msg)
            }
        }
        // A null value hides the dialog. Any string first dismisses the current dialog so only one
        // is shown. An empty string then shows a plain dialog, and a non-empty one shows the
        // dialog with that text.
        viewModel.loading.observe(this){
            if (it==null){
                LoadDialog.dismiss(this@SplashActivity2)
            }else{
                LoadDialog.dismiss(this@SplashActivity2)
                if (it.isEmpty()){
                    LoadDialog.show(this@SplashActivity2, true)
                }else{
                    LoadDialog.show(this@SplashActivity2, true, it, true)
                }
            }
        }
    }

    override fun onDestroy() {
        LoadDialog.dismiss(this)
        // Clearing the listeners and the reference stops video callbacks from reaching the
        // destroyed activity.
        splash_video?.apply {
            stopPlayback()
            setOnErrorListener(null)
            setOnPreparedListener(null)
            setOnCompletionListener(null)
        }
        findViewById<ViewGroup>(com.talrira.feature.splash.R.id.splash_root)?.removeAllViews()
        splash_video = null
        super.onDestroy()
    }

    fun doThirdLogin() {
        // lifecycleScope ties this coroutine to the activity, so it is cancelled if the activity
        // is destroyed mid-login.
        lifecycleScope.launch(Dispatchers.Main) {
            if (!ThirdLoginManager.useThirdLogin) {
                postIntent()
                return@launch
            }
            try {
                val token = ThirdLoginManager.login(this@SplashActivity2)
                // The extras go onto the activity's own intent, which postIntent pushes next.
                val intent=intent
                intent.putExtra("autologin",ThirdLoginManager.autoLogin)
                intent.putExtra("logintype","thirdToken")
                intent.putExtra("3rdtoken",token)
            }catch (e: Exception) {
                Log.e(TAG, "doThirdLogin error:${e.message}", e)
            } finally{
                postIntent()
            }
        }
    }

    private fun postIntent() {
        // When opened from a notification, the nested "next" intent is queued instead of this one.
        // If "next" is missing, nothing is queued.
        val isNotificationOpen = "notification" == getIntent().getStringExtra("from")
        if (isNotificationOpen) {
            val nextIntent = intent.extras?.getParcelable<Intent>("next")
            if (nextIntent != null) {
                IntentQueue.getDefault().push(nextIntent)
            }
        } else if (intent != null) {
            IntentQueue.getDefault().push(intent)
        }
    }

    fun toast(message: String) {
        viewModel.toast(message)
    }

}

/*
 * Sets up the Rong IM SDK at application start and builds user-scoped helpers from the
 * BusinessContext user. init stores the supplied IRongContext in instance, runs push setup and
 * data sync, applies custom server addresses when a private deployment has them, runs the caller's
 * hook, then initialises RongIM with the app key. instance must be set by init before anything
 * else reads it.
 */
package com.talrira.im

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.talrira.business.BusinessContext
import com.talrira.common.preference.UserAppPreferenceHelper
import com.talrira.common.preference.provider.UserIdProvider
import com.talrira.im.api.UserAgent
import com.talrira.im.sync.DataSyncManager
import com.talrira.im.ui.rong.manager.HttpsSelfCertificateImpl

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

open class RongContext(val application: Context) {
    companion object {
        val TAG = "im.RongContext"

        @JvmStatic
        @JvmOverloads
        fun init(application: Application, context: IRongContext, actionBeforeInit: (() -> Unit)? = null) {
            Log.i(TAG, "RongContext.init()")
            // Assigned first because the log line and server settings below read it.
            instance = context
            RongContext2.init(application)
            DataSyncManager.getInstance().init()
            Log.v(
                "RongContext",
                "app_key=" + instance.appKey + ",nav_server=" + instance.rongNav + ",file_server=" + instance.rongFile + ",image_server=" + instance.rongImage
            )
            // Custom servers are set only for a non-public deployment with a nav address, and
            // always before RongIM.init.
            if (!RongContext2.isRongCloudPublic() && !TextUtils.isEmpty(instance.rongNav)) {
                //开通融云私有云
                //设置服务器地址
                RongIM.setServerInfo(instance.rongNav, instance.rongFile)
            }
            // The optional hook runs after server and push setup but before the SDK is
            // initialised.
            actionBeforeInit?.invoke()
            RongIMClient.getInstance().setRLogLevel(6);
            HttpsSelfCertificateImpl().doCert()
            RongIM.init(application, instance.appKey)
            // Read receipts are enabled for private and group conversations only.
            RongIM.getInstance().setReadReceiptConversationTypeList(Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP);
        }

        @JvmStatic
        lateinit var instance: IRongContext

        @JvmStatic
        fun createUserAgent(): UserAgent {
            // Throws if BusinessContext has no user.
            return BusinessContext.user!!.run {
                UserAgent(userToken, getDeviceId())
            }
        }

        @JvmStatic
        fun createUserAppPreferenceHelper(): UserAppPreferenceHelper {
            return UserAppPreferenceHelper(object : UserIdProvider() {
                // Resolved on each read, so the helper follows the current user; throws if there
                // is no user or no id.
                override val userId: String
                    get() = BusinessContext.user!!.id!!
            })
        }
    }
}

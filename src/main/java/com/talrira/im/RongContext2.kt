/*
 * Registers push channels with the Rong push client from app and build configuration, and answers
 * session and config queries. init builds a single PushConfig, enabling a channel when its build
 * flag, true by default, is set and, for most channels, its keys are non-empty, then installs it
 * with setPushConfig; RongContext.init calls it before RongIM.init. The other helpers read
 * BusinessContext directly and throw when its user or config provider is missing.
 */
package com.talrira.im

import android.app.Application
import android.text.TextUtils
import android.util.Log

import cn.talrira.util.BuildConfigUtil

import com.talrira.business.BusinessContext
import com.talrira.common.preference.UserAppPreferenceHelper
import com.talrira.common.preference.provider.UserIdProvider

import io.rong.push.RongPushClient
import io.rong.push.pushconfig.PushConfig

class RongContext2 {
    companion object {
        val TAG = "im.RongContext2"
        @JvmStatic
        fun isLogin():Boolean{
            // Throws if BusinessContext has no user.
            return BusinessContext.user!!.isLogin;
        }

        @JvmStatic
        fun isRongCloudPublic(): Boolean = BusinessContext.appConfigProvider!!.appConfigInfo.publicCloud!!

        @JvmStatic
        fun isScreenShotForbidden():Boolean{
            // Reads the isScreenShotForbidden build flag, with no default passed.
            return BuildConfigUtil.getBoolean("isScreenShotForbidden")
        }

        fun init(application: Application) {
            Log.i(TAG, "RongContext2.init()")
            BusinessContext.appConfigProvider!!.appConfigInfo.run {

                // Local copies of the config's push keys, shadowing the appConfigInfo properties
                // inside run.
                var xiaomi_app_id = xiaomi_app_id
                var xiaomi_app_key = xiaomi_app_key

                var builder = PushConfig.Builder()

                //小米推送
                if (BuildConfigUtil.getBoolean("rong_use_mipush", true) && !TextUtils.isEmpty(xiaomi_app_id)
                    && !TextUtils.isEmpty(xiaomi_app_key)
                ) {
                    Log.i(TAG, "RongContext2.init():xiaomi_app_id is:" + xiaomi_app_id)
                    // With the flag on and both id and key present, the channel is registered with
                    // the client and enabled on the builder.
                    RongPushClient.registerMiPush(application, xiaomi_app_id, xiaomi_app_key)
                    builder.enableMiPush(xiaomi_app_id, xiaomi_app_key)
                }
                var hms_push_id = BuildConfigUtil.getString("hmspushId", "")
                //华为推送
                if (BuildConfigUtil.getBoolean("rong_use_hmspush", true)) {
                    Log.i(TAG, "RongContext2.init():hms_push_id is:" + hms_push_id)
                    // This channel needs no keys: the build flag alone enables it.
                    RongPushClient.registerHWPush(application)
                    builder.enableHWPush(true);
                }
                //oppo推送厂商 初始化
                var app_key = BuildConfigUtil.getString("oppo_app_key", "")
                var app_secret = BuildConfigUtil.getString("oppo_app_secret", "")
                var use_oppo_push = BuildConfigUtil.getBoolean("rong_use_oppo_push", true)
                if (use_oppo_push) {
                    // Both values must be non-empty; otherwise the channel stays off even with the
                    // flag set.
                    if (app_key.length > 0 && app_secret.length > 0) {
                        builder.enableOppoPush(app_key, app_secret)
                    }
                }
                //vivo推送厂商初始化
                var app_key_v = BuildConfigUtil.getString("vivo_app_key", "")
                var app_id = BuildConfigUtil.getString("vivo_app_id", "")
                var use_vivo_push = BuildConfigUtil.getBoolean("rong_use_vivo_push", true)
                if (use_vivo_push) {
                    if (app_key_v.length > 0 && app_id.length > 0) {
                        Log.i(TAG, "init: config vivo push,app_key=" + app_key_v + ",app_secret=" + app_id)
                        // Only true is passed to the builder; the key and id read above serve as a
                        // presence check.
                        builder.enableVivoPush(true)
                    }
                }

                // Installs the assembled config once, after every channel decision.
                RongPushClient.setPushConfig(builder.build())
            }
        }
        fun getUserAppPreferenceHelper(): UserAppPreferenceHelper {
            return UserAppPreferenceHelper(object : UserIdProvider() {
                override val userId: String
                    get() = BusinessContext.user!!.id?: ""
            })
        }
    }

}

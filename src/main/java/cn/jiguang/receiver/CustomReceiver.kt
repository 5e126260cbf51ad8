/*
 * Receives JPush broadcasts, logs their extras through printBundle, and then acts on the intent
 * action. Notification arrivals raise the launcher badge by one when the app config asks for it.
 * Opened notifications pass the url from the EXTRA JSON, with the notification title, to the
 * behavior listener held in JiguangContext.context, but only when isReady finds that listener
 * non-null. Both onReceive and onOpenNotification catch every exception and log it, so a bad
 * broadcast never escapes the receiver.
 */
package cn.jiguang.receiver

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import cn.jiguang.bridge.JiguangContext

import com.talrira.badger.AppBadgerManager
import com.talrira.business.BusinessContext

import org.json.JSONException
import org.json.JSONObject

// 自定义的极光推送消息广播接收器
class CustomReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "JIGUANG-CustomReceiver"

        /**
         * Builds a debug string with one entry per bundle key and reads each key with the type it
         * is known to have: NOTIFICATION_ID as Int, CONNECTION_CHANGE as Boolean, and any other
         * key as String. EXTRA is parsed as JSON and gives one "\n"-prefixed entry per JSON key.
         * If anything throws, it logs the error and returns "".
         */
        @SuppressLint("LogNotTimber")
        private fun printBundle(bundle: Bundle): String {
            try {
                val sb = StringBuilder()
                for (key in bundle.keySet()) {
                    when (key) {
                        "cn.jpush.android.NOTIFICATION_ID" -> {
                            sb.append(
                                """

        key:$key, value:${bundle.getInt(key)}
        """.trimIndent()
                            )
                        }
                        "cn.jpush.android.CONNECTION_CHANGE" -> {
                            sb.append(
                                """

        key:$key, value:${bundle.getBoolean(key)}
        """.trimIndent()
                            )
                        }
                        "cn.jpush.android.EXTRA" -> {
                            // An empty or absent EXTRA is logged and skipped with continue, so the
                            // remaining keys are still printed.
                            if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                                Log.i(TAG, "This message has no Extra data")
                                continue
                            }

                            // Malformed EXTRA JSON is only logged here, so the loop goes on with
                            // the other bundle keys.
                            try {
                                val json = JSONObject(bundle.getString("cn.jpush.android.EXTRA"))
                                val it = json.keys()

                                while (it.hasNext()) {
                                    // For example, EXTRA {"url":"a"} appends
                                    // "key:cn.jpush.android.EXTRA, value: [url - a]".
                                    val myKey = it.next().toString()
                                    sb.append(
                                        "\n" + "    key:" + key + ", value: [" +
                                                myKey + " - " + json.optString(myKey) + "]"
                                    )
                                }
                            } catch (e: JSONException) {
                                Log.e(TAG, "Get message extra JSON error!")
                            }
                        }
                        else -> {
                            sb.append(
                                """

        key:$key, value:${bundle.getString(key)}
        """.trimIndent()
                            )
                        }
                    }
                }
                return sb.toString()
            } catch (e: Exception) {
                Log.e(TAG, "printBundle error:" + e.message, e)
            }

            // This line is reached only when the try block above threw.
            return ""
        }
    }

    /**
     * A null context or intent makes the !! below throw, and the catch at the end logs it, so
     * nothing is processed. Null extras are replaced with an empty Bundle, so later getString
     * calls return null instead of failing.
     */
    @SuppressLint("LogNotTimber")
    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            context!!
            val bundle = intent!!.extras ?: Bundle()
            Log.d(
                TAG,
                "[MyReceiver] onReceive - " + intent.action + ", extras: " + printBundle(bundle)
            )

            // Actions not listed here fall through to else and are only logged.
            when (intent.action) {
                "cn.jpush.android.intent.REGISTRATION" -> {
                    // 接收Registration Id消息
                    val regId = bundle.getString("cn.jpush.android.REGISTRATION_ID")
                    Log.d(TAG, "[MyReceiver] 接收Registration Id : $regId")
                }
                "cn.jpush.android.intent.MESSAGE_RECEIVED" ->{
                    // 接收自定义消息
                    val message = bundle.getString("cn.jpush.android.MESSAGE")
                    Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: $message")

                    processCustomMessage(context, bundle)
                }
                "cn.jpush.android.intent.NOTIFICATION_RECEIVED" -> {
                    // 接收通知
                    Log.d(TAG, "[MyReceiver] 接收到推送下来的通知")

                    // getInt returns 0 when the ID key is absent.
                    val notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID")
                    Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: $notifactionId")

                    //刷新挂件数
                    val app_badge_type = BusinessContext.appConfigInfo.app_badge_type
                    // This is a substring test, so a value such as "workNum,x" also turns on badge
                    // counting.
                    if (app_badge_type.contains("workNum")){
                        // The code reads the current badge count and shows it plus one, so a badge
                        // at 3 becomes 4 for each notification received.
                        val appBadgeManager = AppBadgerManager(context)
                        //更新Badge
                        appBadgeManager.showAppBadger(appBadgeManager.getAppBadger() + 1)
                    }
                }
                "cn.jpush.android.intent.NOTIFICATION_OPENED" -> {
                    // 处理通知点击
                    Log.i(TAG, "[MyReceiver] 用户点击打开了通知")
                    // Opening depends on the behavior listener, and onOpenNotification checks for
                    // it.
                    onOpenNotification(context, bundle)
                }
                "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK" -> {
                    // 处理Rich Push富媒体推送消息点击
                    Log.d(
                        TAG,
                        "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(
                            "cn.jpush.android.EXTRA"
                        )
                    )
                }
                "cn.jpush.android.intent.CONNECTION" -> {
                    // 设备与极光推送服务的连接状态
                    Log.w(
                        TAG, "[MyReceiver]" + intent.action + " connected state change to "
                                + intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false)
                    )
                }
                else -> {
                    Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.action)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, e.message.toString(), e)
        }

    }

    //用户点击了通知，打开指定页面
    private fun onOpenNotification(context: Context, bundle: Bundle) {

        // The EXTRA string is parsed before the emptiness check. A parse failure, a missing "url"
        // key (getString throws JSONException) or any other exception ends in the catch below,
        // which only logs it.
        val extra = bundle.getString("cn.jpush.android.EXTRA")
        try {

            val readyJson = JSONObject(extra)
            if (isReady()) {//app is ready
                if (!TextUtils.isEmpty(extra)) {
                    val url = readyJson.getString("url")
                    // A missing content title becomes "" so that openApp always gets a non-null
                    // title.
                    val title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE")?:""
                    //一个处理启动app的实现
                    JiguangContext.context.getBehaviorListener()!!.openApp(context, url, title)
                } else {
                    Log.w(TAG, "ACTION_NOTIFICATION_OPENED:extra is empty")
                }
            } else {

                Log.w(TAG, "ACTION_NOTIFICATION_OPENED:app is not ready")
            }
        } catch (e: Exception) {
            Log.e(TAG, "ACTION_NOTIFICATION_OPENED error" + e.message, e)
        }
    }

    /**
     * The app counts as ready exactly when JiguangContext.context currently returns a non-null
     * behavior listener.
     */
    private fun isReady(): Boolean {
        return JiguangContext.context.getBehaviorListener() != null
    }

    private fun processCustomMessage(context: Context, bundle: Bundle) {
    }
}

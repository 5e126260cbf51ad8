package cn.talrira.plugins

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.annotation.Keep

import com.lzy.okgo.OkGo
import com.solidkey.SolidKey
import com.talrira.business.BusinessContext
import com.talrira.business.deviceverify.ChallengeResponse
import com.talrira.business.deviceverify.DeviceVerifyCallback
import com.talrira.business.deviceverify.IDeviceVerifyContext
import com.talrira.business.deviceverify.IDeviceVerifyProvider
import com.talrira.business.deviceverify.VerifyDeviceEntity
import com.talrira.business.deviceverify.VerifyDeviceResponse
import com.talrira.business.deviceverify.VerifyKeyEvent
import com.talrira.cycle.PluginBase
import com.talrira.feature.verifydevice.CacheUtils
import com.talrira.im.api.base.BaseModelCallback2
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import com.talrira.util.VerifyDeviceDialog

import okhttp3.Call
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

import java.lang.ref.WeakReference

/**
 * 设备认证插件: in a build with "useVerifyDevicePolicy" on, registers itself as the device-verify
 * provider. The device's verification (the user it is bound to and a login ticket) comes from the
 * server in two posts, a challenge and its answer, both carrying the device's Emp-Info, and is kept
 * in the device's preferences.
 */
@Keep
class DeviceVerifyPlugin : PluginBase(), IDeviceVerifyProvider {

    companion object {
        private const val PREFERENCES = "device_verify"
        private const val KEY_VERIFICATION = "verification"
    }

    private lateinit var verifyContext: IDeviceVerifyContext

    override fun onApplicationCreate(application: Application): Boolean {
        if (AppUtils.useDeviceVerify()) {
            BusinessContext.deviceVerify = this
        }
        return super.onApplicationCreate(application)
    }

    override fun init(context: IDeviceVerifyContext) {
        verifyContext = context
    }

    private fun preferences(context: Context) = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    override fun getDeviceVerification(contextReference: WeakReference<Context>): VerifyDeviceEntity? {
        val json = preferences(contextReference.get()!!).getString(KEY_VERIFICATION, null) ?: return null
        return JSONUtils.fromJsonString(json, VerifyDeviceEntity::class.java)
    }

    /** Stores the verification (null clears it); true when it differs from the one kept before. */
    override fun setDeviceVerification(contextReference: WeakReference<Context>, deviceEntity: VerifyDeviceEntity?): Boolean {
        val json = deviceEntity?.let { JSONUtils.toJsonString(it) }
        val preferences = preferences(contextReference.get()!!)
        if (json == preferences.getString(KEY_VERIFICATION, null)) return false
        preferences.edit().putString(KEY_VERIFICATION, json).apply()
        return true
    }

    /**
     * The device's verification must name the user. A user the app holds is matched by user name; a
     * user signing in now took the name from this verification (the login box is filled from it).
     * Otherwise the dialog tells the user and the listener gets the confirm.
     */
    override fun verifyDevice2User(
        activityReference: WeakReference<Activity>,
        userId: String,
        onClickListener: VerifyDeviceDialog.IOnClickListener?
    ): Boolean {
        val activity = activityReference.get()!!
        val verification = getDeviceVerification(WeakReference(activity))
        val known = BusinessContext.user?.userInfo?.takeIf { it.id == userId }
        val verified = verification != null && (known == null || known.username == verification.user_info.username)
        if (!verified) {
            CacheUtils.writeLog2Cache("verifyDevice2User failed: $userId")
            VerifyDeviceDialog(onClickListener).showDialog(activity)
        }
        return verified
    }

    override fun postVerifyDevice(contextReference: WeakReference<Context>, verifyCallback: DeviceVerifyCallback) {
        val empInfo = verifyContext.empInfo(contextReference)
        OkGo.post<Any>(AppUtils.getApiUrl("am/device/challenge", AppUtils.J_ECODE)).headers("Emp-Info", empInfo).upJson("{}")
            .execute(object : BaseModelCallback2<ChallengeResponse>(ChallengeResponse::class.java) {
                override fun onSuccess(challenge: ChallengeResponse, call: Call?, response: Response?) {
                    super.onSuccess(challenge, call, response)
                    if (verifyContext.showApiSucceedErrorToast(challenge)) {
                        verifyCallback.onFail(challenge.msg)
                        return
                    }
                    OkGo.post<Any>(AppUtils.getApiUrl("am/device/verify", AppUtils.J_ECODE)).headers("Emp-Info", empInfo)
                        .upJson(JSONUtils.toJsonString(challenge.data))
                        .execute(object : BaseModelCallback2<VerifyDeviceResponse>(VerifyDeviceResponse::class.java) {
                            override fun onSuccess(verified: VerifyDeviceResponse, call: Call?, response: Response?) {
                                super.onSuccess(verified, call, response)
                                if (verifyContext.showApiSucceedErrorToast(verified)) {
                                    verifyCallback.onFail(verified.msg)
                                } else {
                                    verifyCallback.onSuccess(verified.data)
                                }
                            }

                            override fun onError(call: Call?, response: Response?, e: Exception?) {
                                super.onError(call, response, e)
                                verifyCallback.onFail(e?.message ?: "")
                            }
                        })
                }

                override fun onError(call: Call?, response: Response?, e: Exception?) {
                    super.onError(call, response, e)
                    verifyCallback.onFail(e?.message ?: "")
                }
            })
    }

    /** The solid key's plug and unplug reach the screens waiting on it as a VerifyKeyEvent. */
    override fun registerSlidKeyReceiver(application: Application) {
        val filter = IntentFilter(SolidKey.ACTION_KEY_ATTACHED)
        filter.addAction(SolidKey.ACTION_KEY_DETACHED)
        application.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                EventBus.getDefault().post(VerifyKeyEvent(intent.action == SolidKey.ACTION_KEY_ATTACHED))
            }
        }, filter)
    }
}

/*
 * Holds the process-wide IPersonalContext configuration and routes IPersonalProvider's
 * password-reset entry to ResetPasswordActivity. init must run before instance is read, since the
 * lateinit property throws until assigned; init also registers the message-center route and
 * initializes SpUtils with the configured application.
 */
package com.talrira.feature.personal

import android.content.Context

import com.talrira.business.personal.IPersonalProvider
import com.talrira.business.router.FRouter
import com.talrira.feature.personal.messagecenter.MessageCenterActivity
import com.talrira.feature.personal.messagecenter.subscribeservice.ui.util.SpUtils
import com.talrira.feature.personal.ui.ResetPasswordActivity

class PersonalContext: IPersonalProvider {
    companion object {
        @JvmStatic
        lateinit var instance: IPersonalContext

        @JvmStatic
        fun init(config: IPersonalContext) {
            instance = config
            try {
                // A failed route registration is only logged, so SpUtils.init below still runs.
                FRouter.register("personal_messagecenter", MessageCenterActivity::class)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            SpUtils.init(config.getApplication())

        }
    }


    override fun startAc(activity: Context?, username: String?, mobile: String?, code: String?) {
        // activity must be non-null or the !! throws; null strings are passed on as empty strings.
        ResetPasswordActivity.startResetPasswordActivity(activity!!, username.orEmpty(), mobile.orEmpty(), code.orEmpty())
    }
}

/** Kotlin form of the Java static getter, for callers that write PersonalContext.getInstance(). */
fun PersonalContext.Companion.getInstance(): IPersonalContext = PersonalContext.instance

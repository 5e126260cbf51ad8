/*
 * Passes each authentication request to the EPassClient singleton looked up from the given
 * context, and wraps the caller's IEPassAuthCallback in one of two adapters. Password and SMS
 * logins use the adapter that also hands over the client's device id. The other calls report only
 * success or the client's failure message. The plugin keeps no state of its own beyond publishing
 * itself on BusinessContext.
 */
package cn.talrira.plugins

import android.app.Application
import android.content.Context

import androidx.annotation.Keep

import com.bamboocloud.epass.EPassClient
import com.talrira.business.BusinessContext
import com.talrira.business.bambooCloud.IBambooCloudProvider
import com.talrira.business.bambooCloud.IEPassAuthCallback
import com.talrira.cycle.PluginBase

/**
 * 竹云ePass插件: registers itself as the business-level EPASS provider. The screens that use it
 * (login, lock, change password, QR scan) check useBambooCloud themselves before each call.
 */
@Keep
class BambooCloudPlugin : PluginBase(), IBambooCloudProvider {

    override fun onApplicationCreate(application: Application): Boolean {
        BusinessContext.mBambooCloudProvider = this
        return super.onApplicationCreate(application)
    }

    /**
     * The client is not cached in a field, so each method, and the login adapter on success, looks
     * it up from the context it is given.
     */
    private fun client(context: Context) = EPassClient.getInstance(context)

    /** Login answers: the device id and the ticket, which the app's server takes as the password. */
    private fun loginCallback(context: Context, callback: IEPassAuthCallback?) = object : EPassClient.Callback {
        override fun onSuccess(result: String) {
            // The device id is read from the client when the answer arrives, not when the request
            // was sent.
            callback?.success(client(context).deviceId, result)
        }

        // With a null callback the result is dropped, and the message passed on may itself be
        // null.
        override fun onFailure(message: String?) {
            callback?.error(message)
        }
    }

    /**
     * Used where the caller needs only the outcome, so the client's result string is discarded.
     */
    private fun plainCallback(callback: IEPassAuthCallback?) = object : EPassClient.Callback {
        override fun onSuccess(result: String) {
            callback?.success()
        }

        override fun onFailure(message: String?) {
            callback?.error(message)
        }
    }

    override fun authByPwd(context: Context, username: String, password: String, callback: IEPassAuthCallback?) {
        client(context).loginByPwd(username, password, loginCallback(context, callback))
    }

    override fun authByQR(context: Context, qrContent: String, callback: IEPassAuthCallback?) {
        // The scanned QR content goes to the client unchanged, and only success or failure comes
        // back.
        client(context).confirmQr(qrContent, plainCallback(callback))
    }

    override fun sendSms(context: Context, mobile: String, callback: IEPassAuthCallback?) {
        client(context).sendSms(mobile, plainCallback(callback))
    }

    override fun checkSms(context: Context, mobile: String, verCode: String, callback: IEPassAuthCallback?) {
        client(context).checkSms(mobile, verCode, plainCallback(callback))
    }

    override fun authBySms(context: Context, mobile: String, verCode: String, callback: IEPassAuthCallback?) {
        // SMS login answers like password login: the device id plus the ticket.
        client(context).loginBySms(mobile, verCode, loginCallback(context, callback))
    }

    override fun modifyPwd(context: Context, oldPassword: String, newPassword: String, callback: IEPassAuthCallback?) {
        client(context).modifyPwd(oldPassword, newPassword, plainCallback(callback))
    }

    override fun logout(context: Context) {
        // Takes no callback, so the caller gets no report of the outcome.
        client(context).logout()
    }
}

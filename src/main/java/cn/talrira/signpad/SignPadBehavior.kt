/*
 * Creates a ToastUtils2 for the application on each call and shows the message centered with its
 * icon.
 */
package cn.talrira.signpad

import android.app.Application

import com.talrira.im.utils.ToastUtils2

internal class SignPadBehavior(val application: Application) : ISignPadBehavior {
    override fun toast(message: String?, icon: Int?) {
        ToastUtils2(application).toastCenter(message, icon)
    }
}

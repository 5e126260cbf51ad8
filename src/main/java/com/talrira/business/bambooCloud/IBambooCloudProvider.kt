/*
 * Authentication contract covering password, QR code and SMS login, SMS send and check, password
 * change and logout. Every method has an empty default body, so implementers override only the
 * flows they support. The default bodies never invoke the nullable callback, so a caller waiting
 * on one gets no result.
 */
package com.talrira.business.bambooCloud

import android.content.Context

interface IBambooCloudProvider {

    fun authByPwd(context: Context, username: String, password: String, callback: IEPassAuthCallback?) {
    }

    fun authByQR(context: Context, qrContent: String, callback: IEPassAuthCallback?) {
    }


    fun sendSms(context: Context, mobile: String, callback: IEPassAuthCallback?) {
    }

    fun checkSms(context: Context, mobile: String, verCode: String, callback: IEPassAuthCallback?) {
    }

    fun authBySms(context: Context, mobile: String, verCode: String, callback: IEPassAuthCallback?) {
    }

    fun modifyPwd(context: Context, oldPassword: String, newPassword: String, callback: IEPassAuthCallback?) {
    }

    fun logout(context: Context) {
    }
}

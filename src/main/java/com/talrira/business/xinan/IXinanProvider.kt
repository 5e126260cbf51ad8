/*
 * Declares certificate operations, most of them taking an alias. checkCertExist has a synchronous
 * Boolean form and a listener form. Status, QR login, certificate info, and PIN check and change
 * report their results only through an IXinanConfigListener. bindDeviceAc and downloadCertAc take
 * just a Context.
 */
package com.talrira.business.xinan

import android.content.Context

/* 新安全外部接口 */
interface IXinanProvider {

    fun checkCertExist(alias: String):Boolean

    fun checkCertExist(alias: String, xinanlistener: IXinanConfigListener)

    fun bindDeviceAc(activity: Context)

    fun downloadCertAc(activity: Context)

    fun deleteCert()

    fun getStatus(xinanlistener: IXinanConfigListener)

    fun qrLogin(qr_data: String, alias: String, extra: String,xinanlistener: IXinanConfigListener)

    fun getCertInfo(alias: String, field: Int,xinanlistener: IXinanConfigListener)

    fun checkPIN(alias: String, pin: String,xinanlistener: IXinanConfigListener)

    fun changePIN(alias: String, oldPIN: String,newPIN: String,xinanlistener: IXinanConfigListener)

}

/*
 * Returns the string SignRecordTools.readNumbers reads from the running app's installed APK, which
 * getNativeApkPath finds through the Context's applicationInfo.
 */
package cn.talrira.appsign

import android.content.Context

import com.talrira.business.nqskyuem.IAppSignProvider
import com.quameto.libfriapkrecord.read.SignRecordTools

class AppSignIml : IAppSignProvider {


    /**
     * 原生获取应用签名二进制包路径
     *
     * @param context Context
     * @return apkPath
     */
    fun getNativeApkPath(context: Context): String? {
        return try {
            val applicationInfo = context.applicationInfo
            applicationInfo?.sourceDir
        } catch (e: Throwable) {
            null
        }
    }


    override fun getAppSignNum(context: Context): String {
        return SignRecordTools.readNumbers(getNativeApkPath(context))
    }

    companion object
}

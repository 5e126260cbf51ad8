/*
 * Exposes the face ID module's entry points as companion functions. moduleInit stores the host
 * callback in FaceIDContext, and isModuleEnable reads it back. The other functions return fixed
 * values or do nothing, and none of them depends on init.
 */
package com.talrira.feature.faceId

import android.app.Activity
import android.content.Context
import com.talrira.jsapi.JSApiPlugin

/**
 * 人脸识别模块对外输出的内容
 *
 */
class FaceIDExport {
    companion object {
        fun moduleInit(callback: IFaceIDCallBack) {
            FaceIDContext.init(callback)
        }

        fun getJSApiPlugin(context: Activity): JSApiPlugin {
            throw NotImplementedError()
        }

        fun getJSApiPluginClass(): Class<*>? {
            return null
        }

        fun moduleSecInit() {
        }

        fun isSwitchOn(): Boolean {
            return false
        }

        fun isModuleEnable(): Boolean {
            // Before moduleInit has run there is no callback, so this returns false. After that,
            // the callback's own enable check decides.
            return if ((FaceIDContext.instance != null)) {
                FaceIDContext.instance!!.isFaceIDEnable()
            } else {
                false
            }
        }

        fun setFaceIdSwitchStatus(ison: Boolean) {
        }

        fun startSetting(context: Context) {
        }

        fun startFaceLogin(context: Context): Boolean {
            return true
        }

        fun startPhotoRecognition(context: Context) {
        }

        fun startLiveRecognition(context: Context) {
        }
    }
}

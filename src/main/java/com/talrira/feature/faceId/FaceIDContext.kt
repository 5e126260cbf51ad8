/*
 * Holds one shared face ID callback in a companion field. It is set by init, and readers must
 * null-check it.
 */
package com.talrira.feature.faceId

import android.util.Log

/*
 * 供在线人脸识别的上下文环境
 */
class FaceIDContext {
    companion object {
        /**
         * Null until init has run.
         */
        var instance: IFaceIDCallBack? = null

        /*
         * 初始化方法，应在app启动时调用，要传入一个实现了IFaceIDCallBack的类作为参数
         */
        fun init(config: IFaceIDCallBack) {
            Log.i("WorkContext", "init")
            // Calling init again replaces the earlier callback.
            this.instance = config
        }
    }
}

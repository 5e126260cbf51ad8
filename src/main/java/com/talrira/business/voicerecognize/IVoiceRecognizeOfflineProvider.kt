/*
 * Contract for offline voice recognition. It is set up by init with an enable flag, a wake word
 * and service credentials, then opened or stopped, and told when the app goes to the background or
 * foreground.
 */
package com.talrira.business.voicerecognize

interface IVoiceRecognizeOfflineProvider {
    /**
     * 初始化语音识别
     */
    fun init(
        isEnable: Boolean,
        awakenWord: String,
        baiduId: String,
        baiduKey: String,
        baiduSecret: String
    )

    /**
     * 打开语音识别
     */
    fun openVoiceRecognize()

    /**
     * 关闭语音识别
     */
    fun stopWakeUp()
    fun onAppToBackground()
    fun onAppToForeground(topActivityName:String)
}

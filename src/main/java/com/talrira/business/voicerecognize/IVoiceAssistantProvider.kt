/*
 * Contract for the voice assistant. It is first set up by init with an enable flag, a wake word
 * and service credentials, then opened or stopped as needed, and told when the app changes
 * foreground state.
 */
package com.talrira.business.voicerecognize

interface IVoiceAssistantProvider {

    /**
     * 初始化语音助手
     */
    fun init(
        isEnable: Boolean,
        awakenWord: String,
        baiduId: String,
        baiduKey: String,
        baiduSecret: String
    )

    /**
     * 打开语音助手
     */
    fun openVoiceRecognize()

    /**
     * 关闭语音助手
     */
    fun stopWakeUp()
    fun onAppToBackground()
    fun onAppToForeground(topActivityName:String)
}

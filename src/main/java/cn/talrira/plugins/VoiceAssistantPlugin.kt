/*
 * Holds two Baidu speech event managers created in init, one for recognition ("asr") and one for
 * wake-up ("wp"), and both report to onEvent on this object. Wake-up runs only while isEnable is
 * set, and it stops and starts as the app goes to the background or foreground. A wake event for
 * the configured word starts recognition. A final recognition result is handed to the work
 * provider as an app name, and any error is shown as a toast. init must run before
 * openVoiceRecognize, because asr is assigned only there.
 */
package cn.talrira.plugins

import android.app.Application

import androidx.annotation.Keep

import com.baidu.speech.EventListener
import com.baidu.speech.EventManager
import com.baidu.speech.EventManagerFactory
import com.baidu.speech.asr.SpeechConstant
import com.talrira.business.BusinessContext
import com.talrira.business.voicerecognize.IVoiceAssistantProvider
import com.talrira.common.ICallback
import com.talrira.cycle.PluginBase
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.ToastUtils

import org.json.JSONObject

/**
 * 语音助手插件: in a build with "useVoiceRecognize" on, registers itself as the voice assistant. After
 * init (the app config's keys and wake word) it listens for the wake word while the app is in the
 * foreground; the wake word or the page (emp.openVoiceAssistant) opens recognition, and the
 * recognised text opens the work app of that name.
 */
@Keep
class VoiceAssistantPlugin : PluginBase(), IVoiceAssistantProvider, EventListener {

    /**
     * Assigned only when the build switch is on, so init, which reads it, needs that switch.
     */
    private lateinit var application: Application
    private lateinit var asr: EventManager
    /**
     * Nullable so that stopping or starting wake-up before init does nothing instead of failing.
     */
    private var wakeUp: EventManager? = null
    private var isEnable = false
    private var awakenWord = ""
    /**
     * Shared start parameters for both managers; JSONObject.put replaces existing keys, so a
     * second init overwrites the credentials.
     */
    private val params = JSONObject()

    override fun onApplicationCreate(application: Application): Boolean {
        if (AppUtils.useVoiceAssistant()) {
            this.application = application
            BusinessContext.mVoiceAssistant = this
        }
        return super.onApplicationCreate(application)
    }

    override fun init(isEnable: Boolean, awakenWord: String, baiduId: String, baiduKey: String, baiduSecret: String) {
        this.isEnable = isEnable
        this.awakenWord = awakenWord
        params.put(SpeechConstant.APP_ID, baiduId).put(SpeechConstant.APP_KEY, baiduKey).put(SpeechConstant.SECRET, baiduSecret)
        asr = EventManagerFactory.create(application, "asr").also { it.registerListener(this) }
        wakeUp = EventManagerFactory.create(application, "wp").also { it.registerListener(this) }
        // Starts listening at once if init enabled it.
        startWakeUp()
    }

    private fun startWakeUp() {
        if (isEnable) wakeUp?.send(SpeechConstant.WAKEUP_START, params.toString(), null, 0, 0)
    }

    override fun openVoiceRecognize() {
        asr.send(SpeechConstant.ASR_START, params.toString(), null, 0, 0)
    }

    override fun stopWakeUp() {
        wakeUp?.send(SpeechConstant.WAKEUP_STOP, null, null, 0, 0)
    }

    override fun onAppToBackground() {
        stopWakeUp()
    }

    override fun onAppToForeground(topActivityName: String) {
        startWakeUp()
    }

    override fun onEvent(name: String, params: String?, data: ByteArray?, offset: Int, length: Int) {
        when (name) {
            SpeechConstant.CALLBACK_EVENT_WAKEUP_SUCCESS -> {
                // The wake event's params carry the heard word, and only an exact match with
                // awakenWord opens recognition.
                if (JSONObject(params!!).getString("word") == awakenWord) openVoiceRecognize()
            }
            SpeechConstant.CALLBACK_EVENT_ASR_PARTIAL -> {
                val result = JSONObject(params!!)
                // Partial results arrive repeatedly while speech goes on. Only the one whose
                // result_type is final_result acts, and its best_result is used as the app name.
                if (result.getString("result_type") == "final_result") {
                    // With no work provider on BusinessContext, nothing opens and no toast
                    // appears.
                    BusinessContext.work?.openApp(application, result.getString("best_result"), object : ICallback<Any>() {
                        override fun onError(errMsg: String?) {
                            ToastUtils.show(errMsg)
                        }
                    })
                }
            }
        }
    }
}

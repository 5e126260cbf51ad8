/*
 * Wraps one Baidu recognition manager, created at application start when the build switch is on,
 * and turns its callbacks into EventBus posts. init supplies only the credentials; its enable flag
 * and wake word are ignored, and there is no wake-up manager. openVoiceRecognize starts a session
 * with those parameters, and stopWakeUp stops recognition. Going to the background stops it too,
 * while coming to the foreground does nothing.
 */
package cn.talrira.plugins

import android.app.Application

import androidx.annotation.Keep

import com.baidu.speech.EventListener
import com.baidu.speech.EventManager
import com.baidu.speech.EventManagerFactory
import com.baidu.speech.asr.SpeechConstant
import com.talrira.business.BusinessContext
import com.talrira.business.voicerecognize.IVoiceRecognizeOfflineProvider
import com.talrira.cycle.PluginBase
import com.talrira.im.event.EventManager.OnOfflineRecognizeEvent
import com.talrira.im.utils.AppUtils

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 离线语音识别插件: in a build with "useVoiceRecognize" on, registers itself as the offline
 * recognition provider. Each recognised text goes out as an OnOfflineRecognizeEvent (complete with
 * the final result), a failed recognition as an unsuccessful one with the recogniser's message.
 */
@Keep
class VoiceRecognizeOfflinePlugin : PluginBase(), IVoiceRecognizeOfflineProvider, EventListener {

    /**
     * Assigned only under the build switch, so openVoiceRecognize and stopWakeUp throw if called
     * when it is off.
     */
    private lateinit var asr: EventManager
    private val params = JSONObject()

    override fun onApplicationCreate(application: Application): Boolean {
        if (AppUtils.useVoiceAssistant()) {
            asr = EventManagerFactory.create(application, "asr")
            asr.registerListener(this)
            BusinessContext.mVoiceRecognizeOffline = this
        }
        return super.onApplicationCreate(application)
    }

    override fun init(isEnable: Boolean, awakenWord: String, baiduId: String, baiduKey: String, baiduSecret: String) {
        // The credentials are merged into params, so a later init replaces the earlier ones.
        params.put(SpeechConstant.APP_ID, baiduId).put(SpeechConstant.APP_KEY, baiduKey).put(SpeechConstant.SECRET, baiduSecret)
    }

    override fun openVoiceRecognize() {
        asr.send(SpeechConstant.ASR_START, params.toString(), null, 0, 0)
    }

    override fun stopWakeUp() {
        asr.send(SpeechConstant.ASR_STOP, null, null, 0, 0)
    }

    override fun onAppToBackground() {
        stopWakeUp()
    }

    override fun onAppToForeground(topActivityName: String) {
    }

    override fun onEvent(name: String, params: String?, data: ByteArray?, offset: Int, length: Int) {
        when (name) {
            SpeechConstant.CALLBACK_EVENT_ASR_PARTIAL -> {
                val result = JSONObject(params!!)
                // Every partial result is posted as successful, but the first flag is true only
                // for the final one. A subscriber therefore sees the interim texts and then the
                // complete text.
                EventBus.getDefault().post(OnOfflineRecognizeEvent(result.getString("result_type") == "final_result", true, result.getString("best_result")))
            }
            SpeechConstant.CALLBACK_EVENT_ASR_FINISH -> {
                val result = JSONObject(params!!)
                // A finish with error 0 posts nothing, since the text already went out with the
                // final partial result. Otherwise desc (empty when absent) is posted as a
                // complete, failed event.
                if (result.getInt("error") != 0) {
                    EventBus.getDefault().post(OnOfflineRecognizeEvent(true, false, result.optString("desc")))
                }
            }
        }
    }
}

/*
 * Declares the voice assistant JS API plugin, whose only method forwards its options to the
 * inherited executeAction.
 */
package cn.talrira.emp.microapp.jsapi;

import cn.talrira.emp.annotation.jsapi.JSApiMethodAnno;
import cn.talrira.emp.annotation.jsapi.JSApiPluginAnno;
import cn.talrira.emp.service.jsapi.api.JSApiObject;
import cn.talrira.emp.service.jsapi.api.JSApiPlugin;

import com.talrira.plugins.voiceassistant.VoiceAssistantJSApi;

import org.json.JSONException;

/**
 * 语音助手
 */
@JSApiPluginAnno(value = "voiceAssistant", registerToRoot = true, actionPluginClass = VoiceAssistantJSApi.class)
public class VoiceAssistantJSApiPlugin extends JSApiPlugin {

    /**
     * The method name must equal the one entry in VoiceAssistantModuleGenerated's method list.
     */
    @JSApiMethodAnno
    public void openVoiceAssistant(JSApiObject options) throws JSONException {
        executeAction(options);
    }
}

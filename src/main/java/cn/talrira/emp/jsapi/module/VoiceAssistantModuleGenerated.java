/*
 * Exposes the voiceAssistant module: its key, its single method openVoiceAssistant, a factory for
 * VoiceAssistantJSApiPlugin and root registration.
 */
package cn.talrira.emp.jsapi.module;

import androidx.annotation.Keep;

import cn.talrira.emp.annotation.jsapi.JSApiGeneratedAnno;
import cn.talrira.emp.microapp.jsapi.VoiceAssistantJSApiPlugin;
import cn.talrira.emp.service.jsapi.api.JSApiModule;
import cn.talrira.emp.service.jsapi.api.JSApiPlugin;

import java.util.List;

@Keep
@JSApiGeneratedAnno
public final class VoiceAssistantModuleGenerated implements JSApiModule {

    @Override
    public String getModuleName() {
        // Same key as the value in VoiceAssistantJSApiPlugin's annotation; the camel case must
        // match exactly.
        return "voiceAssistant";
    }

    @Override
    public List<String> getMethodNameList() {
        return List.of("openVoiceAssistant");
    }

    @Override
    public JSApiPlugin newJSApiPlugin() {
        return new VoiceAssistantJSApiPlugin();
    }

    @Override
    public boolean registerToRoot() {
        return true;
    }
}

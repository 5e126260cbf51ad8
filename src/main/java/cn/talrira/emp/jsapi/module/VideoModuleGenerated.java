/*
 * Exposes the video module with three method names and a factory for VideoJSApiPlugin, but without
 * root registration.
 */
package cn.talrira.emp.jsapi.module;

import androidx.annotation.Keep;

import cn.talrira.emp.annotation.jsapi.JSApiGeneratedAnno;
import cn.talrira.emp.microapp.jsapi.VideoJSApiPlugin;
import cn.talrira.emp.service.jsapi.api.JSApiModule;
import cn.talrira.emp.service.jsapi.api.JSApiPlugin;

import java.util.List;

@Keep
@JSApiGeneratedAnno
public final class VideoModuleGenerated implements JSApiModule {

    @Override
    public String getModuleName() {
        return "video";
    }

    @Override
    public List<String> getMethodNameList() {
        return List.of("record", "play", "upload");
    }

    @Override
    public JSApiPlugin newJSApiPlugin() {
        return new VideoJSApiPlugin();
    }

    @Override
    public boolean registerToRoot() {
        // False mirrors the default registerToRoot on VideoJSApiPlugin's annotation; the http,
        // storage and voiceAssistant modules return true.
        return false;
    }
}

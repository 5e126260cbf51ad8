/*
 * Declares the video JS API plugin, whose record, play and upload methods each forward their
 * options to the inherited executeAction.
 */
package cn.talrira.emp.microapp.jsapi;

import cn.talrira.emp.annotation.jsapi.JSApiMethodAnno;
import cn.talrira.emp.annotation.jsapi.JSApiPluginAnno;
import cn.talrira.emp.service.jsapi.api.JSApiObject;
import cn.talrira.emp.service.jsapi.api.JSApiPlugin;

import org.json.JSONException;

/**
 * registerToRoot is left at its default false, which VideoModuleGenerated reflects.
 */
@JSApiPluginAnno(value = "video", actionPluginClass = VideoJSApiPlugin.class)
public class VideoJSApiPlugin extends JSApiPlugin {

    /**
     * JSONException from executeAction propagates to the caller.
     */
    @JSApiMethodAnno
    public void record(JSApiObject options) throws JSONException {
        executeAction(options);
    }

    @JSApiMethodAnno
    public void play(JSApiObject options) throws JSONException {
        executeAction(options);
    }

    @JSApiMethodAnno
    public void upload(JSApiObject options) throws JSONException {
        executeAction(options);
    }
}

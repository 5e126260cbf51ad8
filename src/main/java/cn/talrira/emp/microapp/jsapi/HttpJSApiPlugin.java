/*
 * Declares the http JS API plugin with one request method that hands its options to the inherited
 * executeAction.
 */
package cn.talrira.emp.microapp.jsapi;

import cn.talrira.emp.annotation.jsapi.JSApiMethodAnno;
import cn.talrira.emp.annotation.jsapi.JSApiPluginAnno;
import cn.talrira.emp.service.jsapi.api.JSApiObject;
import cn.talrira.emp.service.jsapi.api.JSApiPlugin;
import cn.talrira.jsapi.plugin.api.ApiJSApiPlugin;

import org.json.JSONException;

/**
 * These annotation values agree with HttpModuleGenerated's key and registerToRoot result.
 */
@JSApiPluginAnno(value = "http", registerToRoot = true, actionPluginClass = ApiJSApiPlugin.class)
public class HttpJSApiPlugin extends JSApiPlugin {

    @JSApiMethodAnno
    public void request(JSApiObject options) throws JSONException {
        executeAction(options);
    }
}

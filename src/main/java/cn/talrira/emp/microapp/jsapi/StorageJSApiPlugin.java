/*
 * Declares the storage JS API plugin: four methods, one per storage operation, each passing its
 * options untouched to the inherited executeAction, so which operation runs is not chosen in this
 * class.
 */
package cn.talrira.emp.microapp.jsapi;

import cn.talrira.emp.annotation.jsapi.JSApiMethodAnno;
import cn.talrira.emp.annotation.jsapi.JSApiPluginAnno;
import cn.talrira.emp.service.jsapi.api.JSApiObject;
import cn.talrira.emp.service.jsapi.api.JSApiPlugin;

import com.talrira.plugins.cache.StorageJSApi;

import org.json.JSONException;

/**
 * The key, root flag and method set must stay in step with StorageModuleGenerated, which lists
 * these four names.
 */
@JSApiPluginAnno(value = "storage", registerToRoot = true, actionPluginClass = StorageJSApi.class)
public class StorageJSApiPlugin extends JSApiPlugin {

    @JSApiMethodAnno
    public void setStorage(JSApiObject options) throws JSONException {
        executeAction(options);
    }

    @JSApiMethodAnno
    public void getStorage(JSApiObject options) throws JSONException {
        executeAction(options);
    }

    @JSApiMethodAnno
    public void removeStorage(JSApiObject options) throws JSONException {
        executeAction(options);
    }

    @JSApiMethodAnno
    public void clearStorage(JSApiObject options) throws JSONException {
        executeAction(options);
    }

}

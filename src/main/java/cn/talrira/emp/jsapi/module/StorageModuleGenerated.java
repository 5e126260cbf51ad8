/*
 * Exposes the storage module: the key "storage", its four method names, a factory for
 * StorageJSApiPlugin and root registration, matching that plugin's annotation.
 */
package cn.talrira.emp.jsapi.module;

import androidx.annotation.Keep;

import cn.talrira.emp.annotation.jsapi.JSApiGeneratedAnno;
import cn.talrira.emp.microapp.jsapi.StorageJSApiPlugin;
import cn.talrira.emp.service.jsapi.api.JSApiModule;
import cn.talrira.emp.service.jsapi.api.JSApiPlugin;

import java.util.List;

@Keep
@JSApiGeneratedAnno
public final class StorageModuleGenerated implements JSApiModule {

    @Override
    public String getModuleName() {
        return "storage";
    }

    @Override
    public List<String> getMethodNameList() {
        // Each name matches one @JSApiMethodAnno method on StorageJSApiPlugin; the list is
        // immutable.
        return List.of("setStorage", "getStorage", "removeStorage", "clearStorage");
    }

    @Override
    public JSApiPlugin newJSApiPlugin() {
        // Returns a new plugin instance on each call.
        return new StorageJSApiPlugin();
    }

    @Override
    public boolean registerToRoot() {
        return true;
    }
}

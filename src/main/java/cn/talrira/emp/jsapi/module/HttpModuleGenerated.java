/*
 * Exposes the http module to the JS API service: its key, the one method name it answers, a
 * factory for a fresh HttpJSApiPlugin, and root registration.
 */
package cn.talrira.emp.jsapi.module;

import androidx.annotation.Keep;

import cn.talrira.emp.annotation.jsapi.JSApiGeneratedAnno;
import cn.talrira.emp.microapp.jsapi.HttpJSApiPlugin;
import cn.talrira.emp.service.jsapi.api.JSApiModule;
import cn.talrira.emp.service.jsapi.api.JSApiPlugin;

import java.util.List;

@Keep
@JSApiGeneratedAnno
public final class HttpModuleGenerated implements JSApiModule {

    @Override
    public String getModuleName() {
        return "http";
    }

    @Override
    public List<String> getMethodNameList() {
        // Must list exactly the @JSApiMethodAnno methods of HttpJSApiPlugin; List.of returns an
        // immutable list.
        return List.of("request");
    }

    @Override
    public JSApiPlugin newJSApiPlugin() {
        return new HttpJSApiPlugin();
    }

    @Override
    public boolean registerToRoot() {
        return true;
    }
}

package cn.talrira.emp.microapp;

import android.webkit.WebView;

import cn.talrira.emp.service.helper.ComponentHelper;
import cn.talrira.emp.service.jsapi.JSApiService;
import cn.talrira.emp.service.jsapi.api.JSApiModule;
import cn.talrira.emp.service.jsapi.api.JSApiObject;
import cn.talrira.emp.service.jsapi.api.JSApiPlugin;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import java.util.Map;

/**
 * The page side of the micro-app JS API: the page's calls go to the generated module that answers
 * them, and the page's functions run in its web view.
 */
public class JSApiServiceImpl implements JSApiService {

    @Override
    public void callFunction(Object webView, String functionId, Map options) {
        WebView view = (WebView) webView;
        String script = functionId + "(" + JSON.toJSONString(options) + ")";
        view.post(() -> view.evaluateJavascript(script, null));
    }

    /**
     * Runs the page's call "emp.module.method" (or "emp.method" for a module registered to the
     * root) in the generated module that lists the method; false when no module does.
     */
    public static boolean execute(Object webView, String action, JSONObject args) throws Exception {
        for (String className : ComponentHelper.getInstance().getJsApiModuleClassNames()) {
            JSApiModule module = (JSApiModule) Class.forName(className).newInstance();
            for (String method : module.getMethodNameList()) {
                if (action.equals("emp." + module.getModuleName() + "." + method) || (module.registerToRoot() && action.equals("emp." + method))) {
                    JSApiPlugin plugin = module.newJSApiPlugin();
                    plugin.getClass().getMethod(method, JSApiObject.class).invoke(plugin, new JSApiObject(webView, action, args));
                    return true;
                }
            }
        }
        return false;
    }
}

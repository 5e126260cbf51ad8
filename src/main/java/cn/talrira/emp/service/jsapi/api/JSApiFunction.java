/*
 * Wraps a handle to one JS function that belongs to a web view. call looks up the JSApiService
 * from the service manager on each invocation and passes it the web view, the function id and an
 * optional map of return values.
 */
package cn.talrira.emp.service.jsapi.api;

import cn.talrira.emp.service.jsapi.JSApiService;

import com.xiaojinzi.component.impl.service.ServiceManager;

import java.util.Map;

public class JSApiFunction {
    private Object webView;
    private String functionName;
    private String functionId;

    public JSApiFunction(Object webView, String functionName, String functionId) {
        this.webView = webView;
        this.functionName = functionName;
        this.functionId = functionId;
    }

    public void call() {
        call(null);
    }

    public void call(Map returnValue) {
        JSApiService jsApiService = (JSApiService) ServiceManager.get(JSApiService.class);
        jsApiService.callFunction(webView, functionId, returnValue);
    }

    @Override
    public String toString() {
        // functionName is used only in this text; calls are routed by functionId.
        return functionName + ":Function";
    }
}

package cn.talrira.emp.service.jsapi.api;

import org.json.JSONObject;

/**
 * The options of one JS API call: the action (method) name, its arguments, and the JS functions
 * passed in them, each given in the arguments by its function id.
 */
public class JSApiObject {
    private final Object webView;
    private final String action;
    private final JSONObject args;

    public JSApiObject(Object webView, String action, JSONObject args) {
        this.webView = webView;
        this.action = action;
        this.args = args == null ? new JSONObject() : args;
    }

    public Object getWebView() {
        return webView;
    }

    public String getAction() {
        return action;
    }

    public JSONObject getArgs() {
        return args;
    }

    /**
     * The JS function passed under this name, or null when the page passed none.
     */
    public JSApiFunction getFunction(String name) {
        String functionId = args.optString(name, null);
        if (functionId == null || functionId.isEmpty()) {
            return null;
        }
        return new JSApiFunction(webView, name, functionId);
    }
}

/*
 * Contract for invoking a page-side JS function by id on a web view.
 */
package cn.talrira.emp.service.jsapi;

import java.util.Map;

public interface JSApiService {

    /**
     * 执行js侧的function
     */
    void callFunction(Object webView, String functionId, Map options);

}

/*
 * Contract for opening a micro app, either by full URL or by code, path and parameters, with
 * display settings.
 */
package cn.talrira.emp.service.microapp;

import android.content.Context;

import java.util.Map;

public interface MicroAppService {

    void setServerRootUrl(String url);

    void forward(Context context, String url, Map settings);

    void forward(Context context, String microAppCode, String microAppPath, Map params, Map settings);

}

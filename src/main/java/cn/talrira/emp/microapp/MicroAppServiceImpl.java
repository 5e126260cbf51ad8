/*
 * Builds the container intent with a fixed "microApp" flag beside the URL, then starts it. The
 * code-and-path overload only turns its parts into a URL and calls the URL overload, so both paths
 * end in the same startActivity.
 */
package cn.talrira.emp.microapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.talrira.emp.service.microapp.MicroAppService;

import com.talrira.feature.webview.CordovaWebViewActivity;

import java.io.Serializable;
import java.util.Map;

/**
 * Opens micro-app pages in the app's web container, each setting handed on as an extra of the
 * container's intent; a page given by code and path is resolved against the server root.
 */
public class MicroAppServiceImpl implements MicroAppService {

    /**
     * Must be set through setServerRootUrl before the code-and-path forward, which parses it.
     */
    private String serverRootUrl;

    @Override
    public void setServerRootUrl(String url) {
        serverRootUrl = url;
    }

    @Override
    public void forward(Context context, String url, Map settings) {
        Intent intent = new Intent(context, CordovaWebViewActivity.class).putExtra("url", url).putExtra("microApp", true);
        if (settings != null) {
            for (Object key : settings.keySet()) {
                // Each setting value must be Serializable or this cast throws; a setting named
                // "url" or "microApp" replaces the fixed extra put above.
                intent.putExtra(key.toString(), (Serializable) settings.get(key));
            }
        }
        // Starting an activity from a context that is not an activity needs a new task, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void forward(Context context, String microAppCode, String microAppPath, Map params, Map settings) {
        // appendPath encodes the code as one segment, while the path goes in as already encoded,
        // so its slashes stay: code "crm", path "a/index.html" and params {id=5} give
        // "<root>/crm/a/index.html?id=5".
        Uri.Builder builder = Uri.parse(serverRootUrl).buildUpon().appendPath(microAppCode).appendEncodedPath(microAppPath);
        if (params != null) {
            for (Object key : params.keySet()) {
                builder.appendQueryParameter(key.toString(), String.valueOf(params.get(key)));
            }
        }
        forward(context, builder.build().toString(), settings);
    }
}

// Stand-in for org.apache.cordova.CordovaChromeClient of the pre-4.0 Cordova Android framework
// (removed from the served Cordova 10.1.1), kept as the chrome client type the old web views hold.
package org.apache.cordova;

import android.webkit.WebChromeClient;

public class CordovaChromeClient extends WebChromeClient {

    protected CordovaInterface cordova;
    protected CordovaWebView appView;

    public CordovaChromeClient() {
    }

    public CordovaChromeClient(CordovaInterface cordova, CordovaWebView appView) {
        this.cordova = cordova;
        this.appView = appView;
    }

    public void setWebView(CordovaWebView view) {
        this.appView = view;
    }
}

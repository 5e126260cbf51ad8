/*
 * A Cordova system web view that takes over the back key: it steps back through page history, and
 * closes the hosting activity when there is no history or when the previous entry is a fixed main
 * page. An optional listener is notified after each history step. The client setters keep typed
 * references to the Cordova clients they are given. getContext() must be an Activity for the
 * finish calls to work.
 */
package com.talrira.im.webview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.talrira.im.utils.LogUtils;

import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.engine.CordovaWebViewClient;
import org.apache.cordova.engine.SystemWebView;

public class BaseCordovaWebView extends SystemWebView {

    public CordovaWebViewClient mWebViewClient;
    public CordovaChromeClient mWebChromeClient;
    private OnGoBackListener mOnGoBackListener;

    public BaseCordovaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(client);
        // The cast throws ClassCastException for any client that is not a CordovaChromeClient,
        // after the client is already installed.
        mWebChromeClient = (CordovaChromeClient) client;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client);
        mWebViewClient = (CordovaWebViewClient) client;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN back events are consumed here; every other key falls through to the
        // default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    handlerOnBackPressed();
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void handlerOnBackPressed() {
        if (canGoBack()) {
            WebBackForwardList backForwardList = copyBackForwardList();
            int curIndex = backForwardList.getCurrentIndex();
            // Checks the previous entry only when one exists. For example, curIndex 2 inspects
            // entry 1's URL.
            if (curIndex > 0) {
                int backIndex = curIndex - 1;
                String curUrl = backForwardList.getItemAtIndex(backIndex).getUrl();
                LogUtils.i(String.format("index=%s, curUrl=%s", backIndex, curUrl));
                String mainUrl = "http://mail.corp.example/coremail/xphone/main.jsp";

                // Going back to the mail main page closes the screen instead
                if (mainUrl.equals(curUrl)) {
                    ((Activity) getContext()).finish();
                    return;
                }
            }
            // The listener runs only after an actual goBack, never when the activity is finished
            // instead.
            goBack();
            if (mOnGoBackListener != null) {
                mOnGoBackListener.onGoBackCallback();
            }
        } else {
            ((Activity) getContext()).finish();
        }
    }

    /**
     * Passing null removes the listener.
     */
    public void setOnGoBackListener(OnGoBackListener onBackPressListener) {
        this.mOnGoBackListener = onBackPressListener;
    }

    public interface OnGoBackListener {
        void onGoBackCallback();
    }
}

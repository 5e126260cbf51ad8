/*
 * Lets a web view host supply token data and two boolean switches.
 */
package com.talrira.feature.webview;

public interface IWebViewContext {

    TokenInfo getTokenInfo();

    boolean useJsapiInOnload();

 boolean mustWebviewClearCache();
}

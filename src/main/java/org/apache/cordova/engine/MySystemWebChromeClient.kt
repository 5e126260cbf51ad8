package org.apache.cordova.engine

/**
 * Chrome client of the web container. The container overrides the custom-view (full-screen video)
 * hooks on it; dialogs, file choosers and geolocation stay with the Cordova client.
 */
open class MySystemWebChromeClient(parentEngine: SystemWebViewEngine) : SystemWebChromeClient(parentEngine)

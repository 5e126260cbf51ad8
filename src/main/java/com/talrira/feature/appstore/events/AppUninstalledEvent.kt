package com.talrira.feature.appstore.events

/**
 * Posted on the EventBus once an app store app has been uninstalled and removed on the server.
 */
data class AppUninstalledEvent(val id: String)

package com.talrira.feature.appstore.events

/**
 * Posted on the EventBus once an app store app has been installed and recorded on the server.
 */
data class AppInstalledEvent(val id: String)

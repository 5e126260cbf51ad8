/*
 * Listener for the app moving between foreground and background.
 */
package com.talrira.business.app

interface IAppBehaviorListener {
    fun onApp2Foreground()
    fun onApp2Background()
}

/*
 * Mutable display options handed from AppManager.open to doOpen.
 */
package com.talrira.business.app

class AppOpenParams {
    var title: String? = null
    var titleColor: String? = null
    var isFullScreen = false
}

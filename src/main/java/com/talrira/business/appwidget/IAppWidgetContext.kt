/*
 * Host services given to widget providers: API URLs, a token, emp info and a work-module update
 * trigger.
 */
package com.talrira.business.appwidget

interface IAppWidgetContext {
    fun makeApiUrl(path: String): String
    fun getUserToken(): String
    fun getEmpInfo(): String
    fun triggerWorkModuleUpdate()
}

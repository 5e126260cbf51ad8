/*
 * Its init method hands a widget provider its IAppWidgetContext of host services.
 */
package com.talrira.business.appwidget

interface IAppWidgetProvider {
    fun init(context: IAppWidgetContext)
}

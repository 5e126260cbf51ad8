package cn.talrira.plugins

import android.app.Application

import androidx.annotation.Keep

import com.talrira.business.BusinessContext
import com.talrira.business.appwidget.IAppWidgetContext
import com.talrira.business.appwidget.IAppWidgetProvider
import com.talrira.cycle.PluginBase
import com.talrira.feature.appwidget.WorkAppListAppWidget

/**
 * Registers itself as the business-level app widget provider; init hands the host context to the
 * home-screen widget, which fetches the work apps through it.
 */
@Keep
class AppWidgetPlugin : PluginBase(), IAppWidgetProvider {

    override fun onApplicationCreate(application: Application): Boolean {
        BusinessContext.appWidget = this
        return super.onApplicationCreate(application)
    }

    override fun init(context: IAppWidgetContext) {
        WorkAppListAppWidget.widgetContext = context
    }
}

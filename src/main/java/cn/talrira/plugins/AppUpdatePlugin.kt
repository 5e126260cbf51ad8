/*
 * Initialises the app-update context when the application is created and registers an
 * AppUpdateActivityCycle, built with false, under the "MainActivity" key of ActivityCycleManager,
 * then returns the interface's default result.
 */
package cn.talrira.plugins

import android.app.Application
import androidx.annotation.Keep
import com.talrira.cycle.ActivityCycleManager
import com.talrira.cycle.IPlugin
import com.talrira.feature.appupdate.AppUpdateActivityCycle
import com.talrira.feature.appupdate.SealAppUpdateContext

@Keep
class AppUpdatePlugin : IPlugin {
    override fun onApplicationCreate(application: Application): Boolean {
        SealAppUpdateContext.init(application)
        ActivityCycleManager.add("MainActivity",AppUpdateActivityCycle(false))
        return super.onApplicationCreate(application)
    }
}

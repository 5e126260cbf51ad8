/*
 * Hooks the personal feature into app startup by subscribing to enterprise configuration changes
 * and attaching a main-screen lifecycle handler. Any enterprise configuration change then removes
 * the personal feature's work.
 */
package cn.talrira.plugins

import android.app.Application

import androidx.annotation.Keep

import com.talrira.business.BusinessContext
import com.talrira.business.enterpriseconfig.IEnterpriseConfigBehaviorListener
import com.talrira.cycle.ActivityCycleManager
import com.talrira.cycle.IPlugin
import com.talrira.feature.personal.PersonalContext

@Keep
class PersonalPlugin : IPlugin, IEnterpriseConfigBehaviorListener {

    override fun onApplicationCreate(application: Application): Boolean {
        // 注册企业配置变更监听器
        BusinessContext.enterpriseConfigBehaviorListeners.add(this)
        // Several plugins in this package add handlers under this same "MainActivity" key.
        ActivityCycleManager.add("MainActivity", PersonalMainActivityCycle())
        return super.onApplicationCreate(application)
    }

    override fun onEnterpriseConfigChanged() {
        PersonalContext.instance.removeWork()
    }

}

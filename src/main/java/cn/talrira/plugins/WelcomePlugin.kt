/*
 * Makes this object the app's welcome provider. At creation it registers itself as
 * BusinessContext.welcome and adds WelcomeActivity's class name to the lock ignore and lock skip
 * lists. It also subscribes to cache clearing and attaches WelcomeActivityCycle to the main
 * screen. The provider methods pass straight through, init to WelcomeContext and both start
 * overloads to WelcomeActivity. Clearing the cache wipes welcome data only in debug builds.
 */
package cn.talrira.plugins

import android.app.Application
import android.content.Context

import androidx.annotation.Keep

import com.talrira.business.BusinessContext
import com.talrira.business.cache.ICacheBehaviorListener
import com.talrira.business.welcome.IWelcomeContext
import com.talrira.business.welcome.IWelcomeProvider
import com.talrira.cycle.ActivityCycleManager
import com.talrira.cycle.IPlugin
import com.talrira.feature.welcome.WelcomeActivityCycle
import com.talrira.feature.welcome.WelcomeContext
import com.talrira.im.ui.WelcomeActivity
import com.talrira.im.utils.AppUtils

@Keep
class WelcomePlugin : IPlugin, IWelcomeProvider, ICacheBehaviorListener {

    override fun onApplicationCreate(application: Application): Boolean {
        BusinessContext.welcome = this
        // Entries are the fully qualified class name, so matching against these lists is by name
        // string.
        BusinessContext.lockIgnoreActivityNameList.add(WelcomeActivity::class.java.name)
        BusinessContext.lockSkipActivityNameList.add(WelcomeActivity::class.java.name)
        // 注册缓存清除监听器
        BusinessContext.cacheBehaviorListeners.add(this)
        ActivityCycleManager.add("MainActivity", WelcomeActivityCycle())
        return super.onApplicationCreate(application)
    }

    override fun onClearCache() {
        // In non-debug builds this callback does nothing, so welcome data survives a cache clear.
        if (AppUtils.DEBUG) {
            // 测试环境下才清数据。
            WelcomeContext.clearCache()
        }
    }

    override fun init(context: IWelcomeContext) {
        WelcomeContext.init(context)
    }

    override fun start(context: Context, isFromMainActivity: Boolean, isLogin: Boolean) {
        WelcomeActivity.start(context, isFromMainActivity, isLogin)
    }

    /**
     * This overload forwards doPreConfig, while the three-argument overload leaves it to
     * WelcomeActivity's own default.
     */
    override fun start(context: Context, isFromMainActivity: Boolean, isLogin: Boolean, doPreConfig: Boolean) {
        WelcomeActivity.start(context, isFromMainActivity, isLogin, doPreConfig)
    }
}

package cn.talrira.plugins

import android.app.Application
import androidx.annotation.Keep
import com.talrira.business.BusinessContext
import com.talrira.cycle.PluginBase
import com.talrira.sso.SSO

/**
 * 单点登录插件: publishes the SSO module before the start hands it the app's SSO provider
 * (MyApplication2.appInitBeforeConfig).
 */
@Keep
class SsoPlugin : PluginBase() {

    override fun onApplicationCreate(application: Application): Boolean {
        BusinessContext.mSsoAuth = SSO()
        return super.onApplicationCreate(application)
    }
}

/*
 * Installs login services at application start. The plugin becomes BusinessContext.multiLogin and
 * sets a new LoginUiService as ILoginUiService.instance. In its multi-login role it opens the
 * multi-login management screen for the given context.
 */
package cn.talrira.plugins

import android.app.Application
import android.content.Context
import androidx.annotation.Keep
import cn.talrira.feature.login.ui.ILoginUiService
import cn.talrira.feature.login.ui.LoginUiService
import com.talrira.business.BusinessContext
import com.talrira.business.login.IMultiLoginProvider
import com.talrira.cycle.IPlugin
import com.talrira.feature.login.ui.MultiLoginManageActivity

@Keep
class LoginPlugin : IPlugin, IMultiLoginProvider {

    override fun onApplicationCreate(application: Application): Boolean {
        BusinessContext.multiLogin = this
        ILoginUiService.instance = LoginUiService()
        return super.onApplicationCreate(application)
    }

    override fun startMultiLoginManageActivity(context: Context) {
        MultiLoginManageActivity.start(context)
    }
}

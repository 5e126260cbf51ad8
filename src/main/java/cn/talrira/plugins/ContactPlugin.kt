package cn.talrira.plugins

import android.app.Application
import android.content.Context

import androidx.annotation.Keep

import com.talrira.business.BusinessContext
import com.talrira.business.user.IUserBehaviorListener
import com.talrira.business.user.UserInfo
import com.talrira.cycle.ActivityCycleManager
import com.talrira.cycle.PluginBase
import com.talrira.feature.contact.SealContactContext

/**
 * Plugin that hooks the address book into the main screen (the contacts tab) and into login.
 */
@Keep
class ContactPlugin : PluginBase(), IUserBehaviorListener {

    private var application: Application? = null

    override fun onApplicationCreate(application: Application): Boolean {
        this.application = application
        // The cycle registers the contacts tab when the main screen is created.
        ActivityCycleManager.add("MainActivity", MainActivityCycle())
        BusinessContext.userBehaviorListeners.add(this)
        return super.onApplicationCreate(application)
    }

    /**
     * The contact database is keyed by the user id, so the contact context starts once a user is
     * logged in: at start for a kept login, otherwise on login.
     */
    override fun onApplicationCreated(application: Application) {
        if (BusinessContext.user?.isLogin == true) {
            SealContactContext.init(application)
        }
        super.onApplicationCreated(application)
    }

    override fun onLogin(context: Context, user: UserInfo): Boolean {
        SealContactContext.init(application ?: context.applicationContext as Application)
        return true
    }

    override fun onLogout(context: Context, user: UserInfo): Boolean {
        return true
    }
}

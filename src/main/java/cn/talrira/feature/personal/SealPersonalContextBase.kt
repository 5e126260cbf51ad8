/*
 * Provides the shared half of the personal feature's context and also answers user login and
 * logout callbacks. Navigation goes through the router, and web pages open through the business
 * web view when one is set. A config flag is read straight from the app config. Message-center
 * entries are stored in Realm: the database is initialised first, then each entry is written in
 * its own transaction.
 */
package cn.talrira.feature.personal

import com.talrira.feature.personal.messagecenter.db.getInstance
import android.content.Context

import com.talrira.business.BusinessContext
import com.talrira.business.router.start
import com.talrira.business.user.IUserBehaviorListener
import com.talrira.business.user.UserInfo
import com.talrira.common.preference.AppPreferenceHelper
import com.talrira.feature.personal.IPersonalContext
import com.talrira.feature.personal.messagecenter.MessageCenterEntity
import com.talrira.feature.personal.messagecenter.MessageCenterUpdateParam
import com.talrira.feature.personal.messagecenter.db.PersonalRealm

import io.realm.Realm

abstract class SealPersonalContextBase : IPersonalContext, IUserBehaviorListener {

    override fun gotoWorkCircle(context: Context?) {
        // The route starts only when a context is given; a null context does nothing.
        context?.run {
            start("work_circle")
        }
    }

    override fun onLogout(context: Context, user: UserInfo): Boolean {
        return true;
    }


    override fun onLogin(context: Context, user: UserInfo): Boolean {
        AppPreferenceHelper().apply {
            // The isNotKickOut preference entry is removed on every login before success is
            // reported.
            remove("isNotKickOut")
        }
        return true;
    }

    override fun openScanUrl(context: Context, url: String, title: String?) {
        // Scan URLs pass through the API's getApiUrl first, unlike help and plain web URLs, which
        // open as given; if no API is set, a null URL is passed on.
        BusinessContext.webView?.openWebView(context, BusinessContext.api?.getApiUrl(url), title)
    }

    override fun openHelpUrl(context: Context, url: String, title: String?) {
        BusinessContext.webView?.openWebView(context, url, title)
    }

    override fun openWebview(context: Context, url: String, title: String?) {
        BusinessContext.webView?.openWebView(context, url, title)
    }

    override fun useWriteSignature() = BusinessContext.appConfigInfo.useWriteSignature

    override fun saveMessageCenterData(messageCenterParams: java.util.ArrayList<MessageCenterEntity>?) {
        // Initialisation runs on every call, even when the list turns out to be null or empty.
        PersonalRealm.getInstance().init(application)
        if (messageCenterParams != null && messageCenterParams.size > 0) {
            for (e in messageCenterParams) {
                // Each entry gets its own transaction, and getRealm() is asserted non-null here.
                PersonalRealm.getInstance()
                    .getRealm()!!.executeTransaction { realm: Realm ->
                        realm.insertOrUpdate(e.convert2MessageCenterParam())
                        // A new timestamp record is written with every entry, so the last one
                        // written carries the time of the final entry in the list.
                        val timeStamp =
                            MessageCenterUpdateParam().apply { timestamp = System.currentTimeMillis() }
                        realm.insertOrUpdate(timeStamp)
                    }
            }
        }
    }
}

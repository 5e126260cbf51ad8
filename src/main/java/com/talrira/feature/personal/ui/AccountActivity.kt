/*
 * Account screen launched by mode. The companion's starter puts the chosen Mode's ordinal in the
 * "mode" extra, then opens the screen as a fragment on the default navigation host in landscape,
 * or as an activity otherwise.
 */
package com.talrira.feature.personal.ui

import android.content.Context
import android.content.Intent
import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

class AccountActivity : AccountBaseActivity(){

    /**
     * Modes are sent as their ordinal, so reordering these constants changes which mode a given
     * int stands for.
     */
    enum class Mode {
        ALL,
        ACCOUNT,
        SECURITY
    }

    companion object{

        @JvmOverloads
        fun startAccountActivity(context: Context,mode:Mode = Mode.ALL) {
            val intent = Intent(context, AccountActivity::class.java)
            intent.putExtra("mode", mode.ordinal)
            if(checkLandscape(context)){
                val tag = AccountActivity::class.java.name
                val fragment = ActivityFragment.newInstance(AccountActivity::class, tag, intent)
                NavigationHostManager.getNavigationHost("default")?.startFragment(fragment, "more")
            }else{
                context.startActivity(intent)
            }

        }
    }
}

/*
 * Puts the search fragment into this activity's layout and acts as the fragment's listener, so
 * onBack is what the fragment calls to leave.
 */
package cn.talrira.im.rong.subscribeservice

import android.os.Bundle
import cn.talrira.feature.rong.im.BaseVariantActivity
import cn.talrira.im.rong.subscribeservice.ui.search.SubscribeServiceSearchFragment
import com.talrira.talrira_rong.R

/**
 * Hosts the subscription-account search (route "subscribe_service_search"); the fragment's back
 * button closes it.
 */
class SubscribeServiceSearchActivity : BaseVariantActivity(),
    SubscribeServiceSearchFragment.OnFragmentInteractionListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before the transaction, which needs rc_coordinatorlayout from this
        // layout.
        setContentView(R.layout.rc_activity_subscribe_service_search)
        // On recreation the fragment manager restores the fragment itself, and adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.rc_coordinatorlayout, SubscribeServiceSearchFragment())
                .commitNow()
        }
    }

    override fun onBack() {
        finish()
    }
}

/*
 * Shows the detail screen of one subscribe service, identified by the "mCid" intent extra, hosting
 * a detail fragment and a right header button. On creation, and whenever a profile-refreshed event
 * is delivered on the main thread, a background coroutine loads the profile and then switches to
 * the UI thread to show the button only for a subscribed profile. The update path asks the
 * repository, while the event path reads only its cache. Pressing the button opens the fragment's
 * action menu. Callers start the screen through the companion: in landscape the activity is
 * wrapped in a navigation fragment, otherwise a plain intent launches it.
 */
package cn.talrira.im.rong.subscribeservice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.talrira.android.content.checkLandscape
import cn.talrira.feature.rong.im.BaseVariantActivity
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager
import cn.talrira.im.rong.subscribeservice.repository.SubscribeServiceProfileRefreshedEvent
import cn.talrira.im.rong.subscribeservice.repository.SubscribeServiceProfileRepository
import cn.talrira.im.rong.subscribeservice.ui.subscribeservicedetail.SubscribeServiceDetailFragment

import com.talrira.talrira_rong.R
import com.talrira.im.api.PublicSignInfoData

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubscribeServiceDetailActivity : BaseVariantActivity() {
    /**
     * Set once in onCreate before update runs; update and onEvent both read it.
     */
    private lateinit var id: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws when the activity is started without the "mCid" extra, which start always
        // supplies.
        id = intent.getStringExtra("mCid")!!
        setContentView(R.layout.rc_subscribe_service_detail_activity)
        val fragment = SubscribeServiceDetailFragment.newInstance(id)
        // Only the first creation adds the fragment; after recreation the fragment manager
        // restores its own instance and the one built above goes unused.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.container, fragment)
                    .commitNow()
        }
        setHeadTitle(getString(R.string.rc_subscribe_title))
        setBtnRightDrawable(R.drawable.common_dotdotdot_menu)
        setBtnRightOnClickListener {
            // The listener looks up the fragment attached to the container, which after
            // recreation is the restored one.
            (supportFragmentManager.findFragmentById(R.id.container) as? SubscribeServiceDetailFragment)?.showActionMenu()
        }

        update()
    }

    private fun update() {
        // GlobalScope keeps the repository call off the main thread; bindData posts the result
        // back to the UI thread.
        GlobalScope.launch {
            val repository = SubscribeServiceProfileRepository(this@SubscribeServiceDetailActivity)
            val data = repository.get(id)
            bindData(data)
        }
    }

    private fun bindData(data: PublicSignInfoData?) {
        runOnUiThread {
            // A null profile, or subscribe false or null, hides the button; only subscribe == true
            // shows it.
            btn_right?.visibility = if (data?.subscribe == true) View.VISIBLE else View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubscribeServiceProfileRefreshedEvent) {
        GlobalScope.launch {
            val fromCache = SubscribeServiceProfileRepository(this@SubscribeServiceDetailActivity).getFromCache(id)
            bindData(fromCache)
        }
    }

    companion object {
        fun start(context: Context, mCid: String) {
            // Landscape hands the screen to the navigation host, portrait launches the activity
            // directly.
            if (checkLandscape(context)) {
                val activityId = SubscribeServiceDetailActivity::class.java.name
                var fragment = ActivityFragment()
                fragment.setActivityClass(SubscribeServiceDetailActivity::class)
                fragment.setActivityId(activityId)
                fragment.setIntent(null)
                // The host builds the intent later; this callback adds the same flag and extra as
                // the portrait branch.
                fragment.setOnCreateIntent { createdIntent ->
                    if (context !is Activity) {
                        createdIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    createdIntent.putExtra("mCid", mCid)
                }
                // With no "default" navigation host registered, nothing is started.
                NavigationHostManager.getNavigationHost("default")?.startFragment(fragment)
            } else {
                val intent = Intent(context, SubscribeServiceDetailActivity::class.java)
                // A non-Activity context has no task to launch into, so Android requires
                // FLAG_ACTIVITY_NEW_TASK here.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra("mCid", mCid)
                context.startActivity(intent)
            }
        }
    }
}

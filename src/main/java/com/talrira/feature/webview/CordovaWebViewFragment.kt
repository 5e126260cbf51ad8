/*
 * Embeds a full web-view activity inside a tab fragment. The factory methods copy launch options
 * from an Intent or a JSON object into the arguments bundle and stamp each fragment with the next
 * windowId from a shared counter. onAttach creates a LocalActivityManager, onCreateView reads the
 * arguments back into fields, and onActivityCreated starts the chosen host activity through that
 * manager and adds its decor view to the container. Lifecycle callbacks forward pause, resume,
 * stop and destroy to the embedded activity, and EventBus badge events reach both the tab's count
 * listener and the app icon badge.
 */
package com.talrira.feature.webview

import android.app.Activity
import android.app.LocalActivityManager
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import cn.talrira.common.ui.CommonTopView

import com.talrira.badger.AppBadgerManager
import com.talrira.im.event.EventManager
import com.talrira.im.view.DragPointView
import com.talrira.tab.IOnCountChangeListener
import com.talrira.tab.ITabFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class CordovaWebViewFragment : Fragment(), ITabFragment {

    lateinit var localActivityManager: LocalActivityManager
    lateinit var mActivity: Activity
    lateinit var url: String
    lateinit var title: String

    lateinit var containerView: LinearLayout

    var isTopView = true
    var isFullScreen = true
    var isH5TextSizeSolid = false
    /**
     * Filled from arguments in onCreateView; onActivityCreated maps 0 to 4 to the numbered host
     * classes and any other value to CordovaWebViewActivity.
     */
    var windowId = 0

    /**
     * Registration happens at construction, before any lifecycle callback; onDestroy holds the
     * matching unregister.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Runs on the main thread, so the listener and launcher badge are updated from UI code; the
     * badge step is skipped while the fragment has no context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnTabBadgeChange) {
        countChangeListener?.onCountChange(event.count)
        context?.let {
            AppBadgerManager(it).showAppBadger(event.count)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // The embedded activity is told it is finishing only when the host activity is finishing;
        // a null host counts as not finishing.
        localActivityManager.dispatchDestroy(activity?.isFinishing ?: false)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The true argument marks every pause as finishing, so tracked activities are not asked to
        // save state here.
        localActivityManager.dispatchPause(true)
    }

    override fun onResume() {
        super.onResume()
        localActivityManager.dispatchResume()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Single mode keeps one embedded activity running at a time; every later callback
        // dereferences this manager, so it must exist before them.
        localActivityManager = LocalActivityManager(activity, true)
        mActivity = activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_webview, container, false)
        // Missing strings become empty, missing booleans read false and a missing windowId reads
        // 0, so a fragment built without a factory uses WebViewActivity0.
        arguments?.let {
            url = it.getString("url") ?: ""
            title = it.getString("title") ?: ""
            isTopView = it.getBoolean("isTopView")
            isFullScreen = it.getBoolean("isFullScreen")
            isH5TextSizeSolid = it.getBoolean("isH5TextSizeSolid")

            windowId = it.getInt("windowId")
        }
        containerView = view.findViewById(R.id.webview_container)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must precede startActivity so the manager is created or restored from savedInstanceState
        // first.
        localActivityManager.dispatchCreate(savedInstanceState)
        // Each tab gets its own host activity class so several web views can coexist
        val intent: Intent = when (windowId) {
            // Example: after init(), the third fragment built gets windowId 2 and runs
            // WebViewActivity2; a sixth gets 5 and falls to CordovaWebViewActivity.
            0-> Intent(context, WebViewActivity0::class.java)
            1 -> Intent(context, WebViewActivity1::class.java)
            2 -> Intent(context, WebViewActivity2::class.java)
            3 -> Intent(context, WebViewActivity3::class.java)
            4 -> Intent(context, WebViewActivity4::class.java)
            else -> Intent(context, CordovaWebViewActivity::class.java)
        }
        intent.putExtra("isActivityFragment", true)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        intent.putExtra("isTopView", isTopView)
        intent.putExtra("isFullScreen", isFullScreen)
        intent.putExtra("isH5TextSizeSolid", isH5TextSizeSolid)
        // Only the JSON factory stores isTitleBarVisible, defaulting it to false; Intent-built
        // fragments lack the key and get true.
        intent.putExtra("title_bar_visible", arguments?.getBoolean("isTitleBarVisible", true) ?: true)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Each fragment has its own manager, so the fixed id only needs to be unique within it;
        // the returned Window's decor view is what gets shown.
        val window = localActivityManager.startActivity("webviewx", intent)
        val decorView = window.decorView
        containerView.addView(decorView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
    }

    override fun onStop() {
        super.onStop()
        localActivityManager.dispatchStop()
    }

    override fun setDragPointView(view: DragPointView?) {
        // Delegates to the interface defaults, as do the three members below.
        super<ITabFragment>.setDragPointView(view)

    }

    override fun onClickActionBarRight(view: View?): Boolean {
        return super<ITabFragment>.onClickActionBarRight(view)
    }

    override fun getCommonTopView(): CommonTopView? {
        return super<ITabFragment>.getCommonTopView()
    }

    override val isConversationListTabFragment: Boolean
        get() = super<ITabFragment>.isConversationListTabFragment

    /**
     * Null until the tab host sets it; onEvent then skips the callback.
     */
    private var countChangeListener: IOnCountChangeListener? = null
    override fun setOnCountChangeListener(listener: IOnCountChangeListener) {
        countChangeListener = listener
    }

    companion object {

        /**
         * Shared by all instances: each factory call uses the current value as windowId and then
         * increments it, so init() restarts numbering at 0.
         */
        var windowNum = 0

        @JvmStatic
        fun init() {
            windowNum = 0
        }

        @JvmStatic
        fun getNewInstance(intent: Intent): Fragment {
            val url = intent.getStringExtra("url") ?: ""
            val title = intent.getStringExtra("title") ?: ""
            val isRed = intent.getBooleanExtra("isTopView", true)
            val isFullScreen = intent.getBooleanExtra("isFullScreen", true)
            val isSolid = intent.getBooleanExtra("isH5TextSizeSolid", false)
            val fragment = CordovaWebViewFragment()
            fragment.arguments = Bundle().also {
                it.putString("url", url)
                it.putString("title", title)
                it.putBoolean("isTopView", isRed)
                it.putBoolean("isFullScreen", isFullScreen)
                it.putBoolean("isH5TextSizeSolid", isSolid)
                it.putInt("windowId", windowNum)
            }
            windowNum++
            return fragment
        }

        @JvmStatic
        fun getNewInstance(jsonParams: JSONObject): Fragment {
            // optString yields an empty string for a missing key, matching the Intent factory's
            // fallback.
            val url = jsonParams.optString("url")
            val title = jsonParams.optString("title")
            val isRed = jsonParams.optBoolean("isTopView", true)
            val isFullScreen = jsonParams.optBoolean("isFullScreen", true)
            val isSolid = jsonParams.optBoolean("isH5TextSizeSolid", false)
            val fragment = CordovaWebViewFragment()
            fragment.arguments = Bundle().also {
                it.putString("url", url)
                it.putString("title", title)
                it.putBoolean("isTopView", isRed)
                it.putBoolean("isFullScreen", isFullScreen)
                it.putBoolean("isTitleBarVisible", jsonParams.optBoolean("isTitleBarVisible", false))
                it.putBoolean("isH5TextSizeSolid", isSolid)
                it.putInt("windowId", windowNum)
            }
            windowNum++
            return fragment
        }
    }
}

/*
 * Shows one appstore app's details and lets the user install, upgrade, uninstall or open it.
 * onCreate first fills the screen from the AppstoreApplicationInfo passed in the launching intent.
 * It then asks AppstoreServerApi for fresh details and overwrites the text and buttons with
 * whatever comes back. The download button's label and colour follow the app type, the update flag
 * and isInstalled, and its clicks drive the view model's installStatus, whose observer swaps the
 * button with the round progress bar. EventBus progress and installed events for the same app id
 * move that bar and finish the install. The companion startActivity writes the intent extras that
 * onCreate reads, and opens the screen either as an activity or, in landscape, as a fragment in a
 * navigation host.
 */
package com.talrira.feature.appstore.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import cn.talrira.android.content.checkLandscape
import cn.talrira.business.appstore.showAppIcon
import cn.talrira.feature.appstore.AppstoreAppDetailViewModel
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager
import cn.talrira.util.BuildConfigUtil
import com.talrira.feature.appstore.AppType
import com.talrira.feature.appstore.AppstoreUtils
import com.talrira.feature.appstore.IAppInstall
import com.talrira.feature.appstore.IAppstoreRequest
import com.talrira.feature.appstore.R
import com.talrira.feature.appstore.bean.AppstoreApplicationInfo
import com.talrira.feature.appstore.event.AppDownloadProgressEvents
import com.talrira.feature.appstore.events.AppInstalledEvent
import com.talrira.feature.appstore.serverApi.AppstoreServerApi
import com.talrira.feature.appstore.ui.RoundProgressbarWithNumber
import com.talrira.im.base.BaseActivity
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import kotlin.jvm.JvmOverloads

class AppstoreAppDetail : BaseActivity() {
    /**
     * Read from the "id" extra. When it is null or empty, onCreate returns before it binds any
     * listener, observer or request.
     */
    var appId: String? = null
    /**
     * Set from the "appdetail" extra in onCreate, but only after the id check passes. The click
     * listeners, event handlers and server callback all read and update this one object, so it
     * carries the install state and type between them.
     */
    lateinit var appdetail: AppstoreApplicationInfo
    private var installed = false
    /**
     * Read from the "update" extra. While it is true, native and H5OFL apps show the upgrade
     * button and a click reinstalls instead of uninstalling. onAppInstallSuccess clears it, so the
     * next click after an install uninstalls.
     */
    internal var update = false
    /**
     * installStatus holds an Int. The observer in onCreate treats 1 as installing, 2 as installed
     * and 3 as failed, and ignores any other value.
     */
    internal val viewModel: AppstoreAppDetailViewModel by viewModels()

    /**
     * When the build-config flag is set, the launcher home screen is started before the activity
     * closes, so the user lands on the launcher.
     */
    override fun finish() {
        if (isFromWidgetAndResume) {
            back2Home()
        }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appstore_app_detail)
        installed = intent.getBooleanExtra("installed", false)
        update = intent.getBooleanExtra("update", false)
        // Both the round progress bar and the download button start hidden. The type switch below
        // makes the button visible for native and H5OFL apps only.
        findViewById<RoundProgressbarWithNumber>(R.id.appstore_app_loading).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.appstore_app_download).visibility = View.INVISIBLE
        setHeadTitle(getString(R.string.appstore_app_detail))
        mBtnLeft?.text = getString(R.string.appstore_button_back)
        appId = intent.getStringExtra("id")
        // With a null or empty id the screen keeps only its title and back button. No detail is
        // shown and no request is made.
        if (TextUtils.isEmpty(appId)) {
            return
        }
        // A null extra makes this non-null cast throw.
        appdetail = intent.getSerializableExtra("appdetail") as AppstoreApplicationInfo
        viewModel.installStatus.observe(this) { installStatus ->
            when (installStatus) {
                // Installing: the round progress bar takes the download button's place until
                // status 2 or 3 arrives, or until progress events update it.
                1 -> {
                    findViewById<TextView>(R.id.appstore_app_download).visibility = View.INVISIBLE
                    findViewById<RoundProgressbarWithNumber>(R.id.appstore_app_loading).visibility = View.VISIBLE
                }
                2 -> {
                    // Handled the same way as an AppInstalledEvent for this app.
                    onAppInstallSuccess(appdetail.type == AppType.H5OFFLINE)
                }
                // Failure restores the download button with its label unchanged and shows a toast.
                3 -> {
                    findViewById<RoundProgressbarWithNumber>(R.id.appstore_app_loading).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.appstore_app_download).visibility = View.VISIBLE
                    Toast.makeText(mContext, getString(R.string.appstore_install_failure_message), Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Only H5OFL and native apps react to a click, since H5OL has nothing to install. An
        // installed app that is not flagged for update is uninstalled. Otherwise the click posts
        // 1, calls installAppAsync, and then posts 3 if the call throws or 2 if it does not.
        // postValue hands values to the main thread later, and LiveData keeps only the newest
        // pending value. So if installAppAsync returns without suspending, the observer may see
        // only 2.
        findViewById<TextView>(R.id.appstore_app_download).setOnClickListener { v: View ->
            lifecycleScope.launch(Dispatchers.Main) {
                if (appdetail.type == "H5OFL" || appdetail.type == "native") {
                    if (appdetail.isInstalled && !update) {
                        doUninstall(v.context, appdetail)
                    } else {
                        try {
                            viewModel.installStatus.postValue(1)
                            AppstoreUtils.installAppAsync(v.context, appdetail)
                        } catch (e: Exception) {
                            viewModel.installStatus.postValue(3)
                            return@launch
                        }
                        try {
                            viewModel.installStatus.postValue(2)
                        } catch (e: Exception) {
                            viewModel.installStatus.postValue(3)
                        }
                    }
                }
            }
        }
        // Native and H5OL apps open at once. H5OFL apps open only once installed. Any other type
        // does nothing.
        findViewById<TextView>(R.id.appstore_app_open).setOnClickListener { v: View ->
            when (appdetail.type) {
                "native" -> AppstoreUtils.openApp(v.context, appdetail)
                "H5OL" -> AppstoreUtils.openApp(v.context, appdetail)
                "H5OFL" -> if (appdetail.isInstalled) {
                    AppstoreUtils.openApp(v.context, appdetail)
                }
            }
        }
        val parameter = JSONObject()
        try {
            parameter.put("id", appId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Filled from the intent copy so the screen shows content before the server reply arrives.
        findViewById<TextView>(R.id.appstore_app_detail_name).text = appdetail.name
        findViewById<TextView>(R.id.appstore_app_detail_introduction).text = appdetail.memo
        findViewById<ImageView>(R.id.appstore_app_detail_img).showAppIcon(this, appdetail.icon)
        findViewById<TextView>(R.id.appstore_app_detail_type).text = appdetail.typeName
        findViewById<TextView>(R.id.appstore_app_detail_category).text = appdetail.categoryName
        // The version line joins the localized label, a colon and the version. For example,
        // version "2.0.1" shows the label followed by ":2.0.1".
        findViewById<TextView>(R.id.appstore_app_version).text = getString(R.string.appstore_version) + ":" + appdetail.version
        findViewById<TextView>(R.id.appstore_app_detail_version).text = appdetail.version
        findViewById<TextView>(R.id.appstore_app_detail_bundleSize).text = appdetail.bundleSize
        findViewById<TextView>(R.id.appstore_app_detail_updateTime).text = appdetail.updateTime
        appdetail.isInstalled = appdetail.isInstalled
        appdetail.type = appdetail.type
        // For native and H5OFL, update takes priority over isInstalled. Update shows the upgrade
        // label and hides open. Installed shows the uninstall label and reveals open. Not
        // installed shows the install label and hides open. H5OL only reveals open, and its
        // download button stays hidden from the earlier setup.
        when (appdetail.type) {
            "native" -> if (update) {
                findViewById<TextView>(R.id.appstore_app_open).visibility = View.GONE
                findViewById<TextView>(R.id.appstore_app_download).visibility = View.VISIBLE
                findViewById<TextView>(R.id.appstore_app_download).text = getString(R.string.appstore_button_upgrade)
                findViewById<TextView>(R.id.appstore_app_download).setTextColor(resources.getColor(R.color.appstore_item_text_color_update))
            } else {
                if (appdetail.isInstalled) {
                    findViewById<TextView>(R.id.appstore_app_download).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.appstore_app_download).text = getString(R.string.appstore_button_uninstall)
                    findViewById<TextView>(R.id.appstore_app_download).setTextColor(resources.getColor(R.color.appstore_item_text_color_uninstall))
                    findViewById<TextView>(R.id.appstore_app_open).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.appstore_app_download).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.appstore_app_download).text = getString(R.string.appstore_button_install)
                    findViewById<TextView>(R.id.appstore_app_download).setTextColor(resources.getColor(R.color.appstore_item_text_color_install))
                    findViewById<TextView>(R.id.appstore_app_open).visibility = View.GONE
                }
            }
            "H5OL" -> findViewById<TextView>(R.id.appstore_app_open).visibility = View.VISIBLE
            "H5OFL" -> if (update) {
                findViewById<TextView>(R.id.appstore_app_open).visibility = View.GONE
                findViewById<TextView>(R.id.appstore_app_download).visibility = View.VISIBLE
                findViewById<TextView>(R.id.appstore_app_download).text = getString(R.string.appstore_button_upgrade)
                findViewById<TextView>(R.id.appstore_app_download).setTextColor(resources.getColor(R.color.appstore_item_text_color_update))
            } else {
                if (appdetail.isInstalled) {
                    findViewById<TextView>(R.id.appstore_app_download).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.appstore_app_download).text = getString(R.string.appstore_button_uninstall)
                    findViewById<TextView>(R.id.appstore_app_download).setTextColor(resources.getColor(R.color.appstore_item_text_color_uninstall))
                    findViewById<TextView>(R.id.appstore_app_open).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.appstore_app_download).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.appstore_app_download).text = getString(R.string.appstore_button_install)
                    findViewById<TextView>(R.id.appstore_app_download).setTextColor(resources.getColor(R.color.appstore_item_text_color_install))
                    findViewById<TextView>(R.id.appstore_app_open).visibility = View.GONE
                }
            }
        }
        appdetail.schema = appdetail.schema
        appdetail.address = appdetail.address
        // appId cannot be null here, because the empty check above returned on null.
        AppstoreServerApi.getAppDetails(appId!!, object : IAppstoreRequest {
            override fun onSuccess(res: JSONObject?) {
                // Logged at ASSERT level, which Log.println writes regardless of the usual level
                // filtering.
                Log.println(Log.ASSERT, "appstore_details", res.toString())
                // The reply must hold appDetail as a Gson JsonObject. Name, memo and icon are read
                // without a presence check, while each later field replaces the intent value only
                // when the key exists.
                val appDetail = res?.get("appDetail") as JsonObject
                findViewById<TextView>(R.id.appstore_app_detail_name).text = appDetail["name"].asString
                findViewById<TextView>(R.id.appstore_app_detail_introduction).text = appDetail["memo"].asString
                val iconPath = appDetail["icon"].asString
                findViewById<ImageView>(R.id.appstore_app_detail_img).showAppIcon(this@AppstoreAppDetail, iconPath)
                if (appDetail.has("typeName")) {
                    findViewById<TextView>(R.id.appstore_app_detail_type).text = appDetail["typeName"].asString
                }
                if (appDetail.has("categoryName")) {
                    findViewById<TextView>(R.id.appstore_app_detail_category).text = appDetail["categoryName"].asString
                }
                if (appDetail.has("version")) {
                    findViewById<TextView>(R.id.appstore_app_version).text = getString(R.string.appstore_version) + ":" + appDetail["version"].asString
                    findViewById<TextView>(R.id.appstore_app_detail_version).text = appDetail["version"].asString
                }
                if (appDetail.has("bundleSize")) {
                    findViewById<TextView>(R.id.appstore_app_detail_bundleSize).text = appDetail["bundleSize"].asString
                }
                if (appDetail.has("updateTime")) {
                    findViewById<TextView>(R.id.appstore_app_detail_updateTime).text = appDetail["updateTime"].asString
                }
                // The server type is stored on appdetail, so later open and download clicks branch
                // on it. These branches repeat the onCreate rules only when update is false. With
                // update true, the upgrade layout set in onCreate stays in place.
                if (appDetail.has("type")) {
                    appdetail.type = appDetail["type"].asString
                    if (appDetail["type"].asString == "H5OL") {
                        findViewById<TextView>(R.id.appstore_app_open).visibility = View.VISIBLE
                    }
                    if (appDetail["type"].asString == "native" && !update) {
                        if (appdetail.isInstalled) {
                            findViewById<TextView>(R.id.appstore_app_download).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.appstore_app_download).text = getString(R.string.appstore_button_uninstall)
                            findViewById<TextView>(R.id.appstore_app_download).setTextColor(resources.getColor(R.color.appstore_item_text_color_uninstall))
                            findViewById<TextView>(R.id.appstore_app_open).visibility = View.VISIBLE
                        } else {
                            findViewById<TextView>(R.id.appstore_app_download).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.appstore_app_download).text = getString(R.string.appstore_button_install)
                            findViewById<TextView>(R.id.appstore_app_download).setTextColor(resources.getColor(R.color.appstore_item_text_color_install))
                            findViewById<TextView>(R.id.appstore_app_open).visibility = View.GONE
                        }
                    }
                    // The install layout is applied first, and then switched to uninstall plus
                    // open when the app is installed. For an H5OFL app, this ends in the same
                    // state as the nested branch used for native.
                    if (appDetail["type"].asString == "H5OFL" && !update) {
                        findViewById<TextView>(R.id.appstore_app_download).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.appstore_app_download).text = getString(R.string.appstore_button_install)
                        findViewById<TextView>(R.id.appstore_app_download).setTextColor(resources.getColor(R.color.appstore_item_text_color_install))
                        findViewById<TextView>(R.id.appstore_app_open).visibility = View.GONE
                        if (appdetail.isInstalled) {
                            findViewById<TextView>(R.id.appstore_app_download).text = getString(R.string.appstore_button_uninstall)
                            findViewById<TextView>(R.id.appstore_app_download).setTextColor(resources.getColor(R.color.appstore_item_text_color_uninstall))
                            findViewById<TextView>(R.id.appstore_app_open).visibility = View.VISIBLE
                        }
                    }
                }
                // schema and address are kept on appdetail, which is the object later passed to
                // openApp, installAppAsync and uninstallApp.
                if (appDetail.has("schema")) {
                    appdetail.schema = appDetail["schema"].asString
                }
                if (appDetail.has("address")) {
                    appdetail.address = appDetail["address"].asString
                }
            }

            // On failure the values taken from the intent stay on screen.
            override fun onFail(errtips: String?) {}
        })
    }

    /**
     * Uninstall uses the default spinner, not the round progress bar. Success resets the screen to
     * the install state. Failure brings back the download button with its uninstall label still in
     * place.
     */
    fun doUninstall(context: Context, app: AppstoreApplicationInfo) {
        findViewById<ProgressBar>(R.id.appstore_app_loading_default).visibility = View.VISIBLE
        findViewById<TextView>(R.id.appstore_app_download).visibility = View.INVISIBLE
        AppstoreUtils.uninstallApp(context, app, object : IAppInstall {
            override fun onSuccess(app: AppstoreApplicationInfo) {
                findViewById<ProgressBar>(R.id.appstore_app_loading_default).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.appstore_app_download).visibility = View.VISIBLE
                findViewById<TextView>(R.id.appstore_app_download).text = getString(R.string.appstore_button_install)
                findViewById<TextView>(R.id.appstore_app_download).setTextColor(resources.getColor(R.color.appstore_item_text_color_install))
                findViewById<TextView>(R.id.appstore_app_open).visibility = View.GONE
                // The activity's own copy is marked uninstalled because the download click checks
                // appdetail.isInstalled. After this, the next click installs instead of
                // uninstalling.
                this@AppstoreAppDetail.appdetail.markUninstalled()
                Toast.makeText(mContext, getString(R.string.appstore_uninstall_success_message), Toast.LENGTH_SHORT).show()
            }

            override fun onFail(app: AppstoreApplicationInfo, err_tips: String) {
                findViewById<ProgressBar>(R.id.appstore_app_loading_default).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.appstore_app_download).visibility = View.VISIBLE
                Toast.makeText(mContext, getString(R.string.appstore_uninstall_failure_message), Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Both paths switch the download button to uninstall and mark appdetail installed. Only H5
     * apps also reveal open and show the success toast; native apps just log.
     */
    private fun onAppInstallSuccess(isH5: Boolean) {
        findViewById<RoundProgressbarWithNumber>(R.id.appstore_app_loading).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.appstore_app_download).visibility = View.VISIBLE
        findViewById<TextView>(R.id.appstore_app_download).text = getString(R.string.appstore_button_uninstall)
        findViewById<TextView>(R.id.appstore_app_download).setTextColor(resources.getColor(R.color.appstore_item_text_color_uninstall))
        if (isH5) {
            findViewById<TextView>(R.id.appstore_app_open).visibility = View.VISIBLE
            Toast.makeText(mContext, getString(R.string.appstore_install_success_message), Toast.LENGTH_SHORT).show()
        } else {
            Log.println(Log.ASSERT, "appstore", "native app start install")
        }
        appdetail.markInstalled()
        // Cleared so the button's uninstall label and the click behaviour agree: the next click
        // uninstalls.
        update = false
    }

    /**
     * Events for other app ids are ignored. A matching event swaps the download button for the
     * round progress bar and shows the event's value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AppDownloadProgressEvents) {
        val itemId = event.itemId
        if (itemId == appdetail.id) {
            findViewById<TextView>(R.id.appstore_app_download).visibility = View.INVISIBLE
            findViewById<RoundProgressbarWithNumber>(R.id.appstore_app_loading).visibility = View.VISIBLE
            updateProgress(event.pregress)
        }
    }

    /**
     * Finishes the install on screen for this app id only, using the same path as installStatus 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AppInstalledEvent) {
        val id = event.id
        if (id == appdetail.id) {
            onAppInstallSuccess(appdetail.type == AppType.H5OFFLINE)
        }
    }

    /**
     * The two-argument setProgress, which animates the change, is only called from Android N (API
     * 24) on. Older versions assign progress directly.
     */
    private fun updateProgress(progress: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val progressbar = findViewById<RoundProgressbarWithNumber>(R.id.appstore_app_loading)
            progressbar?.setProgress(progress, true)
        } else {
            val progressbar = findViewById<RoundProgressbarWithNumber>(R.id.appstore_app_loading)
            progressbar?.progress = progress
        }
    }

    /**
     * Read on every call from the "appWidgetBack2Source" build-config value, which defaults to
     * false.
     */
    private val isFromWidgetAndResume: Boolean
        get() = BuildConfigUtil.getBoolean("appWidgetBack2Source", false)

    /**
     * An ACTION_MAIN intent with CATEGORY_HOME opens the device's home screen.
     */
    private fun back2Home() {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addCategory(Intent.CATEGORY_HOME)
        startActivity(intent)
    }

    companion object {
        /**
         * Java callers get overloads without the trailing installed and isUpdate arguments, which
         * default to false.
         */
        @JvmOverloads
        fun startActivity(context: Context?, id: String?, appDetail: AppstoreApplicationInfo?, installed: Boolean = false, isUpdate: Boolean = false) {
            val intent = Intent(context, AppstoreAppDetail::class.java)
            intent.putExtra("id", id)
            intent.putExtra("appdetail", appDetail)
            intent.putExtra("installed", installed)
            intent.putExtra("update", isUpdate)
            if (context != null) {
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if (context.checkLandscape()) {
                    val activityId = AppstoreAppDetail::class.java.name
                    val fragment = ActivityFragment().apply {
                        setActivityClass(AppstoreAppDetail::class)
                        setActivityId(activityId)
                        setIntent(intent)
                    }
                    val host = NavigationHostManager.getNavigationHost("default")
                    host?.startFragment(fragment, "more")
                } else {
                    context.startActivity(intent)
                }
            }
        }
    }
}

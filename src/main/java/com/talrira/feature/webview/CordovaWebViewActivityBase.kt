/*
 * Hosts a Cordova web page under a title bar and offers a bottom popup menu of page actions.
 * onCreate inflates and binds the layout, so binding and setTitle work only after it runs. Callers
 * can set up the title bar's right button, icon and text with one shared click handler. showMenu
 * looks up whether myurl is a favorite, builds a list of BottomItems filtered by app config, and
 * passes it to doShowActionMenu. That method keeps the DownUpPopupWindow in popupWindow so each
 * item's action, and onDestroy, can dismiss it; myurl and mytitle feed the copy and favorite
 * actions.
 */
package com.talrira.feature.webview

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.ClipboardManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import cn.talrira.business.ui.title.showIcon
import cn.talrira.feature.webview.BottomItem
import cn.talrira.feature.webview.CordovaWebViewViewModel
import cn.talrira.jsapi.plugin.common.IWebViewTitleBarDelegate
import cn.talrira.util.BuildConfigUtil
import com.talrira.business.BusinessContext
import com.talrira.cordova.CordovaContext
import com.talrira.feature.webview.databinding.CdvWebviewBinding
import com.talrira.im.view.DownUpPopupWindow
import kotlinx.coroutines.launch
import org.apache.cordova.CordovaActivity
import org.apache.cordova.engine.MySystemWebViewEngine
import org.apache.cordova.engine.SystemWebView

/**
 * Subclasses supply the loading dialog and may override the share, menu, back and page-finished
 * hooks, which do nothing here.
 */
abstract class CordovaWebViewActivityBase : CordovaActivity() ,IWebViewTitleBarDelegate{
    lateinit var binding: CdvWebviewBinding
    lateinit var webview: SystemWebView
    val viewModel by viewModels<CordovaWebViewViewModel>()
    var popupWindow: DownUpPopupWindow? = null
    var mytitle: String? = ""
    var isTopView = false
    /**
     * Null means the current URL has no favorite record. showMenu refreshes this value each time
     * it opens, and the remove item that calls onClickDeleteCollect is added only when the value
     * is non-null.
     */
    var collectid: String? = null
    var myurl: String? = ""
    fun getWebViewTitleBarRightIcon(): ImageView? {
        return findViewById(R.id.webview_menu_icon)
    }

    fun getWebViewTitleBarRightText(): TextView? {
        return findViewById(R.id.webview_menu_text2)
    }

    fun getWebViewTitleBarRight(): View? {
        return findViewById(R.id.webview_menu)
    }

    override fun setRightButton(
        activity: Activity,
        title: String,
        icon: String,
        onClickAction: ((View) -> Unit)?
    ) {
        // The container, icon and text all get the same handler. The container stays visible even
        // when title and icon are both empty. For example, title "Save" with icon "" shows the
        // text and hides the icon.
        getWebViewTitleBarRight()?.let{
            it.visibility = View.VISIBLE
            it.invalidate()
            it.setOnClickListener{
                onClickAction?.invoke(it)
            }
        }
        getWebViewTitleBarRightIcon()?.let {
            it.visibility = View.VISIBLE
            it.invalidate()
            it.setOnClickListener{
                onClickAction?.invoke(it)
            }
            // The icon is loaded first and hidden afterwards if the icon string is empty, so an
            // empty icon leaves the view GONE.
            it.showIcon(activity,icon)
            if (icon.isEmpty()) {
                it.visibility = View.GONE
            }
        }
        getWebViewTitleBarRightText()?.let{
            it.visibility = View.VISIBLE
            it.invalidate()
            it.setOnClickListener{
                onClickAction?.invoke(it)
            }
            it.text = title
            if (title.isEmpty()) {
                it.visibility = View.GONE
            }
        }
    }

    open fun setTitle(titleText: String){
        // This stored title becomes the favorite's title in onClickCreateCollect.
        mytitle = titleText
        binding.webviewWebviewHeader.webviewTitle.text = titleText
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cdv_webview)
        // The lookup by R.id.root_container only succeeds because setContentView has already
        // inflated cdv_webview.
        binding = CdvWebviewBinding.bind(findViewById<View>(R.id.root_container))
    }

    override fun onDestroy() {
        // This dismisses the popup before the activity is torn down, so it does not outlive the
        // activity's window.
        popupWindow?.dismiss()
        popupWindow = null
        super.onDestroy()
    }

    open fun onClickMenu(){
    }

    open fun onClickBack(){
    }

    open fun showMenu() {
        //弹出菜单
        collectid = viewModel.getCollectIdByUrl(myurl?:"")
        val actions = mutableListOf<BottomItem>()
        // A null config is treated as empty, and empty shows every item. Otherwise a substring
        // match picks items. For example, "copy,favorite" shows copy and the favorite toggle, plus
        // refresh when the webviewShowRefresh build flag is true.
        val usefulMenus = BusinessContext.getAppConfigInfo().webview_option_menu ?: ""
        if (usefulMenus.isEmpty() || usefulMenus.contains("refresh") || BuildConfigUtil.getBoolean("webviewShowRefresh")) {
            actions.add(BottomItem(
                getString(R.string.webview_share_action_refresh),
                R.drawable.webview_bottom_copy
            ) {
                doRefresh()
                popupWindow?.dismiss()
            })
        }

        if (usefulMenus.isEmpty() || usefulMenus.contains("copy")) {
            actions.add(BottomItem(
                getString(R.string.webview_share_action_copy_link),
                R.drawable.webview_bottom_copy
            ) {
                onClickCopy()
                popupWindow?.dismiss()
            })
        }
        if (usefulMenus.isEmpty() || usefulMenus.contains("favorite")) {
            // Only one of add or remove favorite is offered, chosen by the lookup made at the top
            // of this method.
            if (collectid == null) {
                actions.add(BottomItem(
                    getString(R.string.webview_share_action_collect),
                    R.drawable.webview_bottom_star
                ) {
                    onClickCreateCollect()
                    popupWindow?.dismiss()
                })
            } else {
                //取消收藏
                actions.add(BottomItem(
                    getString(R.string.webview_share_action_remove_collect),
                    R.drawable.webview_bottom_star_checked
                ) {
                    onClickDeleteCollect()
                    popupWindow?.dismiss()
                })

            }
        }

        if (usefulMenus.isEmpty() || usefulMenus.contains("send")) {
            // The send item also requires CordovaContext.instance.useRong() to return true, even
            // when the config lists "send".
            if (CordovaContext.instance.useRong()) {
                actions.add(BottomItem(
                    getString(R.string.webview_share_action_send_to_friend),
                    R.drawable.webview_bottom_forward
                ) {
                    sendShareMessage()
                    popupWindow?.dismiss()
                })
            }
        }

        // At most four items are built here (refresh, copy, one favorite item, send), which
        // matches the four slots doShowActionMenu fills.
        doShowActionMenu(actions)
    }

    open fun sendShareMessage() {
    }

    fun onClickDeleteCollect() {
        // The coroutine runs in lifecycleScope, so it is cancelled with the activity. Failures are
        // only logged, and nothing is shown to the user.
        lifecycleScope.launch {
            try {
                viewModel.deleteCollect(this@CordovaWebViewActivityBase, collectid!!)
            } catch (e: Exception) {
                Log.e(TAG, "deleteCollect error:" + e.message, e)
            }
        }
    }

    fun onClickCreateCollect() {
        lifecycleScope.launch {
            try {
                viewModel.createCollect(
                    this@CordovaWebViewActivityBase,
                    myurl ?: "",
                    mytitle ?: ""
                )
            } catch (e: Exception) {
                Log.e(TAG, "createCollect error:" + e.message, e)
            }
        }
    }

    fun onClickCopy() {
        // This uses the android.text ClipboardManager, and assigning text replaces whatever the
        // clipboard held.
        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.text = myurl
        viewModel.toast(getString(R.string.webview_share_copy_link_success))
    }

    private fun doRefresh() {
        // If appView or its engine is null, nothing happens. Any engine that is not a
        // MySystemWebViewEngine makes the cast throw.
        runOnUiThread {
            (appView?.engine as MySystemWebViewEngine?)?.reload()
        }
    }

    open fun onWebViewPageFinished(view: WebView?, url: String?) {

    }

    open fun doShowActionMenu(actions: List<BottomItem>) {
        val contentView =
            LayoutInflater.from(this).inflate(R.layout.down_up_popupwindow, null)
        // Each call builds a new window and overwrites popupWindow, which the item actions and
        // onDestroy use to dismiss it.
        popupWindow = DownUpPopupWindow(
            this,
            contentView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            false
        )
        popupWindow!!.animationStyle = R.style.AnimBottom
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.isFocusable = true
        // Only indices 0 to 3 map to slots, so a fifth action would be silently dropped. An item
        // with a null action gets a null listener.
        actions.forEachIndexed { index, action ->
            when (index) {
                0 -> {
                    popupWindow!!.setAction1(
                        action.title,
                        action.action?.let { View.OnClickListener { v -> it.invoke(v) } })
                }
                1 -> {
                    popupWindow!!.setAction2(
                        action.title,
                        action.action?.let { View.OnClickListener { v -> it.invoke(v) } })
                }
                2 -> {
                    popupWindow!!.setAction3(
                        action.title,
                        action.action?.let { View.OnClickListener { v -> it.invoke(v) } })
                }
                3 -> {
                    popupWindow!!.setAction4(
                        action.title,
                        action.action?.let { View.OnClickListener { v -> it.invoke(v) } })
                }
            }
        }
        // The cancel row always dismisses the current popup, whatever actions were set.
        popupWindow!!.setNothing(getString(R.string.webview_button_cancel)) { v -> popupWindow!!.dismiss() }
        popupWindow!!.show()
    }

    /**
     * This must be implemented by subclasses. canNotCancel asks for a dialog the user cannot
     * cancel.
     */
    abstract fun doLoadingDialogShow(canNotCancel: Boolean)
    abstract fun doLoadingDialogDismiss()

}

/*
 * Supplies the shared parts of a subscribe-service detail screen: a fragment-scoped view model, an
 * optional action sheet and a bottom popup that confirms unsubscribing. Subclasses provide the
 * unsubscribe, share and top actions, and the popup calls doUnsubscribe only when its confirm
 * button is tapped, then closes itself.
 */
package cn.talrira.im.rong.subscribeservice.ui.subscribeservicedetail

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import com.talrira.feature.actionsheet.ActionSheetDialog
import com.talrira.talrira_rong.R
import com.talrira.im.view.DownUpPopupWindow

/**
 * SubscribeServiceDetailFragmentBase
 */
abstract class SubscribeServiceDetailFragmentBase : Fragment() {
    val viewModel: SubscribeServiceDetailViewModel by viewModels()

    /**
     * Assigned only by showUnsubscribeMenu, which builds a new popup on each call; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var popupWindow: DownUpPopupWindow

    var menuView: ActionSheetDialog? = null

    open fun showActionMenu() {
        // Does nothing until a subclass assigns menuView.
        menuView?.show()
    }

    open fun showUnsubscribeMenu() {
        val mMenuView = LayoutInflater.from(context).inflate(R.layout.down_up_popupwindow, null)
        popupWindow = DownUpPopupWindow(activity, mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false, true)
        popupWindow.setAnimationStyle(R.style.AnimBottom)
        popupWindow.setOutsideTouchable(true)

        var str = getString(R.string.rc_public_service_unsubscribe_tip)
        // The service name fills the tip's format argument; before data holds a value, an empty
        // name is used.
        str = String.format(str, viewModel.data.value?.name ?: "")
        popupWindow.addTips(str)
        var button =
            popupWindow.addButton(getString(R.string.rc_public_service_button_unsubscribe), {
            doUnsubscribe()
            popupWindow.dismiss()
        }, false, com.talrira.im.common.R.layout.down_up_popupwindow_button, true)
        button.setTextColor( button.resources.getColor(R.color.rc_subscribe_service_action_alert))

        popupWindow.addAction(getString(R.string.rc_public_service_unsubscribe_cancel), {
            popupWindow.dismiss()
        }, true)

        popupWindow.show()
    }

    abstract fun doUnsubscribe()

    abstract fun doShare()

    abstract fun doTop()
}

/*
 * Abstract base for a contact detail screen: it sets one of two layouts depending on isUi2, can
 * show a watermark in onStart, and watches the view model's collection flag to swap the toolbar
 * icon and post an EventBus event. The dial, chat and add-contact actions all read the lateinit
 * bean, so a subclass must assign it before any of them runs. Dialing and chatting also record the
 * bean through DaoUtils.saveHistoryUser. Subclasses supply openUserCircle and onClickCollection.
 */
package com.mivinia.call.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.viewModels

import cn.talrira.android.content.checkLandscape
import cn.talrira.feature.contact.ui.UserDetailViewModel
import cn.talrira.im.common.navigation.getNavigationHost
import cn.talrira.watermarkview.WaterMarkView

import com.talrira.app.bean.AppConfigInfo
import com.talrira.business.BusinessContext
import com.talrira.business.watermark.generateWaterMarkText
import com.talrira.contactkit.R
import com.talrira.im.view.DownUpPopupWindow
import com.mivinia.call.activity.base.BaseActivity
import com.mivinia.call.bridge.AppUtils
import com.mivinia.call.bridge.CallBridgeManager
import com.mivinia.call.bridge.EventManager
import com.mivinia.call.dao.DaoUtils
import com.mivinia.call.dao.DepartmentMemberBean
import com.mivinia.call.fragment.isUi2
import com.mivinia.call.util.ToastUtils

import org.greenrobot.eventbus.EventBus

abstract class UserDetailActivity2 : BaseActivity() {
    lateinit var appConfigInfo: AppConfigInfo
    /**
     * Reading this before assignment throws UninitializedPropertyAccessException;
     * showAddContactsMenu, onClickSendMsg, onShowPhone and startIntentActionDial all read it.
     */
    lateinit var bean: DepartmentMemberBean
    val viewModel by viewModels<UserDetailViewModel>()

    abstract fun openUserCircle()
    abstract fun onClickCollection(view: View)
    /**
     * Exposed as a plain field for Java callers; when it is null, bindDepartmentName only fills
     * the card_department view.
     */
    @JvmField
    var departmentTv: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is bound to this activity's lifecycle, so each value updates the star icon
        // and broadcasts OnCollectionChanged for other listeners to refresh.
        viewModel.isCollection.observe(this) { isCollection ->
            updateCollection(isCollection)
            EventBus.getDefault().post(EventManager.OnCollectionChanged())
        }
    }

    open fun updateCollection(isCollection: Boolean) {
        top_iv_right?.setImageResource(if (isCollection) R.drawable.emp_ab_collection_active else R.drawable.emp_ab_collection)
    }

    open fun showAddContactsMenu() {
        val view = LayoutInflater.from(this).inflate(R.layout.down_up_popupwindow, null)
        // Full-width bottom sheet; both contact actions pass name, phone and mobile from bean, and
        // each action dismisses the sheet before acting.
        val popupWindow = DownUpPopupWindow(this, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false, true)
        popupWindow.animationStyle = R.style.AnimBottom
        popupWindow.isOutsideTouchable = true
        popupWindow.addTips(getString(R.string.contact_add_contact_tip))
        popupWindow.addAction(getString(R.string.contact_add_contact_new_contact), View.OnClickListener {
            popupWindow.dismiss()
            ToastUtils.show(getString(R.string.contact_add_contact_new_contact_message))
            UserDetailActivity.addNewAddressBook(this@UserDetailActivity2, bean.name, bean.phone, bean.mobile)
        }, false)
        popupWindow.addAction(
            getString(R.string.contact_add_contact_save_to_exist), View.OnClickListener {
                popupWindow.dismiss()
                ToastUtils.show(getString(R.string.contact_add_contact_save_to_exist_message))
                UserDetailActivity.saveExistContact(this@UserDetailActivity2, bean.name, bean.phone, bean.mobile)
            }, false
        )
        popupWindow.addAction(getString(R.string.contact_button_cancel), View.OnClickListener { popupWindow.dismiss() }, true)
        popupWindow.show()
    }

    override fun onStart() {
        val appConfigInfo = BusinessContext.getAppConfigInfo()
        val water_mark_module = appConfigInfo.water_mark_module
        // For example, "contacts,groupChat" splits into two entries, matches groupChat and adds
        // the watermark when isWater_mark is true; a null module string never adds it.
        val flags = water_mark_module?.split(",")

        // 插入经过用户的水印
        if (appConfigInfo.isWater_mark && (flags != null && flags.contains("chat") || flags != null && flags.contains("groupChat"))) {
            addWaterMarkView(generateWaterMarkText(appConfigInfo))
        }

        super.onStart()
    }

    override fun onLeftClicked() {
        // In landscape the screen may sit inside a navigation host, so popping its back stack
        // comes first; onBackPressed runs only if nothing was popped.
        if (checkLandscape(this)) {
            val navigation = getNavigationHost()
            if (navigation != null && navigation.popBackStack()) {
                return
            }
        }
        onBackPressed()
    }

    private fun addWaterMarkView(text: String) {
        val waterMarkView = findViewById<View>(R.id.cordova_webview_water_mark)
        // Layouts without this view get no watermark.
        if (waterMarkView != null) {
            waterMarkView.visibility = View.VISIBLE
            WaterMarkView.setText(waterMarkView, text)
        }
    }

    fun bindDepartmentName(departmentName: String) {
        findViewById<TextView?>(R.id.card_department)?.text = departmentName
        setText(departmentTv, departmentName)
    }

    fun setText(view: TextView?, text: String?) {
        // Null, empty or any casing of "null" (such as "NULL") clears the view rather than showing
        // the literal text.
        view?.text = if (TextUtils.isEmpty(text) || "null".equals(text, ignoreCase = true)) "" else text.toString()
    }

    override fun loadViewLayout() {
        setContentView(if (isUi2()) R.layout.contact_ui2_activity_user_info else R.layout.activity_user_info)
    }

    fun sendMailByWebView(email: String) {
        // Does nothing until the view model holds a bean; the URL carries the signed-in user's id
        // and token as query parameters.
        if (viewModel.bean.value == null) {
            return
        }
        val url = java.lang.String.format(AppUtils.getBASE_H5_URL() + "/coremail?uid=%s&usertoken=%s", BusinessContext.getUser()?.id, BusinessContext.getUser()?.userToken)
        CallBridgeManager.getInstance().startWebView(mContext, url, getString(R.string.contact_external_email))
    }

    open fun onClickSendMsg() {
        DaoUtils.getInstance().saveHistoryUser(bean)
        try {
            // Any exception from opening the chat is only printed, so the user gets no feedback.
            CallBridgeManager.getInstance().startPrivateChat(this, bean)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onShowPhone() {
        val phone = bean.mobile
        if (phone != null) {
            startIntentActionDial(phone)
        }
        val dbUtils = DaoUtils.getInstance()
        dbUtils.saveHistoryUser(bean)
    }

    fun startIntentActionDial(phone: String) {
        // This check is case-sensitive, unlike setText. ACTION_DIAL opens the dialer with the
        // number filled in but does not place the call.
        if (TextUtils.isEmpty(phone) || "null" == phone) {
            ToastUtils.show(this, getString(R.string.contact_user_detail_no_phone))
            return
        }
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$phone")
        intent.data = data
        startActivity(intent)
        val dbUtils = DaoUtils.getInstance()
        dbUtils.saveHistoryUser(bean)
    }


}

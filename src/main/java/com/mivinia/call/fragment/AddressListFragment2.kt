/*
 * Builds the contact tab's list and adapts the screen to the build's UI version. initHistoryData
 * is the main path. On the UI thread it clears the inherited userList and data lists and this
 * class's departData list. It then refills them: optional department entries come first, then a
 * header bean, then at most 30 users. Finally it hands data to the adapter. Whenever isUi2() is
 * true, the header layout, item long-click, dividers and icon tinting are replaced. EventBus
 * subscriptions log out on kick-off or logout events and clear a preference on sync filter events.
 */
package com.mivinia.call.fragment

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import cn.talrira.android.content.checkLandscape
import cn.talrira.facebook.react.bridge.UiThreadUtil
import cn.talrira.util.BuildConfigUtil

import com.talrira.common.preference.AppPreferenceHelper
import com.talrira.feature.contact.ContactEventManager
import com.talrira.im.event.EventManager
import com.talrira.im.utils.LogUtils
import com.talrira.im.view.LoadDialog
import com.talrira.tab.ITabFragment
import com.mivinia.call.activity.GroupActivity2
import com.mivinia.call.activity.SearchMemberMainActivity
import com.mivinia.call.activity.base.useThemeWhite
import com.mivinia.call.bean.EventFilter
import com.mivinia.call.bridge.AppUtils
import com.mivinia.call.dao.DaoUtils
import com.mivinia.call.dao.DepartmentItem
import com.mivinia.call.dao.UserMultiItemBean
import com.mivinia.call.manager.ContactShortcutManager
import com.mivinia.call.manager.getList

import com.talrira.contactkit.R

import kotlinx.coroutines.Job

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddressListFragment2 : ContactTabVariantFragment(), ITabFragment {

    /**
     * Holds each root department followed by that root's shortcut entries; it is rebuilt from
     * empty on every initHistoryData call.
     */
    private val departData = mutableListOf<DepartmentItem>()
    private var multipleRootJob: Job? = null
    /**
     * Preference key that onEvent reads and then sets to false.
     */
    val CONTACT_SYNC_SUCCEED_TOAST = "contact_sync_succeed_toast"

    /**
     * The rebuild order decides the row order: departments, then the string entry "1" when not
     * UI3, then the header bean, then users. For example, 45 stored entries give 30 users and a
     * header flag of true, while 0 entries give only a header flagged false.
     */
    override fun initHistoryData() {
        UiThreadUtil.runOnUiThread {
            // The UI2 build reads the frequent-department list; other builds read the history
            // members.
            val list = if (isUi2()) {
                DaoUtils.getInstance().getFrequentDepartmentList()
            } else {
                DaoUtils.getInstance().getHistoryDepartmentMember()
            }
            userList.clear()
            data.clear()
            departData.clear()

            // When this flag is off, no department rows or "1" entry are added.
            val showOrgStructInContact = BuildConfigUtil.getBoolean("showOrgStructInContact", false)
            if (showOrgStructInContact) {
                val rootDepartmentList = DaoUtils.getInstance().getRootDepartmentList()
                rootDepartmentList.forEach { root ->
                    departData.add(root)
                    // The !! throws if any root department has a null id.
                    departData.addAll(ContactShortcutManager.getInstance().getList(root.id!!))
                }
                data.addAll(departData)
                val versionUi3 = BuildConfigUtil.getBoolean("useUi3", false)
                if (!versionUi3) {
                    data.addAll(mutableListOf("1"))
                }
            }
            // minOf keeps subList in range when fewer than 30 entries exist.
            userList.addAll(list.subList(0, minOf(list.size, 30))
                .map { it.user })
            val title = getString(R.string.contact_frequent_contact)
            data.addAll(mutableListOf(UserMultiItemBean(title, userList.size > 0)))
            data.addAll(userList)
            // If the adapter is still null, the lists are filled but nothing is displayed.
            userAdapter?.let {
                it.setList(data)
                it.notifyDataSetChanged()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Defaults to visible when the config key is absent.
        val showSearchView = BuildConfigUtil.getBoolean("showSearchInContact", true)
        headViewHolder.contact_search_view?.visibility = if (showSearchView) View.VISIBLE else View.GONE
        headViewHolder.contact_search_view?.setOnClickListener { onClickSearch(it) }
        if (isUi2()) {
            if (useThemeWhite()) {
                // Multiplying by black turns the icons black, so they stay visible on the white
                // theme.
                commonTopView?.actionbar_right_img?.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY)
                commonTopView?.actionbar_main_right_contact?.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY)
                commonTopView?.actionbar_main_right_meeting?.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY)
            }
        }
    }

    fun onClickSearch(view: View) {
        activity?.let { SearchMemberMainActivity.startSearchMemberActivity(it) }
    }

    /**
     * Only posts a sync-start event; returning true marks the click as handled.
     */
    override fun onClickActionBarRight(it: View?): Boolean {
        EventBus.getDefault().post(ContactEventManager.OnContactSyncStart())
        return true
    }

    /**
     * Reloads only while logged in, but the status bar refresh depends only on showRefreshBar.
     */
    fun refreshData() {
        if (AppUtils.isLogin()) {
            initHistoryData()
            getData()
        }
        if (showRefreshBar) {
            refreshStatusBar()
        }
    }

    /**
     * Both subscribed logout-type events end in the same inherited logout() call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnRNkickedOfflineByOtherClient) {
        LogUtils.i("AddressListFragment", "EventManager.OnRNkickedOfflineByOtherClient")
        logout()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnRNLogout) {
        logout()
    }

    /**
     * Each access creates a new AppPreferenceHelper instance.
     */
    private val appPreferenceHelper: AppPreferenceHelper
        get() = AppPreferenceHelper()

    override fun onEvent(filter: EventFilter) {
        super.onEvent(filter)
        // For type 2 filters, the stored flag moves from true to false once; later events leave it
        // false.
        if (filter.type == 2) {
            if (appPreferenceHelper.getBoolean(CONTACT_SYNC_SUCCEED_TOAST, true)) {
                appPreferenceHelper.putBoolean(CONTACT_SYNC_SUCCEED_TOAST, false)
            }
        }
    }

    override fun startGroupActivity(activity: FragmentActivity, item: DepartmentItem) {
        // The loading dialog is skipped in landscape, but the group screen opens in both
        // orientations.
        if (!checkLandscape(activity)) {
            LoadDialog.show(activity, true, getString(R.string.contact_loading), false)
        }
        GroupActivity2.Companion.start(activity, item.id)
    }

    override fun onInflate(): View? {
        return if (isUi2()) {
            // Inflated without a parent, so no layout params from a container are applied.
            LayoutInflater.from(activity).inflate(R.layout.contact_ui2_address_list_header, null, false)
        } else {
            super.onInflate()
        }
    }

    override fun onItemLongClick(id: String) {
        if (isUi2()) {
            // No dialog is shown if the fragment has no activity.
            activity?.let { AlertDialog.Builder(it) }?.apply {
                setMessage(R.string.contact_recent_contact_delete_tip_message)
                setPositiveButton(R.string.contact_button_confirm) { dialog, _ ->
                    DaoUtils.getInstance().deleteFrequentUser(id)
                    initHistoryData()
                }
                setNegativeButton(R.string.contact_button_cancel) { dialog, _ ->

                }
                show()
            }
        } else {
            super.onItemLongClick(id)
        }
    }

    override fun addHspiteLine(listview: RecyclerView?) {
        if (isUi2()) {
            listview?.addItemDecoration(
                DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
                    .apply {
                        // The !! throws if the fragment is detached; if the drawable cannot be
                        // loaded, the divider keeps its default drawable.
                        ContextCompat.getDrawable(
                            context!!,
                            R.drawable.contact_ui2_frequesnt_contact_item_divider
                        )?.let {
                            setDrawable(it)
                        }
                    })
        } else {
            super.addHspiteLine(listview)
        }
    }

    /**
     * Empty override, so this screen renders no shortcuts.
     */
    override fun renderShortcut() {}
}

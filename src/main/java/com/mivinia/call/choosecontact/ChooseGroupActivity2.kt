/*
 * Lets the user browse a department tree stored in the local database and pick contacts from it: a
 * vertical list shows the current department's sub-departments and users, and a horizontal
 * breadcrumb bar shows its parent departments. loadViewLayout reads the starting department from
 * the intent and sets the layout, findViewById binds the views, and processLogic wires the
 * adapters and opens the start department. Every navigation goes through getDataByIdFromDB, which
 * refills the shared datalist, and usually through setTopMenuData, which refills mMenuList. The
 * bottom bar and the confirm button reflect the counts held in SelectContactManager, and
 * confirming can pass through a file-permission check before the screen finishes.
 */
package com.mivinia.call.choosecontact

import com.mivinia.call.choosecontact.SelectContactManager.INSTANCE as SelectContactManager
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.talrira.util.BuildConfigUtil
import com.talrira.business.BusinessContext
import com.talrira.business.im.IIMProvider
import com.talrira.business.im.api.MyFilePermCheckCallback
import com.talrira.contactkit.R
import com.talrira.im.utils.ToastUtils
import com.talrira.im.view.BottomSelectedWidget
import com.talrira.im.view.LoadDialog
import com.mivinia.call.ContactContext
import com.mivinia.call.activity.AddContactsActivity
import com.mivinia.call.activity.SearchMemberSelectActivity
import com.mivinia.call.activity.base.BaseActivity
import com.mivinia.call.activity.base.RecyclerAdapter
import com.mivinia.call.activity.setButtonConfirmBackground
import com.mivinia.call.adapter.AddGroupAdapter
import com.mivinia.call.adapter.AddGroupVariantAdapter
import com.mivinia.call.adapter.GroupMenuAdapter
import com.mivinia.call.adapter.GroupMenuVariantAdapter
import com.mivinia.call.dao.DaoUtils
import com.mivinia.call.dao.DepartmentItem
import com.talrira.im.base.isUi2
import com.mivinia.call.widget.HorizontalListView
import io.realm.RealmObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.JvmField

/**
 * Abstract base for the department picker. Its confirm, search and group handlers are open, so the
 * base versions only navigate or close the screen.
 */
abstract class ChooseGroupActivity2 : BaseActivity() {
    /**
     * Backed by datalist. It is notified only from getDataByIdFromDB once the new rows are in
     * place.
     */
    @JvmField
    var groupAdapter: AddGroupAdapter<RealmObject>? = null
    var mMenuAdapter: GroupMenuAdapter? = null
    /**
     * Only when this is true and the app's file permission flag is on does onClickConfirm run the
     * send-permission check.
     */
    var isForwardMessage: Boolean? = false
    var context: Context? = null
    @JvmField
    var mRecyclerView: RecyclerView? = null
    var mTopMenuListView // 顶部菜单列表
            : HorizontalListView? = null
    var btnConfirm: Button? = null
    var mBottomSelectedWidget: BottomSelectedWidget? = null
    var bottom_choose_group_ll: LinearLayout? = null
    var bottom_choose_group_tv: TextView? = null
    /**
     * Shared row list for groupAdapter. It mixes DepartmentItem rows and user rows, with an
     * optional "choose all" DepartmentItem first, and getDataByIdFromDB rebuilds it on each
     * navigation.
     */
    @JvmField
    val datalist = ArrayList<RealmObject>()
    /**
     * Breadcrumb path of DepartmentItem entries. setTopMenuData replaces it wholesale, and a click
     * on the top menu trims it.
     */
    val mMenuList = ArrayList<DepartmentItem>()
    /**
     * "0" stands for "no specific department". processLogic swaps it, and an empty value, for the
     * root department's id.
     */
    var deptId: String? = "0"
    var submit: Boolean? = true
    var mGroupId: String? = ""

    var mSearchLayout: View? = null

    // 防连续点击
    var mClickCheckTime: Long = 0

    override fun findViewById() {
        super.findViewById()
        mRecyclerView = findViewById<View?>(R.id.recyclerview) as RecyclerView?
        mTopMenuListView = findViewById(R.id.top_menu)
        mBottomSelectedWidget = findViewById(R.id.bottomSelectedWidget)
        bottom_choose_group_ll = findViewById<View?>(R.id.bottom_choose_group_ll) as LinearLayout?
        bottom_choose_group_tv = findViewById<View?>(R.id.bottom_choose_group_tv) as TextView?
        if (null != bottom_choose_group_tv) {
            bottom_choose_group_tv!!.setOnClickListener {
                onClickGroup()
            }
        }
        // The confirm button may be missing from the chosen layout. Then btnConfirm stays null,
        // and renderBottomSelectGroup checks it before each use.
        val tmpBtnConfirm: Button? = findViewById(R.id.btnConfirm)
        tmpBtnConfirm?.let {
            tmpBtnConfirm.setOnClickListener {
                onClickConfirm()
            }
        }
        btnConfirm = tmpBtnConfirm

        mSearchLayout = findViewById(R.id.search_key_layout)
    }

    override fun loadViewLayout() {
        super.loadViewLayout()
        // Without the extra, deptId keeps "0". An extra with a null value also ends up as "0"
        // through the empty check in processLogic.
        if (intent.hasExtra("departId")) {
            deptId = intent.getStringExtra("departId")
        }
        submit = intent.getBooleanExtra("submit", true)
        if (intent.hasExtra("groupId")) {
            mGroupId = intent.getStringExtra("groupId")
        }
        setContentView(if (isUi2) R.layout.contact_ui2_activity_group else R.layout.activity_group)
    }

    override fun processLogic() {
        context = this
        setTopTitle(
            true, getString(R.string.contact_button_back),
            getString(R.string.contact_organization), false, ""
        )
        if (null != bottom_choose_group_ll) {
            bottom_choose_group_ll!!.visibility = View.VISIBLE
        }
        renderBottomSelectGroup()
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        mRecyclerView?.layoutManager = manager
        // context was set to this at the start of processLogic, so the non-null assertion holds
        // here.
        groupAdapter = AddGroupVariantAdapter(context!!, datalist)
        groupAdapter?.setOnItemClickListener(object : RecyclerAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                // Only rows whose exact class is DepartmentItem lead further down; user rows are
                // ignored here. Items with a null or empty id are skipped rather than loaded.
                if (datalist[position].javaClass == DepartmentItem::class.java) {
                    val item = datalist[position] as DepartmentItem
                    if (item.id != null && item.id!!.isNotEmpty()) {
                        getDataByIdFromDB(item.id!!)
                        setTopMenuData(item.id!!)
                    }
                }
            }

        })
        mRecyclerView?.adapter = groupAdapter
        mSearchLayout?.setOnClickListener { view -> onClickSearch(view!!) }

        // The divider lines are added only when the useUi3 build flag is off.
        if (!BuildConfigUtil.getBoolean("useUi3", false)){
            mRecyclerView?.let { addHspiteLine(it) }
        }
        // This must run before any setTopMenuData call, so that mMenuAdapter exists when the
        // breadcrumb data is loaded and notified.
        setTopMenu()
        if (TextUtils.isEmpty(deptId)) {
            deptId = "0"
        }
        // Example: with no departId extra, deptId is "0" and becomes the root department's id. If
        // there is no root department, it stays "0" and nothing is loaded, so both lists stay
        // empty.
        if ("0" == deptId) {
            val rootDepartment = DaoUtils.getInstance().getRootDepartment()
            if (rootDepartment != null) {
                deptId = rootDepartment.id
            }
        }
        if ("0" != deptId) {
            // The id is checked against the database first. An unknown department id leaves the
            // screen empty instead of querying its children.
            val detailItem = DaoUtils.getInstance().getDepartmentDetailById(deptId)
            if (detailItem != null) {
                getDataByIdFromDB(detailItem.id!!)
                setTopMenuData(detailItem.id!!)
            }
        }
    }

    /**
     * 点击搜索
     */
    open fun onClickSearch(view : View) {
        SearchMemberSelectActivity.startSelect(this)
    }

    /**
     * 刷新底部选择信息
     */
    @SuppressLint("DefaultLocale")
    open fun renderBottomSelectGroup() {
        // There are two counting modes. With useOnlineConference, the count is
        // selectedAndDisabledCount; otherwise it is the number of selectedUserIds. Example: 3
        // selected users, 2 selected departments and a max of 50 give tips formatted with (3, 2),
        // and a button reading the confirm text followed by "(3/50)".
        val selectCount: Boolean
        if (BuildConfigUtil.getBoolean("useOnlineConference")) {
            selectCount = SelectContactManager.selectedAndDisabledCount > 0
            if (selectCount) {
                if (null != bottom_choose_group_tv) {
                    val nameTips = getString(R.string.contact_select_count_tips)
                    val countString = String.format(
                        nameTips, SelectContactManager.selectedAndDisabledCount,
                        SelectContactManager.departIdList.size
                    )
                    bottom_choose_group_tv!!.text = countString
                }
            } else {
                if (null != bottom_choose_group_tv) {
                    bottom_choose_group_tv!!.setText(R.string.contact_select_count_tips_empty)
                }
            }
            if (null != btnConfirm) {
                // Confirm is enabled only when at least one entry counts as selected.
                btnConfirm!!.isEnabled = selectCount
            }
            if (null != btnConfirm) {
                val btnSub = String.format(
                    getString(R.string.contact_button_confirm) +
                            "(%d/%d)",
                    SelectContactManager.selectedAndDisabledCount,
                    SelectContactManager2.max
                )
                btnConfirm!!.text = btnSub
            }
        } else {
            selectCount = SelectContactManager.selectedUserIds.size > 0
            if (selectCount) {
                if (null != bottom_choose_group_tv) {
                    val nameTips = getString(R.string.contact_select_count_tips)
                    bottom_choose_group_tv!!.text = String.format(
                        nameTips, SelectContactManager.selectedUserIds.size,
                        SelectContactManager.departIdList.size
                    )
                }
            } else {
                if (null != bottom_choose_group_tv) {
                    bottom_choose_group_tv!!.setText(R.string.contact_select_count_tips_empty)
                }
            }
            if (null != btnConfirm) {
                btnConfirm!!.isEnabled = selectCount
            }
            if (null != btnConfirm) {
                val btnSub = String.format(
                    getString(R.string.contact_button_confirm) + "(%d/%d)",
                    SelectContactManager.selectedUserIds.size,
                    SelectContactManager2.max
                )
                btnConfirm!!.text = btnSub
            }
        }
        if (ContactContext.instance.isUseTheme) {
            val mainColor: Int = ContactContext.instance.themeColor
            if (null != bottom_choose_group_tv) {
                bottom_choose_group_tv!!.setTextColor(mainColor)
            }
            // The extension receives the nullable button together with the selection state, so the
            // themed background follows enabled or disabled.
            btnConfirm.setButtonConfirmBackground(this, selectCount, mainColor)
        }
    }

    open fun onClickConfirm() {
        // Debounce: mClickCheckTime is updated only in doOnClickConfirm. A click within 1000 ms of
        // the last completed confirm is therefore dropped, while repeated clicks that are blocked
        // by the permission toast are not.
        if (System.currentTimeMillis() - mClickCheckTime < 1000) {
            return
        }
        if(isForwardMessage == true && BusinessContext.appConfigInfo.permissions_file){
            val selectedUserIdList: MutableList<String?> =
                SelectContactManager.getSelectedUserIdList()
            val im: IIMProvider? = BusinessContext.im
            // With no IM provider or an empty selection, the check is skipped and the confirm goes
            // straight through.
            if (im != null && selectedUserIdList.isNotEmpty()) {
                val array: Array<String?> = selectedUserIdList.toTypedArray<String?>()
                // Null ids are filtered out before the check. The callback, not this method,
                // decides whether confirming goes on.
                im.checkSendPerm(
                    this,
                    false,
                    array.filterNotNull().toTypedArray(),
                    object : MyFilePermCheckCallback {
                        // A non-null result is a message explaining the refusal. It is shown as a
                        // toast, and the screen stays open; null means sending is allowed.
                        override fun onResult(checkResult: String?) {
                            if (checkResult != null) {
                                ToastUtils.show(checkResult)
                            } else {
                                doOnClickConfirm()
                            }
                        }
                    })
            } else {
                doOnClickConfirm()
            }
        }else{
            doOnClickConfirm()
        }
    }

    /**
     * The base version only records the time for the debounce and closes the screen.
     */
    open fun doOnClickConfirm() {
        mClickCheckTime = System.currentTimeMillis()
        finish()
    }

    /**
     * 组织选择
     */
    open fun onClickGroup() {
        startActivity(Intent(this, AddContactsActivity::class.java))
    }

    open fun setTopMenu() {
        mMenuAdapter = GroupMenuVariantAdapter(context!!, mMenuList)
        mTopMenuListView!!.adapter = mMenuAdapter
        // Clicking a breadcrumb drops every entry after it and loads that department. Example:
        // with [A, B, C, D], clicking position 1 removes indexes 3 and 2, leaving [A, B], then
        // loads B's children. Index 0 is never removed.
        mTopMenuListView!!.setOnItemClickListener { parent, view, position, id ->
            var i = mMenuList.size - 1
            while (i >= 1) {
                if (i > position) {
                    mMenuList.removeAt(i)
                }
                i--
            }
            mMenuAdapter!!.notifyDataSetChanged()
            // The summed width of all remaining items is passed as the scroll target.
            mTopMenuListView!!.scrollTo(setListViewHeightBasedOnChildren(mTopMenuListView!!))
            getDataByIdFromDB(mMenuList[position].id!!)
        }
    }

    open fun setTopMenuData(deptId: String) {
        // The returned list replaces the whole path. A click later reads mMenuList[position].id,
        // so every entry is expected to carry an id.
        val list: List<DepartmentItem> = DaoUtils.getInstance().getAllParentDepartmentItems(deptId)
        mMenuList.clear()
        mMenuList.addAll(list)
        if (mMenuAdapter != null) {
            mMenuAdapter!!.notifyDataSetChanged()
        }
        mTopMenuListView?.scrollTo(setListViewHeightBasedOnChildren(mTopMenuListView!!))
    }

    /**
     * The loading dialog is shown and datalist is cleared right away. The coroutine then rebuilds
     * the list on the Main dispatcher, so the database reads run on the UI thread.
     */
    fun getDataByIdFromDB(id: String) {
        LoadDialog.show(this@ChooseGroupActivity2)
        datalist.clear()
        var totalStartTime: Long

        val showUserUpDepartment: Boolean = BusinessContext.appConfigInfo
            .show_user_up_department == true
            lifecycleScope.launch(Dispatchers.Main){
            try {
                totalStartTime = System.currentTimeMillis()
                var departmentList =  DaoUtils.getInstance().getDepartmentListByParentId(id)
                var userList =  DaoUtils.getInstance().getUserList(id)
                // The "choose all" row is only added in multiple-selection mode, and only when the
                // department has children or users. It has a name but no id set here, which keeps
                // the click handler from drilling into it.
                if ((departmentList!!.isNotEmpty() || userList!!.isNotEmpty()) && SelectContactManager2.multiple) {
                    val departmentItem = DepartmentItem()
                    departmentItem.name = getString(R.string.contact_choose_all)
                    datalist.add(departmentItem)
                }
                var startTime = System.currentTimeMillis()
                // The show_user_up_department config decides whether users come before
                // sub-departments or after them.
                if(showUserUpDepartment){
                    datalist.addAll(userList!!)
                    datalist.addAll(departmentList!!)
                } else {
                    datalist.addAll(departmentList!!)
                    datalist.addAll(userList!!)
                }
                Log.i(TAG, "add time:" + (System.currentTimeMillis() - startTime))
                Log.i(TAG, "total time:" + (System.currentTimeMillis() - totalStartTime))
                // The adapter is told the department id along with the data change, and the list
                // jumps back to the top for the new department.
                runOnUiThread(Runnable {
                    LoadDialog.dismiss(this@ChooseGroupActivity2)
                    groupAdapter?.setDeptId(id)
                    groupAdapter?.notifyDataSetChanged()
                    mRecyclerView?.scrollToPosition(0)
                })

            } catch (e: java.lang.Exception) {
                // Any failure, including a null list from the database, is only logged here.
                Log.e(TAG, e.message.toString(), e)
            }
        }
    }


    // 计算列表所有子项的总宽度
    open fun setListViewHeightBasedOnChildren(listView: HorizontalListView): Int {
        // 获取ListView对应的Adapter
        val listAdapter = listView.adapter ?: return 0
        // Despite the method name, it sums item widths. Each item view is built fresh, with no
        // recycled view, and measured with (0, 0), meaning unspecified in both directions.
        // Example: items 120, 90 and 150 px wide give 360. A missing adapter or no items gives 0.
        var totalWidth = 0
        for (i in 0 until listAdapter.count) { // listAdapter.getCount()返回数据项的数目
            val listItem: View = listAdapter.getView(i, null, listView)
            listItem.measure(0, 0)
            totalWidth += listItem.measuredWidth
        }
        return totalWidth
    }

    companion object {
        /**
         * The log tag differs from the class name.
         */
        private const val TAG = "ChooseGroupActivity"
    }
}

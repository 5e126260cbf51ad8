/*
 * Organization browser that lists one department's child departments and members in a
 * RecyclerView, with a horizontal breadcrumb of parent departments above it. processLogic resolves
 * the starting department, using the root when the departId extra is empty or "0", and loads it.
 * Tapping a department row or a breadcrumb entry reloads the list, and tapping a member opens
 * their detail screen. datalist is shared with the list adapter and mMenuList with the breadcrumb
 * adapter, so both are changed in place and then notified. setTopMenu must run before
 * setTopMenuData, which dereferences mMenuAdapter.
 */
package com.mivinia.call.activity

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.AdapterView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.talrira.feature.contact.ui.components.ContactSearchView
import cn.talrira.util.BuildConfigUtil
import com.talrira.business.BusinessContext
import com.talrira.contactkit.R
import com.talrira.im.view.LoadingDialog
import com.mivinia.call.activity.base.BaseActivity
import com.mivinia.call.adapter.GroupAdapter
import com.mivinia.call.adapter.GroupMenuAdapter
import com.mivinia.call.adapter.GroupMenuVariantAdapter
import com.mivinia.call.adapter.GroupVariantAdapter2
import com.mivinia.call.bridge.LoadDialog
import com.mivinia.call.dao.DaoUtils
import com.mivinia.call.dao.DepartmentItem
import com.mivinia.call.dao.DepartmentMemberBean
import com.talrira.im.base.isUi2
import com.mivinia.call.widget.HorizontalListView
import io.realm.RealmObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class GroupActivity : BaseActivity() {

    /**
     * Id of the department on screen; it is set only when a load finishes and is handed to
     * UserDetailActivity with the member's id.
     */
    private var departmentid: String? = null
    private var groupAdapter: GroupAdapter? = null
    private var mMenuAdapter: GroupMenuAdapter? = null
    private val mMenuList = ArrayList<DepartmentItem>()
    private var dialog: LoadingDialog? = null
    /**
     * Mixed rows: onClickItem treats DepartmentItem as a department and casts any other row to
     * DepartmentMemberBean.
     */
    val datalist = ArrayList<RealmObject>()

    private val daoUtils = DaoUtils.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialog = LoadingDialog(this)
    }

    override fun loadViewLayout() {
        setContentView(if (isUi2) R.layout.contact_ui2_activity_group else R.layout.activity_group )
    }

    override fun findViewById() {
        super.findViewById()
        setTopTitle(true, getString(R.string.contact_button_back),getString(R.string.contact_organization), false, "")
    }

    override fun setListener() {
        findViewById<ContactSearchView>(R.id.contact_search_view)?.setOnClickListener {
            SearchMemberMainActivity.startSearchMemberActivity(this)
            overridePendingTransition(0, 0)
        }
    }

    override fun processLogic() {

        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = manager
        groupAdapter = GroupVariantAdapter2(this, datalist)
        groupAdapter!!.setOnItemClickListener { view, pos -> onClickItem(pos) }
        findViewById<RecyclerView>(R.id.recyclerview).adapter = groupAdapter
        // The base divider is skipped when the useUi3 build flag is true.
        if (!BuildConfigUtil.getBoolean("useUi3", false)) {
            addHspiteLine(findViewById<RecyclerView>(R.id.recyclerview))
        }
        setTopMenu()
        // 首先检查是否有departId参数
        var departId: String? = intent.getStringExtra("departId")
        if(TextUtils.isEmpty(departId)){
            departId = "0"
        }
        // 如果是0，获取根部门ID
        if (departId == "0") {
            // If there is no root department, departId stays "0" and the check below skips
            // loading, leaving both lists empty.
            val rootDepartment = DaoUtils.getInstance().getRootDepartment()
            if (rootDepartment != null) {
                departId = rootDepartment.id
            }
        }

        // 验证部门ID是否有效
        if (departId != "0") {
            // 验证部门是否存在
            val departmentItem = DaoUtils.getInstance()
                .getDepartmentDetailById(departId)
            // An unknown id only logs a warning, so the list and breadcrumb stay empty.
            if (departmentItem == null) {
                Log.w("GroupActivity", "departmentItem is null: id=${departId ?: ""}")
            } else {
                getDataByIdFromDB(departmentItem.id)
                setTopMenuData(departmentItem.id)
            }
        }



    }

    /**
     * With isUi2 the divider uses a drawable instead of the base class and ignores colorid; if
     * that drawable is missing, DividerItemDecoration keeps its default divider.
     */
    override fun addHspiteLine(recyclerView: RecyclerView, colorid: Int) {
        if (isUi2) {
            DividerItemDecoration(this@GroupActivity, DividerItemDecoration.VERTICAL).also {
                ContextCompat.getDrawable(this@GroupActivity, R.drawable.contact_address_list_member_split)?.also { drawable ->
                    it.setDrawable(drawable)
                }
            }.also { divider -> recyclerView.addItemDecoration(divider) }
            return
        }
        super.addHspiteLine(recyclerView, colorid)
    }

    private fun onClickItem(pos: Int) {
        val any = datalist[pos]
        if (any is DepartmentItem) {
            getDataByIdFromDB(any.id)
            setTopMenuData(any.id)
        } else {
            val userBean = any as DepartmentMemberBean
            UserDetailActivity.startById(this, userBean.id, departmentid)
        }
    }

    private fun setTopMenu() {
        mMenuAdapter = GroupMenuVariantAdapter(this, mMenuList)
        findViewById<HorizontalListView>(R.id.top_menu).adapter = mMenuAdapter
        findViewById<HorizontalListView>(R.id.top_menu).onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            for (i in mMenuList.size - 1 downTo 1) {
                if (i > position) {
                    mMenuList.removeAt(i)
                }
            }
            mMenuAdapter!!.notifyDataSetChanged()
            // Scrolls the breadcrumb by the summed item width from
            // setListViewHeightBasedOnChildren.
            findViewById<HorizontalListView>(R.id.top_menu)
                    .scrollTo(setListViewHeightBasedOnChildren(findViewById<HorizontalListView>(R.id.top_menu)))
            // Only the list is reloaded here; setTopMenuData is not called, so the trimmed
            // breadcrumb stays as it is.
            getDataByIdFromDB(mMenuList[position].id)
        }
    }

    private fun setTopMenuData(deptId: String?) {
        // Replaces the breadcrumb with the chain returned for deptId; a null id is passed as an
        // empty string.
        val allParentDepartmentItems = daoUtils.getAllParentDepartmentItems(deptId?:"")
        mMenuList.clear()
        mMenuList.addAll(allParentDepartmentItems)
        mMenuAdapter!!.notifyDataSetChanged()
        findViewById<HorizontalListView>(R.id.top_menu)
            .scrollTo(setListViewHeightBasedOnChildren(findViewById<HorizontalListView>(R.id.top_menu)))

    }

    private fun getDataByIdFromDB(departId: String?) {
        LoadDialog.show(this)
        // Read once per load. Only true puts members ahead of sub-departments; false or null lists
        // departments first.
        val showUserUpDepartment = BusinessContext.appConfigInfo.show_user_up_department == true
        // Launched on Dispatchers.Main within lifecycleScope, so the coroutine is cancelled when
        // the activity is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            // Clearing first makes each load replace the rows rather than append to them.
            datalist.clear()
            DaoUtils.getInstance().apply {
                // Throws if departId is null; every caller in this file passes a non-null id.
                val departmentListByParentId = getDepartmentListByParentId(departId!!, false)
                val userList = getUserList(departId)
                if (showUserUpDepartment) {
                    if (userList.isNotEmpty()) {
                        datalist.addAll(userList)
                    }
                    if (departmentListByParentId.isNotEmpty()) {
                        datalist.addAll(departmentListByParentId)
                    }
                } else {
                    if (departmentListByParentId.isNotEmpty()) {
                        datalist.addAll(departmentListByParentId)
                    }
                    if (userList.isNotEmpty()) {
                        datalist.addAll(userList)
                    }
                }
            }
            // Dismisses the dialog, records the shown department and refreshes the adapter
            // together once the rows are filled; scrolling to 0 shows the new department from its
            // top.
            runOnUiThread {
                LoadDialog.dismiss(this@GroupActivity)
                departmentid = departId
                groupAdapter!!.deptId = departId
                groupAdapter!!.notifyDataSetChanged()
                findViewById<RecyclerView>(R.id.recyclerview).scrollToPosition(0)
            }
        }

    }

    /**
     * Returns the sum of the measured widths of every item the adapter can produce. Each item is
     * inflated fresh (convertView null) and measured with (0, 0), which is UNSPECIFIED for both
     * dimensions. Returns 0 when there is no adapter; a null listView throws.
     */
    fun setListViewHeightBasedOnChildren(listView: HorizontalListView?): Int {
        // 获取ListView对应的Adapter
        val listAdapter = listView!!.adapter ?: return 0
        var totalHeight = 0
        for (i in 0 until listAdapter.count) { // listAdapter.getCount()返回数据项的数目
            val listItem = listAdapter.getView(i, null, listView)
            listItem.measure(0, 0) // 计算子项View的宽高
            totalHeight += listItem.measuredWidth // 统计所有子项的总宽度
        }
        return totalHeight
    }
}

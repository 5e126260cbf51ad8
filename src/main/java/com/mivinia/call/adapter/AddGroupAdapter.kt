/*
 * Backs a contact-picker list in which department rows and member rows can be checked, keeping the
 * choices in SelectContactManager and reading its id lists to draw each check box. bindData picks
 * the row kind through getDefItemViewType, paints the check state, and wires clicks that toggle
 * one member, a whole department through onToggleDepart, or every listed row through
 * onToggleSelectAll. Each path that adds to the selection first compares a count against
 * SelectContactManager2.max. Each completed change then posts OnChooseContactDataSetChanged on
 * EventBus. The isSelected field carries the summary row's state from bindData to
 * onToggleSelectAll.
 */
package com.mivinia.call.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.talrira.business.contact.showUserIcon
import cn.talrira.facebook.react.bridge.runOnUiThread
import cn.talrira.util.BuildConfigUtil
import com.talrira.app.bean.AppConfigInfo
import com.talrira.contactkit.R
import com.talrira.im.utils.ToastUtils
import com.talrira.image.ImageUtils
import com.talrira.image.SkxDrawableHelper
import com.mivinia.call.ContactContext
import com.mivinia.call.activity.base.RecyclerAdapter
import com.mivinia.call.activity.base.RecyclerViewHolder
import com.mivinia.call.bridge.EventManager
import com.mivinia.call.bridge.LoadDialog
import com.mivinia.call.choosecontact.ChooseContactActivity
import com.mivinia.call.choosecontact.SelectContactManager.INSTANCE as SelectContactManager
import com.mivinia.call.choosecontact.SelectContactManager2
import com.mivinia.call.dao.DaoUtils
import com.mivinia.call.dao.DepartmentItem
import com.mivinia.call.dao.DepartmentMemberBean
import io.realm.RealmObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Rows are typed as RealmObject whatever T is. bindData casts each row to DepartmentItem or
 * DepartmentMemberBean, so the list may hold only those two kinds, and any other object fails the
 * member cast.
 */
abstract class AddGroupAdapter<T : RealmObject>(ctx: Context, list: List<T>)
    : RecyclerAdapter<RealmObject>(ctx, list) {

    /**
     * Told about single-member toggles from a row click and about whole-department toggles from
     * onToggleDepart; onToggleSelectAll does not call it.
     */
    internal var checkSelListener: OnSelectChanged? = null
    /**
     * When non-empty, member rows show this department's name and the member's duty within it
     * instead of their own.
     */
    internal var deptid: String? = null
    /**
     * Written by the summary row's bind and read by onToggleSelectAll. True means every selectable
     * row is already chosen, so the next tap clears them; false means the tap adds them.
     */
    var isSelected = true

    /**
     * Supplies the display switches for member rows: department, duty, and which contact field
     * goes on the right.
     */
    val appConfigInfo: AppConfigInfo = ContactContext.instance.getConfig(ctx) as AppConfigInfo

    fun setCheckSelListener(checkSelListener: OnSelectChanged) {
        this.checkSelListener = checkSelListener
    }

    fun setDeptId(deptId: String) {
        this.deptid = deptId
    }

    /**
     * View type 0 is a department or summary row and any other type is a member row; the types
     * come from getDefItemViewType.
     */
    override fun getLayoutIdType(viewType: Int): Int {
        return if (viewType == 0) R.layout.add_department_list_item else R.layout.add_member_list_item
    }

    override fun bindData(holder: RecyclerViewHolder, item: RealmObject, position: Int) {
        val color = ContactContext.instance.themeColor
        val viewType = getItemViewType(position)
        // A DepartmentItem with a non-empty id is a real department; one with a null or empty id
        // is the summary row that toggles everything listed.
        if (viewType == 0) {
            val item = item as DepartmentItem
            val checkBox = holder.findViewById<ImageView>(R.id.check)

            holder.setText(R.id.name, item.name)//名称
            /**
             * 部门
             * */
            val desTv = holder.findViewById<TextView>(R.id.des)
            desTv.visibility = View.GONE
            if (item.id != null && item.id!!.isNotEmpty()) {
                // Departments in departItemsIdList are fixed as chosen, so they show the grey
                // checked image and the box is disabled. departIdList holds the departments
                // currently chosen.
                if (SelectContactManager.departItemsIdList.contains(item.id.toString())) {
                    checkBox.setImageResource(R.drawable.emp_ab_employee_defaultchecked)
                    checkBox.isEnabled = false
                } else {
                    checkBox.isEnabled = true
                    checkBox.setImageDrawable(if (SelectContactManager.departIdList.contains(item.id.toString()))
                        SkxDrawableHelper.tintDrawable(checkBox.resources.getDrawable(R.drawable.emp_ab_employee_checked), color)
                    else
                        checkBox.resources.getDrawable(R.drawable.emp_ab_employee_uncheck))
                }
                checkBox.setOnClickListener {
                    // At the cap only choosing a further department is refused; a chosen one can
                    // still be deselected.
                    if (SelectContactManager.selectedUserIds.size >= SelectContactManager2.max
                            && !SelectContactManager.departIdList.contains(item.id.toString())) {
                        ToastUtils.show(ChooseContactActivity.limitTips, 1)
                        return@setOnClickListener
                    }
                    // A department id found in selectedUids makes the click do nothing.
                    if (SelectContactManager.selectedUids.contains(item.id)) {
                        return@setOnClickListener
                    }
                    // The image flips before onToggleDepart runs its count check; if that check
                    // refuses, onToggleDepart sets the box back to unchecked.
                    val isChecked = !SelectContactManager.departIdList.contains(item.id.toString())
                    checkBox.setImageDrawable(
                            if (isChecked)
                                SkxDrawableHelper.tintDrawable(checkBox.resources.getDrawable(R.drawable.emp_ab_employee_checked), color)
                            else
                                checkBox.resources.getDrawable(R.drawable.emp_ab_employee_uncheck))
                    onToggleDepart(checkBox, item.id, isChecked)
                }
                // A department flagged empty is disabled with its own image, overriding the states
                // set above.
                if (item.empty) {
                    checkBox.isEnabled = false
                    checkBox.setImageDrawable(checkBox.resources.getDrawable(R.drawable.emp_ab_employee_check_diabled))
                }
            } else {//汇总栏
                // Reset before the scan; any selectable row found unchosen turns it false.
                isSelected = true

                var valid = false
                // Starts at index 1, so index 0 is never counted. Skipped rows (fixed departments,
                // disabled users, users chosen through a department) neither set valid nor clear
                // isSelected. Example: summary, chosen dept A and disabled user B give valid true
                // and isSelected true; adding an unchosen user C makes isSelected false.
                for (i in 1 until mItems.size) {
                    if (mItems[i] is DepartmentItem) {
                        if (SelectContactManager.departItemsIdList.contains((mItems[i] as DepartmentItem).id.toString())) {
                            continue
                        }
                        if (!SelectContactManager.departIdList.contains((mItems[i] as DepartmentItem).id.toString()))
                            isSelected = false
                    } else {
                        val userId = (mItems[i] as DepartmentMemberBean).id
                        //防重复代码
                        val isDisable = SelectContactManager.disableUsers.contains(userId)
                        val isSelectedByDepart = SelectContactManager.selectedDepartmentMemberUserIds.contains(userId)
                        if (isDisable || isSelectedByDepart) {
                            continue
                        }
                        if (!SelectContactManager.selectedSingleUserIds.contains(userId))
                            isSelected = false
                    }
                    valid = true
                }
                // With nothing selectable, the summary row shows the fixed checked image and is
                // disabled.
                if (!valid) {
                    checkBox.setImageResource(R.drawable.emp_ab_employee_defaultchecked)
                    checkBox.isEnabled = false
                } else {
                    checkBox.isEnabled = true
                    checkBox.setImageDrawable(if (isSelected)
                        SkxDrawableHelper.tintDrawable(checkBox.resources.getDrawable(R.drawable.emp_ab_employee_checked), color)
                    else
                        checkBox.resources.getDrawable(R.drawable.emp_ab_employee_uncheck))
                }
                checkBox.setOnClickListener { v ->
                    onToggleSelectAll(v)
                }
            }
            // In single-choice mode, department and summary check boxes are hidden; member rows
            // keep theirs.
            checkBox.visibility = if (SelectContactManager2.multiple) View.VISIBLE else View.GONE

        } else {
            val item = item as DepartmentMemberBean
            holder.setText(R.id.name, item.name)//名称
            /**
             * 部门显示
             * */
            if (appConfigInfo.isShow_department) {
                // The member's own department name is replaced by the deptid department's name, or
                // by an empty string when that name is null. If no detail is found, the member's
                // own name stays.
                var name = item.getDepartmentName()
                if (deptid != null && deptid!!.isNotEmpty()) {
                    val detail = DaoUtils.getInstance().getDepartmentDetailById(deptid, false)
                    if (detail != null) {
                        name = detail.name ?: ""
                    }
                }
                holder.setText(R.id.department_name, name)
            }
            /**
             * 职位显示
             * */
            val duty = item.duty
            //默认是当前用户的
            var dutyName: String? = duty?.dutyName
            val spaceV = holder.findViewById<View>(R.id.spite)

            // The spacer depends on the member's own duty name, taken before the deptid lookup
            // below may change it.
            spaceV.visibility = if (appConfigInfo.isShow_department && appConfigInfo.isShow_duty && !TextUtils.isEmpty(dutyName))
                View.VISIBLE else View.GONE
            if (appConfigInfo.isShow_duty) {
                if (deptid != null && deptid!!.isNotEmpty()) {
                    // The duty recorded for this member in the deptid department wins over the
                    // default duty; when no record exists, the default stays.
                    val du = DaoUtils.getInstance().getUserDepartMent(item.id, deptid!!, false)
                    //设置为选择部门的
                    if (du != null)
                        dutyName = du.dutyName
                }
                holder.setText(R.id.zwname, dutyName)
            }
            //头像占位图
            var placeDrawable = ImageUtils.getImageByName(mContext, "emp_ab_icon_placeholder_null")
            // Gender picks the placeholder: FEMALE gets the girl image, MALE the boy image, and
            // any other value, including UNKNOWN or null, the neutral one.
            if ("FEMALE" == item.gender) {
                placeDrawable = ImageUtils.getImageByName(mContext, "emp_ab_icon_placeholder_girl")
            }
            if ("MALE" == item.gender) {
                placeDrawable = ImageUtils.getImageByName(mContext, "emp_ab_icon_placeholder_boy")
            }
            if ("UNKNOWN" == item.gender) {
                placeDrawable = ImageUtils.getImageByName(mContext, "emp_ab_icon_placeholder_null")
            }
            val imageView = holder.findViewById<ImageView>(R.id.avatar)
            imageView.showUserIcon(mContext, item.icon, placeDrawable, placeDrawable)//调用渲染头像
            // The right-hand text follows show_mail_list_right; any value other than mobile, email
            // or phone leaves it blank.
            holder.setText(R.id.show, when (appConfigInfo.show_mail_list_right) {
                "mobile" -> item.mobile
                "email" -> item.email
                "phone" -> item.phone
                else -> ""
            })



            val checkBox = holder.findViewById<ImageView>(R.id.check)
            // An id in selectedUids is saved into the selection each time this row binds, and a
            // data-set-changed event is posted each time.
            if (SelectContactManager.selectedUids.contains(item.id)) {
                SelectContactManager.save(item)
                EventBus.getDefault().post(EventManager.OnChooseContactDataSetChanged(true))
            }
            val isDisable = SelectContactManager.disableUsers.contains(item.id)
            val isSelectedBySingle = SelectContactManager.selectedSingleUserIds.contains(item.id)
            val isSelectedbydeoart = SelectContactManager.selectedDepartmentMemberUserIds.contains(item.id)
            // Disabled users and users chosen through a department show the grey fixed image.
            // Others show checked when chosen singly or when present in selectedUids.
            if (isDisable || isSelectedbydeoart) {
                checkBox.setImageResource(R.drawable.emp_ab_employee_defaultchecked)
            } else {
                val isSelectedAll = SelectContactManager.selectedUids.contains(item.id)
                checkBox.setImageDrawable(if (isSelectedBySingle || isSelectedAll)
                    SkxDrawableHelper.tintDrawable(checkBox.resources.getDrawable(R.drawable.emp_ab_employee_checked), color)
                else
                    checkBox.resources.getDrawable(R.drawable.emp_ab_employee_uncheck))
            }
            holder.itemView.setOnClickListener {
                // With online conference on, the cap counts selected plus disabled users and
                // blocks only when that count exceeds max. Otherwise it blocks once the selected
                // user count reaches max. A click that deselects a chosen user is never blocked.
                val isDeselect = SelectContactManager.selectedSingleUserIds.contains(item.id)
                if (BuildConfigUtil.getBoolean("useOnlineConference")) {
                    if (!isDeselect && SelectContactManager.selectedAndDisabledCount > SelectContactManager2.max) {
                        ToastUtils.show(ChooseContactActivity.limitTips, 1)
                        return@setOnClickListener
                    }
                } else {
                    if (!isDeselect && SelectContactManager.selectedUserIds.size >= SelectContactManager2.max) {
                        ToastUtils.show(ChooseContactActivity.limitTips, 1)
                        return@setOnClickListener
                    }
                }
                if (isDisable || isSelectedbydeoart) {//不减控件
                    return@setOnClickListener
                }
                // Users in selectedUids cannot be toggled from here.
                if (SelectContactManager.selectedUids.contains(item.id)) {
                    return@setOnClickListener
                }
                val isChecked = !SelectContactManager.selectedSingleUserIds.contains(item.id)
                // Adding is refused when selected plus disabled users already reach max; removing
                // is still allowed.
                if (isChecked && SelectContactManager.selectedAndDisabledCount >= SelectContactManager2.max) {
                    ToastUtils.show(ChooseContactActivity.limitTips, 1)
                    return@setOnClickListener
                }
                checkBox.setImageDrawable(
                        if (isChecked)
                            SkxDrawableHelper.tintDrawable(checkBox.resources.getDrawable(R.drawable.emp_ab_employee_checked), color)
                        else
                            checkBox.resources.getDrawable(R.drawable.emp_ab_employee_uncheck))
                // saveSingle and removeSingle change selectedSingleUserIds, which the next bind
                // and the checks above read.
                if (isChecked) {
                    SelectContactManager.saveSingle(item)
                } else {
                    SelectContactManager.removeSingle(item)
                }
                // The listener receives only this one member.
                if (checkSelListener != null) {
                    checkSelListener!!.onToggleSelect(isChecked, listOf(item))
                }
                EventBus.getDefault().post(EventManager.OnChooseContactDataSetChanged(true))
            }
        }
    }

    /**
     * Shows a loading dialog while it works. The branch is chosen by isSelected as last computed
     * by the summary row's bind.
     */
    fun onToggleSelectAll(v: View) {
        LoadDialog.show(mContext as Activity)
        GlobalScope.launch(Dispatchers.Main) {
            // Clearing has no cap check. Departments leave only if they are in departIdList, and
            // members only if chosen singly, so disabled users and users chosen through a
            // department stay.
            if (isSelected) {
                for (i in 1 until mItems.size) {
                    if (mItems[i] is DepartmentItem) {
                        onToggleDepartmentItemRemove(mItems[i] as DepartmentItem)
                    } else {
                        onToggleDepartmentMemberBeanRemove(mItems[i] as DepartmentMemberBean)
                    }
                }
            } else {
                // Gathers the users an add would bring in: each non-disabled member of every
                // department not yet chosen, plus each listed member that is neither disabled nor
                // already chosen.
                val cachedUserList: ArrayList<DepartmentMemberBean> = ArrayList();
                for (i in 1 until mItems.size) {
                    if (mItems[i] is DepartmentItem) {
                        if (!SelectContactManager.departIdList.contains((mItems[i] as DepartmentItem).id.toString())) {
                            var itemsAll = ArrayList<DepartmentMemberBean>();
                            DaoUtils.getInstance()
                                    .getAllMemberByDepartId(itemsAll, (mItems[i] as DepartmentItem).id!!, false);
                            for (bean in itemsAll) {
                                if (!SelectContactManager.disableUsers.contains(bean.id))
                                    cachedUserList.add(bean);
                            }
                        }
                    } else {
                        //只是做逻辑标记
                        val bean = mItems[i] as DepartmentMemberBean
                        //防重复代码
                        val isDisable = SelectContactManager.disableUsers.contains(bean.id)
                        val isSelectedByDepart = SelectContactManager.selectedDepartmentMemberUserIds.contains(bean.id)
                        val isSelectedBySingle = SelectContactManager.selectedSingleUserIds.contains(bean.id)
                        if (isDisable || isSelectedByDepart || isSelectedBySingle) {
                            continue
                        }
                        cachedUserList.add(bean)
                    }
                }
                // All or nothing: the total must stay below max. Example with max 50, 10 disabled
                // and 20 selected: 19 new users make 49 and all rows are added; 20 make 50 and
                // nothing is added.
                if ((cachedUserList.size + SelectContactManager.disableUsers.size + SelectContactManager.selectedUserIds.size) < SelectContactManager2.max) {
                    for (i in 1 until mItems.size) {
                        if (mItems[i] is DepartmentItem) {
                            onToggleDepartmentItemAdd(mItems[i] as DepartmentItem)
                        } else {
                            onToggleDepartmentMemberBeanAdd(mItems[i] as DepartmentMemberBean)
                        }
                    }
                } else {
                    ToastUtils.show(ChooseContactActivity.limitTips, 1)
                    LoadDialog.dismiss(mContext)
                    return@launch
                }
            }
            // Reached after clearing or after a successful add; the refused path dismisses the
            // dialog itself and returns before this.
            EventBus.getDefault().post(EventManager.OnChooseContactDataSetChanged(true))
            LoadDialog.dismiss(mContext)
        }
    }

    /**
     * Adds a member singly unless the member is disabled, covered by a chosen department, or
     * already chosen singly, so repeated calls do not duplicate.
     */
    fun onToggleDepartmentMemberBeanAdd(departmentMemberBean: DepartmentMemberBean) {
        val isDisable = SelectContactManager.disableUsers.contains(departmentMemberBean.id)
        val isSelectedByDepart = SelectContactManager.selectedDepartmentMemberUserIds.contains(departmentMemberBean.id)
        val isSelectedBySingle = SelectContactManager.selectedSingleUserIds.contains(departmentMemberBean.id)
        if (isDisable || isSelectedByDepart || isSelectedBySingle) {
            return
        }
        SelectContactManager.saveSingle(departmentMemberBean)
    }

    /**
     * Stores only the id string; the membership check first means a department is saved once.
     */
    fun onToggleDepartmentItemAdd(departmentItem: DepartmentItem) {
        if (!SelectContactManager.departIdList.contains(departmentItem.id.toString())) {
            SelectContactManager.saveDepartments(departmentItem.id.toString())
        }
    }

    /**
     * Removes only a department that is currently chosen; unchosen ones are left alone.
     */
    fun onToggleDepartmentItemRemove(departmentItem: DepartmentItem) {
        if (SelectContactManager.departIdList.contains(departmentItem.id.toString())) {
            SelectContactManager.removeDepartments(departmentItem.id.toString())
        }
    }


    /**
     * Removes only a single choice; disabled users and users covered by a department stay as they
     * are.
     */
    private fun onToggleDepartmentMemberBeanRemove(departmentMemberBean: DepartmentMemberBean) {
        val isDisable = SelectContactManager.disableUsers.contains(departmentMemberBean.id)
        val isSelectedByDepart = SelectContactManager.selectedDepartmentMemberUserIds.contains(departmentMemberBean.id)
        val isSelectedBySingle = SelectContactManager.selectedSingleUserIds.contains(departmentMemberBean.id)
        if (isDisable || isSelectedByDepart || !isSelectedBySingle) {
            return
        }
        SelectContactManager.removeSingle(departmentMemberBean)
    }

    /**
     * The id is asserted non-null, and its members are loaded before the add or remove decision.
     * The coroutine runs on the main dispatcher, so these DAO reads happen on the main thread
     * while the dialog shows.
     */
    open fun onToggleDepart(checkBoxView: ImageView, departId: String?, selected: Boolean) {
        LoadDialog.show(mContext as Activity);
        GlobalScope.launch(Dispatchers.Main) {
            val daoUtils = DaoUtils.getInstance()
            val departmentMemberBeans = ArrayList<DepartmentMemberBean>()
            daoUtils.getAllMemberByDepartId(departmentMemberBeans, departId!!, false)
            val listBeans = ArrayList<DepartmentItem>()
            daoUtils.getAllDepartByDepartId(listBeans, departId, false)
            //回调添加联系人
            if (selected) {
                // Counts every member of the department, including disabled or already chosen
                // ones. Example with max 50, 5 disabled and 30 selected: 14 members make 49 and
                // the department is saved; 15 make 50, so the add is refused and the box reset to
                // unchecked.
                if ((departmentMemberBeans.size + SelectContactManager.disableUsers.size + SelectContactManager.selectedUserIds.size) >= SelectContactManager2.max) {
                    runOnUiThread(checkBoxView.context){
                        ToastUtils.show(mContext.getString(R.string.contact_choose_max_limit_message))
                        checkBoxView.setImageResource(R.drawable.emp_ab_employee_uncheck)
                        LoadDialog.dismiss(mContext)
                    }
                    return@launch
                }
                SelectContactManager.saveDepartments(departId)
            } else {
                SelectContactManager.removeDepartments(departId)
            }
            // The listener gets the department's members whether it was added or removed; the
            // event carries the same selected flag.
            runOnUiThread(checkBoxView.context) {
                checkSelListener?.onToggleSelect(selected, departmentMemberBeans);
            }
            //事件总线添加人员
            EventBus.getDefault().post(EventManager.OnChooseContactDataSetChanged(selected))
            LoadDialog.dismiss(mContext)
        }
    }


    /**
     * Implemented by the host to follow changes; isSelected tells whether the beans were added or
     * removed.
     */
    interface OnSelectChanged {
        fun onToggleSelect(isSelected: Boolean, beans: List<DepartmentMemberBean>)
    }

    /**
     * DepartmentItem rows, including the summary row, get type 0 and everything else gets 1;
     * bindData casts type 1 rows to DepartmentMemberBean.
     */
    override fun getDefItemViewType(position: Int): Int {
        return if (mItems[position] is DepartmentItem) {
            0
        } else {
            1
        }
    }
}

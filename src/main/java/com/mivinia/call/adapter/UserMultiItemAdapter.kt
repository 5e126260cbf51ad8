/*
 * Renders one mixed list of department rows, header rows, recent-contact title rows and user rows.
 * The init block picks each row's type from the element's class and picks the layouts according to
 * isUi2(). Department rows reflect shortcut state from ContactShortcutManager. Header rows switch
 * entries on or off from AppUtils, BuildConfigUtil and whether BusinessContext.im is set. User
 * rows resolve their id to a DepartmentMemberBean through mBeanMap, which sits in front of
 * DaoUtils. In select mode, a click on a user row adds or removes the member within the
 * SelectContactManager2.max limit, redraws the check and posts OnChooseContactDataSetChanged. The
 * lazily loaded appConfigInfo decides which contact field, duty and department text appear.
 */
package com.mivinia.call.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import cn.talrira.business.contact.showUserIcon
import cn.talrira.util.BuildConfigUtil

import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talrira.app.bean.AppConfigInfo
import com.talrira.business.BusinessContext
import com.talrira.contactkit.R
import com.mivinia.call.ContactContext
import com.mivinia.call.bridge.AppUtils
import com.mivinia.call.bridge.EventManager
import com.mivinia.call.choosecontact.CheckBoxHelper.INSTANCE as CheckBoxHelper
import com.mivinia.call.choosecontact.ChooseContactActivity
import com.mivinia.call.choosecontact.SelectContactManager.INSTANCE as SelectContactManager
import com.mivinia.call.choosecontact.SelectContactManager2
import com.mivinia.call.dao.DaoUtils
import com.mivinia.call.dao.DepartmentItem
import com.mivinia.call.dao.DepartmentMemberBean
import com.mivinia.call.dao.UserBean
import com.mivinia.call.dao.UserMultiItemBean
import com.mivinia.call.fragment.isUi2
import com.mivinia.call.manager.ContactShortcutManager
import org.greenrobot.eventbus.EventBus

open class UserMultiItemAdapter<T>(data: List<UserBean?>?) : BaseDelegateMultiAdapter<T, BaseViewHolder>() {
    /**
     * These view type ids are shared by getItemType in init and by convert, with values
     * departments 1, recentContact 2, userAdapter 3 and departments_1 4.
     */
    val departments = 1
    val departments_1 = 4
    val recentContact = 2
    val userAdapter = 3
    var isSelect = false
    /**
     * Loaded on first use in convert rather than at construction, so context is only read while
     * binding. The cast throws if the config is not an AppConfigInfo.
     */
    val appConfigInfo : AppConfigInfo by lazy { getConfig(context) as AppConfigInfo }
    /**
     * A cache keyed by user id. Only successful lookups are stored, so a user that is not found is
     * queried again on every bind. Entries stay until a caller clears or replaces the map, so
     * later database changes are not picked up for ids already cached.
     */
    var mBeanMap: MutableMap<String, DepartmentMemberBean> = LinkedHashMap()

    fun getConfig(context: Context?): Any? {
        return ContactContext.instance.getConfig(context)
    }

    override fun convert(holder: BaseViewHolder, dataItem: T) {
        // The branch follows the row's view type, and each branch also checks the element's class;
        // if the class does not match, nothing is bound.
        if (holder.itemViewType == departments) {
            if (dataItem is DepartmentItem) {
                val departmentLayout: LinearLayout? = holder.getViewOrNull<LinearLayout>(R.id.ll_depart)
                val departmentLayoutChild: android.widget.LinearLayout? = holder.getViewOrNull<LinearLayout>(R.id.ll_depart_chile)
                departmentLayoutChild?.apply {
                    // A parentId of "0" marks a top-level department. For example, parentId "0"
                    // shows ll_depart and hides the child layout. parentId "5" with its id among
                    // the shortcuts shows ll_depart_chile. parentId "5" without a shortcut hides
                    // both layouts.
                    visibility = if(dataItem.parentId != "0" &&
                            ContactShortcutManager.getInstance().contains(dataItem.id)) View.VISIBLE else View.GONE
                }
                departmentLayout?.apply {
                    visibility = if (dataItem.parentId == "0") View.VISIBLE else View.GONE
                }
                    if (dataItem.parentId != "0") {
                    val contactItemTitleChild: TextView? = holder.getViewOrNull<TextView>(R.id.contact_item_title_child)
                    val itemTitleChild: ImageView? = holder.getViewOrNull<ImageView>(R.id.add_shortcut_child)
                    itemTitleChild?.apply {
                        // The icon shows the added or the add state. Clicks on this view reach the
                        // adapter's child click listener because init registers
                        // add_shortcut_child.
                        setImageResource(if (ContactShortcutManager.getInstance().contains(dataItem.id)) R.drawable.contact_depart_icon_added else R.drawable.contact_depart_icon_add)
                    }
                    contactItemTitleChild?.apply {
                        text = dataItem.name
                    }
                } else {
                    holder.setText(R.id.contact_item_title, dataItem.name?:"")
                }
            }

        } else if (holder.itemViewType == departments_1) {
            // The header element is a String whose content is never read; visibility depends only
            // on the flags below.
            if (dataItem is String) {
                holder.setGone(R.id.ll_public_service, !AppUtils.isService_number())
                holder.setGone(R.id.public_service, !AppUtils.isService_number())
                holder.setGone(R.id.phone_contact, !BuildConfigUtil.getBoolean("showFavorInContact", true))
                holder.setGone(R.id.group_chat, !BuildConfigUtil.getBoolean("showGroupChatInContact", true))
                holder.setGone(R.id.customer_group_layout, !BuildConfigUtil.getBoolean("showCustomGroupInContact", true))
                holder.setGone(R.id.frequent_contact, !BuildConfigUtil.getBoolean("showFrequentInContact", true))
                // The last write to ll_public_service wins. It is first set from isService_number,
                // then replaced by showPublicServiceInContact, then possibly by the im check, and
                // finally hidden in select mode. For example, isService_number false with the flag
                // true leaves it visible after this line.
                holder.setGone(R.id.ll_public_service, !BuildConfigUtil.getBoolean("showPublicServiceInContact",true))
                // When Rong is not used, public service and group chat visibility depend only on
                // whether BusinessContext.im is non-null, and this overrides the BuildConfig flags
                // above.
                if (!AppUtils.useRong()){
                    if (BusinessContext.im != null) {
                        holder.setGone(R.id.ll_public_service, false)
                        holder.setGone(R.id.group_chat, false)
                    } else {
                        holder.setGone(R.id.ll_public_service, true)
                        holder.setGone(R.id.group_chat, true)
                    }
                }
                if (isSelect) holder.setGone(R.id.ll_public_service, true)
            }
        } else if (holder.itemViewType == recentContact) {
            if (dataItem is UserMultiItemBean) {
                holder.setGone(R.id.recent_contacts, !dataItem.isVisibility)
                holder.setText(R.id.recent_contacts, dataItem.title)
            }
        } else if (holder.itemViewType == userAdapter) {
            if (dataItem is UserBean) {
                // The cache is checked first, then DaoUtils by id. With a null id or no record,
                // bean stays null and nothing on the row is set.
                var bean: DepartmentMemberBean? = mBeanMap[dataItem.id]
                if (bean == null) {
                    bean = dataItem.id?.let { DaoUtils.instance.getUserById(it) }
                    bean?.run {
                        // The id is non-null here because the lookup only runs for a non-null id.
                        mBeanMap[dataItem.id!!] = this
                    }
                }
                if(bean != null){
                    val finalItem = bean
                    val avatar: ImageView? = holder.getViewOrNull<ImageView>(R.id.avatar)
                    avatar?.apply {
                        // Expects the member to have a user; the !! throws otherwise.
                        showUserIcon(this@UserMultiItemAdapter.context, bean.user!!.portraitUri, R.drawable.defultpor, R.drawable.defultpor)
                    }
                    var phone: String? = ""
                    // show_mail_list_right picks the field shown in R.id.show: "mobile", "phone"
                    // or "email". A null config value or any other value leaves "". For example,
                    // "email" with a null email also shows "".
                    appConfigInfo.show_mail_list_right?.run {
                        when(this){
                            "mobile"->{
                                phone = bean.mobile ?: ""
                            }
                            "phone"->{
                                phone = bean.phone ?: ""
                            }
                            "email"->{
                                phone = bean.email ?: ""
                            }
                        }
                    }
                    holder.setText(R.id.show, phone)
                    holder.setText(R.id.name, bean.name)
                    // When duty display is off, zwname is not written by this method.
                    if (appConfigInfo.isShow_duty){
                        holder.setText(R.id.zwname, bean.dutyName)
                    }
                    holder.setVisible(R.id.spite, appConfigInfo.isShow_department && appConfigInfo.isShow_duty && !TextUtils.isEmpty(bean.duty?.dutyName))
                    if (appConfigInfo.isShow_department) {
                        // Starts with getDepartmentName(), then overwrites it with the attached
                        // department's name, or with the DAO lookup by deptId. If the lookup finds
                        // nothing, the getDepartmentName() text remains.
                        holder.setText(R.id.department_name, bean.getDepartmentName())
                        if (bean.department != null) {
                            holder.setText(R.id.department_name, bean.department!!.name)
                        } else {
                            DaoUtils.instance.getDepartmentDetailById(bean.deptId)?.run {
                                holder.setText(R.id.department_name, name)
                            }
                        }
                    }
                    val check: ImageView? = holder.getViewOrNull<ImageView>(R.id.check)

                    if (isSelect) {
                        check?.visibility = View.VISIBLE
                        // The listener captures finalItem, the same object as bean, as a val so
                        // the lambda can use it.
                        holder.itemView.setOnClickListener {
                            // The limit is checked before the toggle and only refuses adding a
                            // user; unchecking an already selected user is still allowed.
                            if (SelectContactManager.getSelectedUserIds().size >= SelectContactManager2.max && !CheckBoxHelper.isCheckedSingle(finalItem)) {
                                Toast.makeText(it.context, ChooseContactActivity.limitTips, Toast.LENGTH_LONG).show()
                                return@setOnClickListener
                            } else if (SelectContactManager.getSelectedUids().contains(dataItem.id)) {
                                return@setOnClickListener
                            } else {
                                if (CheckBoxHelper.isCheckboxDisable(finalItem)) return@setOnClickListener
                                // The new state is the inverse of the current one, and it is
                                // computed before saveSingle or removeSingle changes it.
                                val checked = !CheckBoxHelper.isCheckedSingle(finalItem)
                                if (checked) {
                                    SelectContactManager.saveSingle(finalItem)
                                } else {
                                    SelectContactManager.removeSingle(finalItem)
                                }
                                CheckBoxHelper.renderCheckBoxSingle(check, finalItem)
                                EventBus.getDefault().post(EventManager.OnChooseContactDataSetChanged(checked))
                            }
                        }
                        // Draws the current selection state at bind time, so recycled rows match
                        // the selection before any click.
                        CheckBoxHelper.renderCheckBoxSingle(check, bean)
                    } else {
                        check?.visibility = View.GONE
                    }
                }
            }
        }
    }
    init {
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<T>() {
            override fun getItemType(data: List<T>, position: Int): Int {
                // Classes are checked in order: DepartmentItem, UserBean, then UserMultiItemBean.
                // Anything else, including a String or a null element, gets the header type
                // departments_1.
                return if (data[position] is DepartmentItem) departments else if (data[position] is UserBean) userAdapter else if (data[position] is UserMultiItemBean) recentContact else departments_1
            }
        })
        val delegate = getMultiTypeDelegate()
        // isUi2() switches the department and user row layouts only; the header and recent layouts
        // are the same in both branches.
        if (isUi2()) {
            val departmentDelegate = delegate?.addItemType(
                departments,
                R.layout.contact_ui2_item_noparent_depart
            )
            // Registered in both branches so that shortcut icon clicks on child departments are
            // delivered to the adapter's child click listener.
            addChildClickViewIds(R.id.add_shortcut_child)
            departmentDelegate?.addItemType(departments_1,
                    R.layout.contact_address_list_headeritem)?.addItemType(
                    recentContact, R.layout.contact_recent_item
                )?.addItemType(
                    userAdapter,
                    R.layout.contact_ui2_member_list_item_home
                )
        } else {
            val departmentDelegate = delegate?.addItemType(
                departments,
                R.layout.contact_item_noparent_depart
            )
            addChildClickViewIds(R.id.add_shortcut_child)
            departmentDelegate?.addItemType(departments_1,
                    R.layout.contact_address_list_headeritem)?.addItemType(
                    recentContact, R.layout.contact_recent_item
                )?.addItemType(
                    userAdapter,
                    R.layout.member_list_item_home
                )
        }
    }

}

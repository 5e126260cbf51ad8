/*
 * Binds each DepartmentMemberBean row with its avatar, name, duty name and the department name
 * looked up by deptId. When isSelect is on, the row also shows a check image and a click handler.
 * The handler toggles the member in SelectContactManager, redraws the check through CheckBoxHelper
 * and posts OnChooseContactDataSetChanged on the default EventBus. appConfigInfo is read once, at
 * construction, and decides whether the separator between duty and department is shown. The class
 * is abstract: subclasses supply only the row layout id.
 */
package com.mivinia.call.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import cn.talrira.business.contact.showUserIcon

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talrira.app.bean.AppConfigInfo
import com.talrira.contactkit.R
import com.mivinia.call.ContactContext
import com.mivinia.call.choosecontact.CheckBoxHelper.INSTANCE as CheckBoxHelper
import com.mivinia.call.choosecontact.SelectContactManager.INSTANCE as SelectContactManager
import com.mivinia.call.bridge.EventManager
import com.mivinia.call.dao.DaoUtils
import com.mivinia.call.dao.DepartmentMemberBean
import org.greenrobot.eventbus.EventBus

abstract class MemberAdapter(ctx: Context, list: MutableList<DepartmentMemberBean>?, layoutId: Int) : BaseQuickAdapter<DepartmentMemberBean, BaseViewHolder>(layoutId, list ) {
    /**
     * Read at bind time, so after changing it the rows must be rebound (for example with
     * notifyDataSetChanged) before the check and click handler appear or go.
     */
    var isSelect = false
    /**
     * The `as` cast throws if getConfig returns null or any type other than AppConfigInfo.
     */
    var appConfigInfo: AppConfigInfo = ContactContext.instance.getConfig(ctx) as AppConfigInfo
    override fun convert(holder: BaseViewHolder, item: DepartmentMemberBean) {
        holder.getViewOrNull<ImageView>(R.id.avatar)?.let {
            it.showUserIcon(context, item.user?.portraitUri, R.drawable.defultpor, R.drawable.defultpor)
        }
        holder.setText(R.id.name, item.name)
        val zwname = item.duty?.dutyName ?: ""
        // The separator is shown only when department and duty display are both enabled and a duty
        // name exists. For example, a member with no duty gets "" and the separator is gone.
        holder.getViewOrNull<View>(R.id.spite)?.apply {
            visibility = if (appConfigInfo.isShow_department && appConfigInfo.isShow_duty && !TextUtils.isEmpty(zwname)) View.VISIBLE else View.GONE
        }
        holder.setText(R.id.zwname,  zwname)
        // One database lookup per bind; if no department is found the department text is cleared.
        val departmentMember = DaoUtils.instance.getDepartmentDetailById(item.deptId)
        departmentMember?.apply {
            holder.setText(R.id.department_name, this.name)
        } ?: holder.setText(R.id.department_name, "")
        val check: ImageView? = holder.getViewOrNull<ImageView>(R.id.check)
        if (isSelect) {
            check?.visibility = View.VISIBLE
            holder.itemView.setOnClickListener {
                if (CheckBoxHelper.isCheckboxDisable(item)) return@setOnClickListener
                // The new state is the inverse of the current one, and it is computed before save
                // or remove changes it.
                val checked = !CheckBoxHelper.isChecked(item)
                if (checked) {
                    SelectContactManager.save(item)
                } else {
                    SelectContactManager.remove(item)
                }
                CheckBoxHelper.renderCheckBox(check,item)
                EventBus.getDefault().post(EventManager.OnChooseContactDataSetChanged(checked))
            }
            // Draws the current selection state at bind time, so a recycled row matches
            // SelectContactManager before any click.
            CheckBoxHelper.renderCheckBox(check,item)
        } else {
            check?.visibility = View.GONE
        }
    }
}

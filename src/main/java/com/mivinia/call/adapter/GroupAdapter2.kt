/*
 * Extends GroupAdapter so that a list mixes department rows (DepartmentItem) with other rows.
 * Department rows get a background on their des label and a shortcut toggle icon. The toggle reads
 * and changes ContactShortcutManager state and then redraws the icon from that shared state.
 * Layouts switch to the ui2 set whenever isUi2() is true, and otherwise fall back to GroupAdapter.
 */
package com.mivinia.call.adapter

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView

import com.talrira.contactkit.R
import com.mivinia.call.activity.base.RecyclerViewHolder
import com.mivinia.call.dao.DepartmentItem
import com.mivinia.call.fragment.isUi2
import com.mivinia.call.manager.ContactShortcutManager
import com.mivinia.call.manager.remove2
import com.mivinia.call.manager.save2

import io.realm.RealmObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class GroupAdapter2(val ctx: Activity, list: List<RealmObject>) : GroupAdapter(ctx, list) {
    
    /**
     * In ui2 mode, view type 0 (department) and every other type each get their own ui2 layout.
     * Outside ui2, the superclass chooses the layout.
     */
    override fun getLayoutIdType(viewType: Int): Int {
        if(isUi2()) {
            return if (viewType == 0) R.layout.contact_ui2_department_list_item else R.layout.contact_ui2_member_list_item
        }
        return super.getLayoutIdType(viewType)
    }
    /**
     * The superclass binds first, and this method then adds department-only decoration on top.
     */
    override fun bindData(holder: RecyclerViewHolder?, bean: RealmObject?, position: Int) {
        super.bindData(holder, bean, position)
        if(getItemViewType(position) == 0){
            val item = bean as DepartmentItem
            holder?.setText(R.id.name, item.name)
            // 设置des的背景色
            val des:TextView? = holder?.findViewById(R.id.des)
            // Outside ui2, the des background cycles through drawableList by position. The list
            // must be non-empty once positions reach its size, or the modulo divides by zero.
            var bk = 0;
            if(des != null){
                if(isUi2()) {
                    bk = R.drawable.contact_ui2_department_name_bk2
                }else{

                    // Both branches give position % size, so with 5 drawables position 7 uses
                    // index 2.
                    if(position < drawableList.size){
                        bk = drawableList[position]
                    }else{
                        bk = drawableList.get(position % drawableList.size)
                    }
                }
                des.setBackgroundResource(bk)
            }

            val view1: ImageView? = holder?.findViewById(R.id.add_shortcut)

            if(view1 != null){
                // The icon state at bind time comes from whether the shortcut manager already
                // holds this department's id.
                view1.setImageResource(if(ContactShortcutManager.getInstance().contains(item.id)) R.drawable.contact_depart_icon_added else R.drawable.contact_depart_icon_add)
                // Membership is checked again at click time, so a tap removes a saved shortcut or
                // saves a missing one. Both paths dereference item.id with !!, so a null id
                // throws.
                view1.setOnClickListener {
                    if(ContactShortcutManager.getInstance().contains(item.id)){
                        GlobalScope.launch(Dispatchers.Main) {
                            ContactShortcutManager.getInstance().remove2(ctx, item.id!!)
                            // After remove2, the icon is recomputed from contains() rather than
                            // assumed removed. Inside the Runnable, `it` is the clicked view from
                            // the click lambda.
                            ctx.runOnUiThread(java.lang.Runnable {
                                view1.setImageResource(if(ContactShortcutManager.getInstance().contains(item.id)) R.drawable.contact_depart_icon_added else R.drawable.contact_depart_icon_add)
                                mOnSaveShortcutListener?.onItemClick(it, position)
                            })
                        }
                    }else{
                        GlobalScope.launch(Dispatchers.Main) {
                            val result: Boolean =
                            ContactShortcutManager.getInstance().save2(ctx, item.id!!)
                            ctx.runOnUiThread(java.lang.Runnable {
                                // Only a true result from save2 refreshes the icon and notifies
                                // mOnSaveShortcutListener. On false, the icon keeps its previous
                                // state.
                                if (result) {
                                    view1.setImageResource(if(ContactShortcutManager.getInstance().contains(item.id)) R.drawable.contact_depart_icon_added else R.drawable.contact_depart_icon_add)
                                    mOnSaveShortcutListener?.onItemClick(it, position)
                                }
                            })
                        }

                    }

                }
            }
        }
    }

    override fun getDefItemViewType(position: Int): Int {
        // Any row that is not a DepartmentItem counts as type 1, which the layout and bind logic
        // treat as a non-department row.
        return if(mItems[position] !is DepartmentItem) 1 else 0
    }
    var drawableList: ArrayList<Int> = arrayListOf(R.drawable.department_name_bk1,
            R.drawable.department_name_bk2,
            R.drawable.department_name_bk3,
            R.drawable.department_name_bk4,
            R.drawable.department_name_bk5)

}

/*
 * Base RecyclerView adapter for one flat list that mixes date headers and file entries. Subclasses
 * fill dateBeans and bind rows. This class takes the item count, view types and ids from that same
 * list.
 */
package cn.talrira.feature.filemanager.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import cn.talrira.feature.filemanager.ui.FileManagerViewModel
import com.talrira.feature.filemanager.dao.bean.FileBean
import com.talrira.feature.filemanager.ui.adapter.DateBean
import com.talrira.feature.filemanager.ui.adapter.ExpandableRecyclerViewAdapter

abstract class ExpandableRecyclerViewAdapterBase(val viewModel: FileManagerViewModel):RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * A mutable list, so subclasses fill it in place.
     */
    val dateBeans: MutableList<Any> = mutableListOf<Any>()


    fun notifyItemRangeChangedSelect() {
        // Marks every row from 0 to itemCount as changed and attaches the CHANGE_SELECTED payload,
        // which onBindViewHolder receives in its payload list.
        notifyItemRangeChanged(0, itemCount, ExpandableRecyclerViewAdapter.CHANGE_SELECTED)
    }

    override fun getItemCount(): Int {
        return dateBeans.size
    }

    override fun getItemViewType(position: Int): Int {
        // 2: file item, 1: date header
        return when (dateBeans[position]) {
            is FileBean -> 2
            is DateBean -> 1
            else -> super.getItemViewType(position)
        }
    }

    override fun getItemId(position: Int): Long {
        // Ids are positions, so an id belongs to a slot rather than an item; inserting one row
        // shifts the id of every row after it.
        return position.toLong()
    }


}

/*
 * Shows files grouped under date headers in a RecyclerView, with at most one header's files on
 * screen at a time. Headers and files share the base class's dateBeans list: expanding a header
 * splices its files in right after it, and collapsing removes them again. curExpandChapterIndex
 * records which header is open. After every splice, all rows are rebound with the CHANGE_POSITION
 * payload so that view tags and arrows match the new positions, because clicks find their row by
 * looking up the view's tag in the list. Selection mode and the selected files live in the view
 * model, and the CHANGE_SELECTED payload redraws only the checkboxes.
 */
package com.talrira.feature.filemanager.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.talrira.feature.filemanager.ui.FileManagerViewModel
import cn.talrira.feature.filemanager.ui.adapter.ExpandableRecyclerViewAdapterBase

import com.talrira.feature.filemanager.FileManagerContext
import com.talrira.feature.filemanager.R
import com.talrira.feature.filemanager.dao.bean.FileBean
import com.talrira.feature.filemanager.utils.FileEventManager
import com.talrira.im.utils.DateUtilsUtils
import com.talrira.im.utils.FileUtils
import com.talrira.im.utils.LogUtils

import org.greenrobot.eventbus.EventBus

/**
 * Acts as the single click listener for every header and file row, so onClick must work out from
 * the view's tag which kind of row was tapped.
 */
class ExpandableRecyclerViewAdapter(viewModel: FileManagerViewModel) :
    ExpandableRecyclerViewAdapterBase(viewModel), View.OnClickListener {

    private var mOnItemClickListener: OnRecyclerViewItemClickListener? = null
    /**
     * List position of the open header, or -1 when none is open. Because only one group is open at
     * a time, headers above it keep the same position they have when everything is collapsed.
     */
    private var curExpandChapterIndex = -1

    interface OnRecyclerViewItemClickListener {
        fun onClick(view: View, position: Int)
    }


    /**
     * Values other than the two modes are ignored. Every row is rebound with CHANGE_SELECTED so
     * file rows show or hide their checkbox without a full rebind; header rows ignore this
     * payload.
     */
    fun setSelectModeChange(selectMode: Int) {
        if (selectMode == ON_NORMAL_MODE || selectMode == ON_SELECT_MODE) {
            viewModel.selectMode.postValue(selectMode)
            notifyItemRangeChanged(0, dateBeans.size, CHANGE_SELECTED)
        }
    }

    /**
     * Replaces the rows with a flat file list that has no headers, so nothing is expanded
     * afterwards.
     */
    fun setSortFile(dateBeans: List<FileBean>) {
        this.dateBeans.clear()
        this.dateBeans.addAll(dateBeans)
        notifyDataSetChanged()
    }

    /**
     * Replaces the rows with collapsed headers and then opens the first one; for example, headers
     * A (2 files) and B give [A, a1, a2, B] with curExpandChapterIndex 0.
     */
    fun setSortData(dateBeans: List<DateBean>) {
        this.dateBeans.clear()
        this.dateBeans.addAll(dateBeans)
        notifyDataSetChanged()
        defultExpand()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_DATE) { // 日期 item
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.date_item, parent, false)
            ItemDate(view)
        } else { // 文件 item
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.file_item, parent, false)
            val itemFileHolder = ItemFileHolder(view)
            // File rows get their click listener here and header rows get theirs in ItemDate's
            // init block; both route to onClick.
            itemFileHolder.itemView.setOnClickListener(this)
            itemFileHolder
        }
    }

    /**
     * Full bind, used when there is no payload; the row type decides how the shared list entry is
     * cast.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == VIEW_TYPE_DATE) {
            val itemDate = holder as ItemDate
            itemDate.bind(dateBeans[position] as DateBean, position)
        } else {
            val itemFileHolder = holder as ItemFileHolder
            itemFileHolder.bind(dateBeans[position] as FileBean, position)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // Only the first payload is read, and it is read as a String; an empty payload list falls
        // back to the full bind.
        if (payloads.isNotEmpty()) {
            when (payloads[0] as String) {
                // Positions shift after an expand or collapse, so the tag that onClick looks up is
                // refreshed and the header arrow redrawn without rebinding any text.
                CHANGE_POSITION -> {
                    if (getItemViewType(position) == VIEW_TYPE_DATE) {
                        val itemDate = holder as ItemDate
                        holder.itemView.tag = dateBeans[position]
                        if (curExpandChapterIndex == position) {
                            itemDate.ivArrow.setImageResource(R.drawable.arrow_dark)
                        } else {
                            itemDate.ivArrow.setImageResource(R.drawable.arrow_item)
                        }
                    } else {
                        val itemFileHolder = holder as ItemFileHolder
                        holder.itemView.tag = dateBeans[position]
                    }
                }
                // Only file rows react: in select mode the checkbox is shown with its checked
                // state, otherwise it is hidden.
                CHANGE_SELECTED -> {
                    if (getItemViewType(position) == VIEW_TYPE_FILE) {
                        val itemFileHolder = holder as ItemFileHolder
                        val fileBean = dateBeans[position] as FileBean
                        if (viewModel.selectMode.value == ON_SELECT_MODE) {
                            itemFileHolder.ivCheck.visibility = View.VISIBLE
                            itemFileHolder.ivCheck.setImageResource(
                                if (viewModel.selectedBean.value.orEmpty().contains(fileBean)) R.drawable.icon_checked else R.drawable.icon_defult
                            )
                        } else {
                            itemFileHolder.ivCheck.visibility = View.GONE
                        }
                    }
                }

            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }

    }


    fun setOnItemClickListener(listener: OnRecyclerViewItemClickListener) {
        mOnItemClickListener = listener
    }

    /**
     * The whole body runs inside mOnItemClickListener?.apply, so nothing happens while no listener
     * is set, including header expand and collapse.
     */
    override fun onClick(v: View) {
        mOnItemClickListener?.apply {
            // indexOf compares the tagged bean by equals, so the tag must have been refreshed
            // after the last splice.
            val position = dateBeans.indexOf(v.tag)
            if (getItemViewType(position) == VIEW_TYPE_DATE) {
                val dateBean = dateBeans[position] as DateBean
                // The header's id is passed to expand as a list index. This relies on the open
                // group being collapsed first, so that the header sits at the position equal to
                // its id. Example: in [A, a1, a2, B] with A open, tapping B (id 1) collapses A to
                // [A, B] and then expands index 1 to [A, B, b1, b2, b3].
                val id = dateBean.id!!
                // Headers without files neither expand nor collapse.
                if (dateBean.files!!.size > 0) {
                    // Tapping the header that is already open only collapses it.
                    if (id == curExpandChapterIndex) {
                        narrow(curExpandChapterIndex)
                    } else {
                        narrow(curExpandChapterIndex)
                        expand(id)
                    }
                }
            } else if (getItemViewType(position) == VIEW_TYPE_FILE) {
                val fileBean = dateBeans[position] as FileBean
                // In select mode the tap also toggles selection and redraws the checkbox; the
                // listener below is called in both modes.
                if (viewModel.selectMode.value == ON_SELECT_MODE) {
                    viewModel.toggleSelect(fileBean)
                    this@ExpandableRecyclerViewAdapter.notifyItemChanged(
                        position,
                        CHANGE_SELECTED
                    )
                }
                //回调文件点击事件
                mOnItemClickListener!!.onClick(v, position)
            }
        }
    }

    /**
     * Returns null for a header row and the file for a file row; the index must lie inside the
     * list.
     */
    fun getBeanByPosition(position: Int): FileBean?{
        (dateBeans[position] as? DateBean)?.let {
            return null
        }?:kotlin.run {
            return dateBeans[position] as FileBean
        }
    }
    //默认展开第一项
    fun defultExpand() {
        expand(0)
    }

    /**
     * Splices the header's files in after it and marks it open; an index holding a file row is
     * ignored. Every row is then rebound with CHANGE_POSITION because all later positions moved.
     */
    private fun expand(currentId: Int) {
        if (dateBeans.isNullOrEmpty()) {
            LogUtils.e("#wc##ExpandableRecyclerViewAdapter#dateBean is null")
            return;
        }
        (dateBeans[currentId] as? DateBean)?.let {
            dateBeans.addAll(currentId + 1, it.files?.toList() ?: emptyList())
            curExpandChapterIndex = currentId
            notifyItemRangeInserted(
                currentId + 1,
                (dateBeans[currentId] as DateBean).files!!.size
            )
            notifyItemRangeChanged(0, itemCount, CHANGE_POSITION)
        }
    }

    /**
     * Takes the index of the open header; -1 means nothing is open, and then nothing happens.
     */
    private fun narrow(currentId: Int) {
        if (dateBeans.isNullOrEmpty()) {
            LogUtils.e("#wc##ExpandableRecyclerViewAdapter#dateBean is null")
            return;
        }
        if (currentId != -1) {
            // Counts the consecutive file rows after the header, stopping at the next header or
            // the end of the list, to get the range for the removal notification.
            var size = 0
            for (index in currentId + 1 until dateBeans.size) {
                if (getItemViewType(index) == VIEW_TYPE_FILE) {
                    size++
                } else {
                    break
                }
            }
            // Removes the header's files from the list by equality.
            dateBeans.removeAll((dateBeans[currentId] as DateBean).files?.toList() ?: emptyList())
            curExpandChapterIndex = -1
            notifyItemRangeRemoved(currentId + 1, size)
            notifyItemRangeChanged(0, itemCount, CHANGE_POSITION)
        }
    }


    /**
     * Mode values and view types are separate sets, so ON_SELECT_MODE and VIEW_TYPE_DATE sharing
     * the value 1 does not collide.
     */
    companion object {
        const val ON_NORMAL_MODE = 0 // 一般模式
        const val ON_SELECT_MODE = 1 //选择模式
        const val VIEW_TYPE_DATE = 1
        const val VIEW_TYPE_FILE = 2
        val CHANGE_SELECTED = "change_selected"
        val CHANGE_POSITION = "change_position"
    }

    /**
     * Header row; it registers the adapter as its click listener when it is created.
     */
    inner class ItemDate(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivArrow: ImageView = itemView.findViewById(R.id.arrow)
        var tvName: TextView = itemView.findViewById(R.id.date_type)

        init {
            itemView.setOnClickListener(this@ExpandableRecyclerViewAdapter)
        }

        /**
         * The arrow is shown only for headers that have files, with the open icon when this
         * position is the open header; the tag set here is what onClick looks up.
         */
        fun bind(dateBean: DateBean, position: Int) {
            tvName.text = dateBean.name
            itemView.tag = dateBean
            if (dateBean.files!!.size > 0) {
                ivArrow.visibility = View.VISIBLE
                if (curExpandChapterIndex == position) {
                    ivArrow.setImageResource(R.drawable.arrow_dark)
                } else {
                    ivArrow.setImageResource(R.drawable.arrow_item)
                }
            } else {
                ivArrow.visibility = View.INVISIBLE
            }
        }
    }

    inner class ItemFileHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var llFileLayout: LinearLayout = itemView.findViewById(R.id.file_item_layout)
        var ivCheck: ImageView = itemView.findViewById(R.id.checkbox)
        var ivType: ImageView = itemView.findViewById(R.id.file_icon)
        var tvName: TextView = itemView.findViewById(R.id.file_name)
        var tvSizeAndDate: TextView = itemView.findViewById(R.id.file_size_date)
        var llmenu: LinearLayout = itemView.findViewById(R.id.menu)

        /**
         * Sets the checkbox visibility from the current mode, then the name, a type icon chosen
         * from the file name, and the size plus a yyyy-MM-dd date; size and time must not be null.
         */
        fun bind(fileBean: FileBean, position: Int) {
            ivCheck.visibility =
                if (viewModel.selectMode.value == ON_SELECT_MODE) View.VISIBLE else View.GONE
            tvName.text = fileBean.name
            ivType.setImageResource(FileManagerContext.instance.getFileTypeImgId(fileBean.name))
            ivCheck.setImageResource(R.drawable.checkbox_selector)
            tvSizeAndDate.text = "%s   %s".format(
                FileUtils.readableFileSize(fileBean.size!!),
                DateUtilsUtils.getCustomDate(fileBean.time!!, "yyyy-MM-dd")
            )
            itemView.tag = fileBean
            // In select mode, the selector drawable set above is replaced by a checked or
            // unchecked icon.
            if (viewModel.selectMode.value == ON_SELECT_MODE) {
                ivCheck.setImageResource(
                    if (viewModel.isSelect(fileBean)) {
                        R.drawable.icon_checked
                    } else {
                        R.drawable.icon_defult
                    }
                )
            }
            // In normal mode, the menu button posts an event carrying the position captured at
            // bind time; in select mode it toggles selection without asking for a rebind.
            llmenu.setOnClickListener {
                if (viewModel.selectMode.value != ON_SELECT_MODE) {
                    EventBus.getDefault().post(FileEventManager.OnOpenMenu(position))
                } else {
                    viewModel.toggleSelect(fileBean)
                }
            }
        }
    }

    fun deleteFileBean(fileBean: FileBean) {
        // The index is captured before removal. It drives both the removal notification and the
        // backward scan for the owning header. A file in a collapsed group is not in the list, so
        // the scan then starts from the end.
        val indexOf = dateBeans.indexOf(fileBean)
        if (indexOf != -1) {
            dateBeans.remove(fileBean)
            notifyItemRemoved(indexOf)
        }
        deleteFileBeanInDateBean(fileBean, if (indexOf != -1) indexOf else dateBeans.size)
        // A full refresh follows the finer notifications, because removing a header below also
        // changes positions and ids.
        notifyDataSetChanged()
    }

    /**
     * Walks back from just above position over every earlier header, not only the nearest one, and
     * removes fileBean from any header that holds it. Walking downward keeps the indices below a
     * removed header valid. A header left without files is removed, and the open index is cleared
     * or shifted to follow it. Every later header's id is lowered by one so that ids keep matching
     * collapsed positions; for example, with ids 0, 1, 2 and header 1 emptied, header 2 becomes id
     * 1.
     */
    private fun deleteFileBeanInDateBean(fileBean: FileBean, position: Int) {
        for (index in position - 1 downTo 0) {
            if (dateBeans[index] !is DateBean) {
                continue
            }
            val data = dateBeans[index] as DateBean
            if (data.files!!.contains(fileBean)) {
                data.files!!.remove(fileBean)
            }
            if (data.files!!.isEmpty()) {
                dateBeans.remove(data)
                notifyItemRemoved(index)
                // Example: with the open index at 3 and the header at 1 removed, the open index
                // becomes 2, since the open header moved up one row.
                if (index == curExpandChapterIndex) curExpandChapterIndex = -1
                else if (index < curExpandChapterIndex) curExpandChapterIndex--
                dateBeans.filterIsInstance<DateBean>().forEach { if (it.id!! > data.id!!) it.id = it.id!! - 1 }
            }
        }
    }

    /**
     * Files are deleted one at a time, so each one triggers its own notifications and a full
     * refresh.
     */
    fun deleteAllFileBeans(fileBeans: List<FileBean>) {
        for (fileBean in fileBeans) {
            deleteFileBean(fileBean)
        }
    }

    /**
     * Clears the selection in the view model; postValue delivers the empty list on the main thread
     * later, not immediately.
     */
    fun cleanSelectedData() {
        viewModel.selectedBean.postValue(emptyList<FileBean>())
        this@ExpandableRecyclerViewAdapter.notifyItemRangeChangedSelect()
    }

    /**
     * Clears the selection, switches back to normal mode and rebinds the checkboxes so they are
     * hidden.
     */
    fun cancelSelect() {
        cleanSelectedData()
        viewModel.selectMode.postValue(ON_NORMAL_MODE)
        setSelectModeChange(ON_NORMAL_MODE)
    }
}

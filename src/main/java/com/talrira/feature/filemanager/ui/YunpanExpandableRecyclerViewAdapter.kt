/*
 * Shows cloud-drive folders (FoldersBean) and files (YunpanFilesBean) from dateBeans in a
 * RecyclerView and lets the user either open them or pick several at once. currentSelectMode
 * switches every row between a menu button in normal mode and a check icon in select mode, and
 * selectedBean holds the picked items, matched by class and id. In normal mode, a row tap opens a
 * subfolder through YunPanActivity or fetches a preview URL for a file and passes it to
 * FileManagerContext. Each change to the rows, the mode or the selection is followed by a notify
 * call so that bound rows redraw.
 */
package com.talrira.feature.filemanager.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import cn.talrira.feature.filemanager.ui.YunPanViewModel

import com.talrira.common.ICallback
import com.talrira.feature.filemanager.FileManagerContext
import com.talrira.feature.filemanager.R
import com.talrira.feature.filemanager.dao.bean.FoldersBean
import com.talrira.feature.filemanager.dao.bean.YunpanFilesBean
import com.talrira.feature.filemanager.databinding.DateItemBinding
import com.talrira.feature.filemanager.databinding.FolderItemBinding
import com.talrira.feature.filemanager.utils.FileTypeUtils
import com.talrira.im.utils.DateUtilsUtils
import com.talrira.im.utils.LogUtils
import com.talrira.im.utils.ToastUtils
import com.talrira.im.view.LoadDialog
import com.google.gson.Gson

import io.realm.RealmObject

import org.json.JSONObject

class YunpanExpandableRecyclerViewAdapter(private val yunPanActivity: YunPanActivity, dateBeans: List<Any>, val viewModel: YunPanViewModel) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Payload tags passed to notifyItemRangeChanged. Only the two-argument onBindViewHolder is
     * overridden, and RecyclerView's payload overload forwards to it, so a tagged change still
     * rebinds the whole row.
     */
    private val CHANGE_POSITION = "change_position"
    private val CHANGE_SELECTED = "change_selected"

    /**
     * The adapter's own copy of the rows. init copies the constructor list into it, so later edits
     * to the caller's list only show up after setSortData.
     */
    private val dateBeans:MutableList<Any> = mutableListOf<Any>()

    private val curExpandChapterIndex = -1

    /**
     * Starts at -1, but init sets it to ON_NORMAL_MODE before any binding. After that, only
     * setSelectModeChange changes it, and only to 0 or 1.
     */
    internal var currentSelectMode = -1//当前是否处于选择模式 0正常模式 1选择模式

    /**
     * Items picked in select mode. hasSeleted and removeSelectedBean compare entries by exact
     * class and id, not by reference, so a new bean with the same id counts as already selected.
     */
    val selectedBean: MutableList<RealmObject> = ArrayList()

    init {
        this.dateBeans.addAll(dateBeans)
        currentSelectMode = ON_NORMAL_MODE
    }
    /**
     * Compares counts only, for example 4 rows and 4 selected items gives true.
     */
    val isAllSelected: Boolean
        get() = dateBeans.size == selectedBean.size

    /**
     * Any value other than the two mode constants is ignored, with no redraw. A valid value
     * redraws every row so the check icon or the menu button shows.
     */
    fun setSelectModeChange(selectMode: Int) {
        if (selectMode == ON_NORMAL_MODE || selectMode == ON_SELECT_MODE) {
            currentSelectMode = selectMode
            notifyItemRangeChanged(0, dateBeans.size, CHANGE_SELECTED)
        }
    }
    /**
     * Replaces the rows in place and leaves selectedBean untouched. Because selection matches by
     * id, items that were picked before a re-sort still show as checked.
     */
    fun setSortData(dateBeans: List<Any>) {
        this.dateBeans.clear()
        this.dateBeans.addAll(dateBeans)
        notifyDataSetChanged()
    }

    /**
     * VIEW_TYPE_DATE builds a date_item row. Every other type, including the 0 that
     * getItemViewType returns for items that are not RealmObject, builds a folder_item row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder: ViewHolder
        if (viewType == VIEW_TYPE_DATE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.date_item, parent, false)
            holder = ItemDate(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.folder_item, parent, false)
            holder = ItemFileHolder(view)
        }

        return holder
    }

    /**
     * Sets check-icon and menu visibility from the mode first, then fills in the row by the item's
     * exact runtime class. An item of any other class keeps the row's previous text and listeners.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemFileHolder = holder as ItemFileHolder
        if (currentSelectMode == ON_SELECT_MODE) {
            itemFileHolder.ivCheck.visibility = View.VISIBLE

            itemFileHolder.open_menu.setVisibility(View.GONE)
        } else {
            itemFileHolder.open_menu.setVisibility(View.VISIBLE)

            itemFileHolder.ivCheck.visibility = View.GONE
        }
        if (dateBeans.get(position).javaClass==FoldersBean::class.java){
            val folderBean= dateBeans.get(position) as FoldersBean
            itemFileHolder.tvName.text = folderBean.name
            itemFileHolder.ivType.setImageResource(R.drawable.folder_icon)
            itemFileHolder.tvSizeAndDate.text = DateUtilsUtils.getCustomDate(folderBean.timestamp, "yyyy-MM-dd HH:mm:ss")
            if (hasSeleted(folderBean)) {
                itemFileHolder.ivCheck.setImageResource(R.drawable.icon_checked)
            } else {
                itemFileHolder.ivCheck.setImageResource(R.drawable.icon_defult)
            }
            // Writes this folder's id and name into fields on the activity, then calls
            // initFolderMenu. A new listener replaces the old one on each bind, so a recycled row
            // never acts on its previous item.
            itemFileHolder.open_menu.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    yunPanActivity.deletefolderId=folderBean.id
                    yunPanActivity.changName=folderBean.name
                    yunPanActivity.initFolderMenu()
                }

            })

            // In select mode, the icon is swapped at once. saveSelectedBean or removeSelectedBean
            // also refreshes the activity title and redraws all rows. In normal mode, the tap
            // starts a new YunPanActivity for this folder id.
            itemFileHolder.llFileLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (currentSelectMode == ON_SELECT_MODE) {
                        if (hasSeleted(folderBean)) {
                            removeSelectedBean(folderBean)
                            itemFileHolder.ivCheck.setImageResource(R.drawable.icon_defult)
                        } else {
                            saveSelectedBean(folderBean)
                            itemFileHolder.ivCheck.setImageResource(R.drawable.icon_checked)
                        }
                    } else {
                        YunPanActivity.startYunPanActivity(yunPanActivity,folderBean.id)
                    }
                }

            })
        }
        if (dateBeans.get(position).javaClass==YunpanFilesBean::class.java){
            val filesBean= dateBeans.get(position) as YunpanFilesBean
            itemFileHolder.tvName.text = filesBean.name
            // The icon is chosen from the file name by FileTypeUtils.
            itemFileHolder.ivType.setImageResource(FileTypeUtils.fileTypeImageId(filesBean.name))
            itemFileHolder.tvSizeAndDate.text = DateUtilsUtils.getCustomDate(filesBean.timestamp, "yyyy-MM-dd HH:mm:ss")
            if (hasSeleted(filesBean)) {
                itemFileHolder.ivCheck.setImageResource(R.drawable.icon_checked)
            } else {
                itemFileHolder.ivCheck.setImageResource(R.drawable.icon_defult)
            }
            // Unlike the folder menu, this one also passes the file URL and the whole bean to the
            // activity before calling initFileMenu.
            itemFileHolder.open_menu.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    yunPanActivity.deleteYunpanfileId=filesBean.id
                    yunPanActivity.changName=filesBean.name
                    yunPanActivity.fileaddress=filesBean.fileUrl
                    yunPanActivity.yunpanFilesBean= filesBean
                    yunPanActivity.initFileMenu()
                }

            })
            itemFileHolder.llFileLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (currentSelectMode == ON_SELECT_MODE) {
                        if (hasSeleted(filesBean)) {
                            removeSelectedBean(filesBean)
                            itemFileHolder.ivCheck.setImageResource(R.drawable.icon_defult)
                        } else {
                            saveSelectedBean(filesBean)
                            itemFileHolder.ivCheck.setImageResource(R.drawable.icon_checked)
                        }
                    } else {
                        // Shows the load dialog, then sends {"downloadUrl": fileUrl} as JSON to
                        // the i/docviewer/preview path. Both onSuccess and onError dismiss the
                        // dialog. A null success payload just closes it and opens nothing.
                        LoadDialog.show(yunPanActivity)
                        val map=HashMap<String,Any?>()
                        map.put("downloadUrl",filesBean.fileUrl)
                        val json=Gson().toJson(map)
                        FileManagerContext.instance.getPreviewurl(yunPanActivity, "i/docviewer/preview",json, object : ICallback<Any?>() {
                            override fun onSuccess(data: Any?) {
                                LoadDialog.dismiss(yunPanActivity)
                                if (null!=data){
                                    try {
                                        // The payload is serialized back to JSON and parsed, so a
                                        // map or a bean is read the same way. A missing previewUrl
                                        // throws, the exception is caught, no file is opened and
                                        // an error toast is shown.
                                        val json: String=Gson().toJson(data)
                                        val jsonObject= JSONObject(json)
                                        val previewUrl:String=jsonObject.getString("previewUrl")
                                        FileManagerContext.instance.openYunPanFile(yunPanActivity, previewUrl,filesBean.name,filesBean.id)
                                    }catch (e: Exception){
                                        e.printStackTrace()
                                        ToastUtils.show(R.string.error_toast)
                                    }
                                }
                            }

                            override fun onError() {
                                LoadDialog.dismiss(yunPanActivity)
                            }

                        })
                    }
                }

            })
        }
    }

    /**
     * The row count is the size of the local copy, not of the constructor list.
     */
    override fun getItemCount() = dateBeans.size

    /**
     * The id is the position, so an item's id changes whenever setSortData reorders the rows.
     */
    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    /**
     * Any RealmObject gives VIEW_TYPE_FILE. Other items fall through to RecyclerView's default, 0.
     */
    override fun getItemViewType(position: Int): Int {
        when {
            dateBeans.get(position) is RealmObject -> return VIEW_TYPE_FILE
            dateBeans.get(position) is RealmObject -> return VIEW_TYPE_DATE
            else -> return super.getItemViewType(position)
        }
    }

    /**
     * Called with 0, but expand does not use its argument.
     */
    fun defultExpand() {
        expand(0)
    }

    /**
     * With no rows, it logs and returns without a redraw. Otherwise it redraws every row, tagged
     * CHANGE_POSITION.
     */
    private fun expand(currentId: Int) {
        if (dateBeans.isEmpty()) {
            LogUtils.e("#wc##ExpandableRecyclerViewAdapter#dateBean is null")
            return
        }
        notifyItemRangeChanged(0, itemCount, CHANGE_POSITION)
    }

    /**
     * Empties the selection and redraws all rows so every check icon returns to icon_defult.
     */
    fun cleanSelectedData() {
        selectedBean.clear()
        notifyItemRangeChanged(0, itemCount, CHANGE_SELECTED)
    }

    /**
     * The selection is cleared before the !! check, so a null list throws NullPointerException and
     * leaves the selection empty.
     */
    fun setSelectedBean(fileBeans: List<RealmObject>?) {
        selectedBean.clear()
        selectedBean.addAll(fileBeans!!)
        notifyItemRangeChanged(0, itemCount, CHANGE_SELECTED)
    }

    /**
     * Adds without a duplicate check. The click handlers call it only after hasSeleted returns
     * false.
     */
    fun saveSelectedBean(fileBeans: RealmObject) {
            selectedBean.add(fileBeans)
            yunPanActivity.renderTitleText()
            notifyItemRangeChanged(0, itemCount, CHANGE_SELECTED)
    }


    /**
     * Removes every entry with the same class and id, not only the first. After removeAt, i-- and
     * then i++ keep i on the element that slid into the freed slot. For example, removing F1 from
     * [F1, Y2, F1] removes index 0, checks Y2 at index 0, then removes index 1 and leaves [Y2].
     * The second class test short-circuits, so get is never called with i equal to -1.
     */
    fun removeSelectedBean(fileBeans: RealmObject) {
        var i = 0
        while (i < selectedBean.size) {
            if (fileBeans.javaClass==FoldersBean::class.java&&selectedBean.get(i).javaClass==FoldersBean::class.java){
                if ((fileBeans as FoldersBean).id == (selectedBean.get(i) as FoldersBean).id) {
                    selectedBean.removeAt(i)
                    i--
                }
            }
            if (fileBeans.javaClass==YunpanFilesBean::class.java&&selectedBean.get(i).javaClass==YunpanFilesBean::class.java){
                if ((fileBeans as YunpanFilesBean).id == (selectedBean.get(i) as YunpanFilesBean).id) {
                    selectedBean.removeAt(i)
                    i--
                }
            }
            i++
        }
        yunPanActivity.renderTitleText()
        notifyItemRangeChanged(0, itemCount, CHANGE_SELECTED)
    }

    /**
     * Linear scan that returns on the first entry with the same class and id. Size is read once,
     * which is fine because nothing is removed during the scan.
     */
    fun hasSeleted(fileBeans: RealmObject): Boolean {
        var i = 0
        val size = selectedBean.size
        while (i < size) {
            if (fileBeans.javaClass==FoldersBean::class.java&&selectedBean.get(i).javaClass==FoldersBean::class.java){
                if ((fileBeans as FoldersBean).id == (selectedBean.get(i) as FoldersBean).id) {
                    return true
                }
            }
            if (fileBeans.javaClass==YunpanFilesBean::class.java&&selectedBean.get(i).javaClass==YunpanFilesBean::class.java){
                if ((fileBeans as YunpanFilesBean).id == (selectedBean.get(i) as YunpanFilesBean).id) {
                    return true
                }
            }
            i++
        }
        return false
    }

    /**
     * ON_SELECT_MODE and VIEW_TYPE_DATE are both 1, but they are tested in separate places and
     * never against each other.
     */
    companion object {
        const val ON_NORMAL_MODE = 0
        const val ON_SELECT_MODE = 1
        const val VIEW_TYPE_DATE = 1
        const val VIEW_TYPE_FILE = 2
    }
     /**
      * Holds the date_item views: the layout, the arrow and the title text.
      */
     inner class ItemDate(itemView: View):
            RecyclerView.ViewHolder(itemView) {
        var binding:DateItemBinding= DateItemBinding.bind(itemView)
        var dateItemLayout:LinearLayout= binding.dateItemLayout
        var ivArrow:ImageView=binding.arrow
        var tvName:TextView=binding.dateType
    }

    /**
     * Holds the folder_item views that onBindViewHolder fills in for both folders and files.
     */
    inner class ItemFileHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
        var binding:FolderItemBinding= FolderItemBinding.bind(itemView)
        var llFileLayout:LinearLayout=binding.fileItemLayout
        var ivCheck:ImageView=binding.checkbox
        var ivType:ImageView=binding.fileIcon
        var open_menu:LinearLayout=binding.openMenu
        var tvName:TextView=binding.fileName
        var tvSizeAndDate:TextView=binding.fileSizeDate
    }

}

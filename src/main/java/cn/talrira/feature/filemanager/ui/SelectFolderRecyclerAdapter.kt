/*
 * Shows folders as rows with a folder icon, name and formatted timestamp, and opens a further
 * folder picker for the tapped folder. Each tap reads the hosting activity's fileUrl, filepath and
 * move-id fields, and these decide which start variant gets the folder id.
 */
package cn.talrira.feature.filemanager.ui

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.talrira.util.weakReference

import com.talrira.feature.filemanager.R
import com.talrira.feature.filemanager.dao.bean.FoldersBean
import com.talrira.feature.filemanager.ui.SelectfolderActivity
import com.talrira.im.utils.DateUtilsUtils

import java.io.File

/**
 * Rows are read by position from list and counted from its size, so list must stay in step with
 * what the RecyclerView was last told.
 */
class SelectFolderRecyclerAdapter(selectfolderActivity: SelectfolderActivity, val list: List<FoldersBean>, val viewModel: SelectFolderViewModel): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Held weakly so the adapter does not keep the activity alive
    private var selectfolderActivity: SelectfolderActivity? by weakReference(selectfolderActivity)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.folder_item, parent, false)
        return ContentViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = list[position]


        // This cast holds because onCreateViewHolder only ever creates ContentViewHolder.
        holder as ContentViewHolder
        holder.tvName.text = bean.name
        holder.ivType.setImageResource(R.drawable.folder_icon)
        holder.tvSizeAndDate.text = DateUtilsUtils.getCustomDate(bean.timestamp, "yyyy-MM-dd HH:mm:ss")
        // The checkbox and menu are hidden because rows here only navigate.
        holder.ivCheck.visibility = View.GONE
        holder.open_menu.visibility = View.GONE
        // The listener is set again on each bind, so a recycled row opens its current bean.
        holder.llFileLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // If the activity has already been collected, the tap does nothing.
                val activity = selectfolderActivity?: return
                // Null becomes "", so the isBlank checks treat null and empty the same.
                val fileUrl = activity.fileUrl ?: ""
                val filepath = activity.filepath ?: ""

                // A non-blank URL wins, then a non-blank path, else the move ids are passed; with
                // fileUrl "" and filepath "/a", File("/a") is sent.
                if (fileUrl.isBlank()){
                    if(filepath.isBlank()) {
                        SelectfolderActivity.startSelectfolderActivity(activity, bean.id, activity.movefolderIds, activity.moveyunpanfileIds)
                    }else{
                        SelectfolderActivity.startSelectfolderActivity(activity, bean.id, File(filepath))
                    }
                } else{
                    SelectfolderActivity.startSelectfolderActivity(activity, bean.id, activity.filename, Uri.parse(fileUrl), true)
                }
            }
        })

    }

    override fun getItemCount(): Int {
        return list.size
    }


    /**
     * All six ids must exist in folder_item, since onBindViewHolder uses every view.
     */
    class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var llFileLayout:LinearLayout = itemView.findViewById(R.id.file_item_layout)
        var ivCheck:ImageView = itemView.findViewById(R.id.checkbox)
        var ivType:ImageView = itemView.findViewById(R.id.file_icon)
        var open_menu:LinearLayout=itemView.findViewById(R.id.open_menu)
        var tvName:TextView=itemView.findViewById(R.id.file_name)
        var tvSizeAndDate:TextView=itemView.findViewById(R.id.file_size_date)
    }
}

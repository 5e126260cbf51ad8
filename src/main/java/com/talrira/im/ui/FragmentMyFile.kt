/*
 * Lists downloaded files from FileDaoUtils in a RecyclerView and lets the user tick several of
 * them. setupView reloads the list on every onResume and redraws all rows. Each row shows the
 * name, a type icon, the readable size with the date, and a tick that reflects membership in
 * selectedBean. Tapping a row toggles that bean and asks the hosting ChooseFileActivity to refresh
 * its title, so the fragment must be attached to that activity.
 */
package com.talrira.im.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talrira.feature.filemanager.FileManagerContext
import com.talrira.feature.filemanager.R
import com.talrira.feature.filemanager.dao.FileDaoUtils
import com.talrira.feature.filemanager.dao.bean.FileBean
import com.talrira.feature.filemanager.io.rong.imkit.fragment.BaseFragment
import com.talrira.feature.personal.ui.widget.SwipeItemLayout
import com.talrira.im.utils.DateUtilsUtils
import com.talrira.im.utils.FileUtils

import java.util.ArrayList

class FragmentMyFile : BaseFragment() {
    /**
     * Created with the fragment, so onCreateView can attach it before any data loads; rows read
     * downloadFile at bind time.
     */
    private val myAdapter = RecyclerAdapter()
    /**
     * Replaced wholesale by setupView; item count and rows come from whatever list it currently
     * holds.
     */
    private var downloadFile: List<FileBean> = ArrayList()
    @JvmField
    var selectedBean: MutableList<FileBean> = ArrayList()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_down_list, container, false)
        val mRecyclerView = rootView.findViewById<View>(R.id.recyclerview) as RecyclerView
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.itemAnimator = DefaultItemAnimator()
        mRecyclerView.adapter = myAdapter
        mRecyclerView.addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(activity))
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume to pick up files added since the last load, redrawing the whole
        // list rather than only changed rows.
        setupView()
    }

    private fun setupView() {
        downloadFile = FileDaoUtils.getInstance()!!.getAllDownloadFile()
        myAdapter.notifyDataSetChanged()
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onRestoreUI() {}
    internal inner class RecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val rootView = LayoutInflater.from(parent.context).inflate(R.layout.fragment_file_item, parent, false)
            return ContentViewHolder(rootView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val bean = downloadFile[position]
            (holder as ContentViewHolder).tvName.text = bean.name
            holder.ivType.setImageResource(FileManagerContext.instance.getFileTypeImgId(bean.name))
            (holder as ContentViewHolder).ivCheck.setImageResource(R.drawable.checkbox_selector)
            // size and time are force-unwrapped, so a bean missing either throws here; the text is
            // the readable size, three spaces, then a yyyy-MM-dd date.
            holder.tvSizeAndDate.text = java.lang.String.format("%s   %s", FileUtils.readableFileSize(bean.size!!),
                    DateUtilsUtils.getCustomDate(bean.time!!, "yyyy-MM-dd"))
            holder.itemView.tag = bean
            (holder as ContentViewHolder).ivCheck.setImageResource(if (selectedBean.contains(bean)) R.drawable.icon_checked else R.drawable.icon_defult)
            // A fresh listener is set on each bind and captures this bean, so a recycled row
            // toggles the right item; the icon is flipped in place. The host cast throws if the
            // fragment is detached or hosted by another activity.
            holder.llFileLayout.setOnClickListener { v ->
                if (selectedBean.contains(bean)) {
                    selectedBean.remove(bean)
                    (holder as ContentViewHolder).ivCheck.setImageResource(R.drawable.icon_defult)
                } else {
                    selectedBean.add(bean)
                    (holder as ContentViewHolder).ivCheck.setImageResource(R.drawable.icon_checked)
                }
                (activity as ChooseFileActivity?)!!.setSelectTitle()
            }
        }

        override fun getItemCount(): Int {
            return downloadFile.size
        }
    }

    /**
     * Looks up the five row views once per inflated row, so binding only sets content.
     */
    class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var llFileLayout: LinearLayout
        var ivCheck: ImageView
        var ivType: ImageView
        var tvName: TextView
        var tvSizeAndDate: TextView

        init {
            llFileLayout = itemView.findViewById(R.id.file_item_layout) as LinearLayout
            ivCheck = itemView.findViewById(R.id.checkbox) as ImageView
            ivType = itemView.findViewById(R.id.file_icon) as ImageView
            tvName = itemView.findViewById(R.id.file_name) as TextView
            tvSizeAndDate = itemView.findViewById(R.id.file_size_date) as TextView
        }
    }
}

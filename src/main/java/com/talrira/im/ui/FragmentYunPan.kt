/*
 * Shows the files returned by FileDaoUtils.getYunPanFiles in a selectable RecyclerView and starts
 * a server sync when the view is created. onCreateView posts a timestamp to "i/yunpan/query.token"
 * through FileManagerContext.getAllYunPan behind a LoadDialog. On success or error alike, the
 * callback closes the dialog and reloads the list from FileDaoUtils. onResume also reloads, so
 * rows always come from FileDaoUtils and never straight from the callback. Row taps toggle entries
 * in selectedBean and refresh the host ChooseFileActivity's title.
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

import com.talrira.common.ICallback
import com.talrira.feature.filemanager.FileManagerContext
import com.talrira.feature.filemanager.R
import com.talrira.feature.filemanager.dao.AppUtils
import com.talrira.feature.filemanager.dao.FileDaoUtils
import com.talrira.feature.filemanager.dao.bean.UserStorage
import com.talrira.feature.filemanager.dao.bean.YunpanFilesBean
import com.talrira.feature.filemanager.io.rong.imkit.fragment.BaseFragment
import com.talrira.feature.filemanager.utils.FileTypeUtils
import com.talrira.feature.personal.ui.widget.SwipeItemLayout
import com.talrira.im.utils.DateUtilsUtils
import com.talrira.im.view.LoadDialog
import com.google.gson.Gson

import java.util.ArrayList
import java.util.HashMap

class FragmentYunPan : BaseFragment() {
    private val myAdapter = RecyclerAdapter()
    /**
     * Holds the last list read from FileDaoUtils; bound rows and the item count come from it.
     */
    private var userParamList: List<YunpanFilesBean> = ArrayList()
    @JvmField
    var selectedBean: MutableList<YunpanFilesBean> = ArrayList()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_down_list, container, false)
        val mRecyclerView = rootView.findViewById<View>(R.id.recyclerview) as RecyclerView
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.itemAnimator = DefaultItemAnimator()
        mRecyclerView.adapter = myAdapter
        mRecyclerView.addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(activity))
        // The request body is a JSON object with a single key, for example {"timestamp":"0"} on a
        // first sync.
        val params: MutableMap<String?, String?> = HashMap()
        val bean: UserStorage? = AppUtils.getUserStorage()
        var time: String? = "0"
        // With nothing cached locally, ask the server for everything (timestamp 0)
        val fileCount = FileDaoUtils.getInstance()!!.getYunPanFiles().size
        val folderCount = FileDaoUtils.getInstance()!!.getFolders().size
        // The server timestamp is used as soon as either files or folders exist, sent as a string,
        // e.g. a stored 42 goes out as "42"; bean is force-unwrapped here, so a null UserStorage
        // with cached items throws.
        if (fileCount == 0 && folderCount == 0) {
            time = "0"
        } else {
            time = bean!!.timestamp.toString()
        }
        params["timestamp"] = time
        val loginJson = Gson().toJson(params)
        // Shown before the request and dismissed in both callbacks, so a failed sync still clears
        // it and displays whatever is cached.
        LoadDialog.show(activity)
        // Issued from onCreateView, so each recreation of the view sends the query again.
        FileManagerContext.instance.getAllYunPan(activity, "i/yunpan/query.token",
                loginJson, object : ICallback<Any?>() {
            override fun onSuccess() {
                LoadDialog.dismiss(activity)
                setupView()
            }

            override fun onError() {
                LoadDialog.dismiss(activity)
                setupView()
            }

        })
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Can show the cached rows before the sync callback arrives; the callback then reloads and
        // redraws them.
        setupView()
    }

    private fun setupView() {
        userParamList = FileDaoUtils.getInstance()!!.getYunPanFiles()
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
            val bean = userParamList[position]
            (holder as ContentViewHolder).tvName.text = bean.name
            holder.ivType.setImageResource(FileTypeUtils.fileTypeImageId(bean.name))
            // The "HH" pattern is 24-hour, so 01:00 and 13:00 print differently.
            holder.tvSizeAndDate.text = DateUtilsUtils.getCustomDate(bean.timestamp, "yyyy-MM-dd HH:mm:ss")
            holder.ivCheck.setImageResource(if (selectedBean.contains(bean)) R.drawable.icon_checked else R.drawable.icon_defult)
            // Rebound on each bind and captures the current bean, so recycled rows toggle the
            // right entry; the tick image is flipped in place. The host cast throws if the
            // fragment is detached or hosted by another activity.
            holder.llFileLayout.setOnClickListener(object: View.OnClickListener{
                override fun onClick(view: View?) {
                    if (selectedBean.contains(bean)) {
                        selectedBean.remove(bean)
                        (holder as ContentViewHolder).ivCheck.setImageResource(R.drawable.icon_defult)
                    } else {
                        selectedBean.add(bean)
                        (holder as ContentViewHolder).ivCheck.setImageResource(R.drawable.icon_checked)
                    }
                    (activity as ChooseFileActivity?)!!.setSelectTitle()
                }
            })

        }

        override fun getItemCount(): Int {
            return userParamList.size
        }
    }

    /**
     * Finds the five row views once per inflated row, so binding only fills in content.
     */
    class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var llFileLayout: LinearLayout
        var ivCheck: ImageView
        var ivType: ImageView
        var tvName: TextView
        var tvSizeAndDate: TextView

        init {
            llFileLayout = itemView.findViewById<View>(R.id.file_item_layout) as LinearLayout
            ivCheck = itemView.findViewById<View>(R.id.checkbox) as ImageView
            ivType = itemView.findViewById<View>(R.id.file_icon) as ImageView
            tvName = itemView.findViewById<View>(R.id.file_name) as TextView
            tvSizeAndDate = itemView.findViewById<View>(R.id.file_size_date) as TextView
        }
    }
}

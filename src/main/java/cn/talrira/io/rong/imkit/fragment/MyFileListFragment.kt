/*
 * Extends the parent file-list fragment with a landscape title bar, an optional search box and
 * multi-file selection. The parent keeps its selection set and adapter private, so two
 * reflection-backed properties read them on every access, and item clicks change that shared set
 * directly. Tapping a folder or running a search builds a new instance of this fragment with
 * "directory" and an optional "keyword" argument and hands it to the host activity. Each file tap
 * checks the size limit, toggles the file in the selection, then refreshes the adapter and the
 * send button's clickable, selected and label state.
 */
package cn.talrira.io.rong.imkit.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.setFragmentResult
import cn.talrira.io.rong.imkit.activity.MyFileListActivity
import cn.talrira.io.rong.imkit.widget.provider.FileSearchView
import cn.talrira.io.rong.imkit.widget.provider.ISearchListener
import cn.talrira.util.BuildConfigUtil

import io.rong.imkit.R
import io.rong.imkit.RongConfigurationManager
import io.rong.imkit.model.FileInfo
import io.rong.imkit.widget.adapter.FileListAdapter

import java.io.File
import java.lang.reflect.Field

class MyFileListFragment : FileListFragment2() {
    private var mFileListTitleImageBack: ImageView? = null
    private var mFileSelectStateTextView: TextView? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        // The views are looked up after super.onCreateView because they belong to the parent's
        // inflated layout; the !! makes a null root fail here instead of later.
        mFileListTitleImageBack = v!!.findViewById<View>(R.id.rc_ad_iv_file_list_go_back) as ImageView
        mFileSelectStateTextView = v.findViewById<View>(R.id.rc_ad_tv_file_list_select_state) as TextView
        // The search view goes in at index 1 of the root LinearLayout, just below its first child,
        // and its callback reopens the current directory with the typed words as the keyword.
        if (BuildConfigUtil.getBoolean("useFileSearchInRong")) {
            val fileSearchView = FileSearchView(context!!, arguments?.getString("keyword"), listener = object : ISearchListener{
                override fun result(words:String?) {
                    navigateTo(currentDir, words)
                }
            })
            (v.rootView as LinearLayout).addView(fileSearchView, 1);
        }
        return v
    }

    override fun onClick(v: View?) {
        // This class handles the title bar itself only in landscape; otherwise every click goes to
        // the parent.
        if (context!!.checkLandscape()) {
            if (v === mFileSelectStateTextView) {
                // The confirm button returns the selection set with RESULT_OK under the extra
                // "selectedFiles", then finishes the activity.
                val intent = Intent()
                intent.putExtra("selectedFiles", selectedFiles)
                activity?.let { it.setFragmentResult(Activity.RESULT_OK, intent) }
                activity!!.finish()
            }
            if (v === mFileListTitleImageBack) {
                activity!!.finish()
            }
        } else {
            super.onClick(v)
        }
    }

    // The parent keeps the selection in a private field, read here via reflection.
    private val selectedFiles: HashSet<FileInfo>?
        get() {
            // The parent's field is read again on each access, so callers get the live set, and
            // adding to or removing from it changes the parent's selection.
            val field: Field =
                FileListFragment2::class.java.getDeclaredField("mSelectedFiles")
            if (field != null) {
                field.setAccessible(true)
                return field.get(this) as HashSet<FileInfo>
            }
            return null
        }

    private fun navigateTo(folder:File, keyword:String? = null) {
        // The cast throws if the host is some other activity type, and the !! below throws if the
        // fragment is detached.
        val activity = getActivity() as MyFileListActivity?
        val fragment: Fragment = MyFileListFragment()
        val bundle = Bundle()
        bundle.putString("directory", folder.absolutePath)
        keyword?.let {
            bundle.putString("keyword", keyword)
        }
        fragment.arguments = bundle
        // The second argument is true only while a search keyword is currently set.
        activity!!.showFragment(fragment, TextUtils.isEmpty(mLastSearchKeyword).not())
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, l: Long) {
        val obj = parent.getItemAtPosition(position)
        if (obj is FileInfo) {
            if (obj.isDirectory) {
                navigateTo(File(obj.getFilePath()))
            } else {
                // The limit is treated as megabytes. For example, 2048 gives "GB", a byte
                // threshold of 2048 × 1024 × 1024 and a toast reading 2 GB, while 100 stays at 100
                // MB. Integer division means 1536 shows as 1 GB.
                val maxSize = RongConfigurationManager.getInstance().getFileMaxSize(
                    activity!!
                )
                val limit: String = if (maxSize >= 1024) "GB" else "MB"
                // Widening to Long before the multiplication keeps large limits from overflowing
                // Int.
                val size = maxSize.toLong()
                if (obj.fileSize > size * 1024L * 1024L) {
                    var temp = maxSize
                    if (limit == "GB") {
                        temp /= 1024
                    }
                    Toast.makeText(
                        getActivity(),
                        String.format(resources.getString(R.string.rc_fr_file_size_limit), temp, limit),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                // A file that is already selected gets deselected; a new file is added only while
                // fewer than 20 are selected, so taps never grow the set past 20.
                if (selectedFiles!!.contains(obj)) {
                    selectedFiles!!.remove(obj)
                    fileListAdapter!!.notifyDataSetChanged()
                } else if (!view.isSelected) {
                    if (selectedFiles!!.size < 20) {
                        selectedFiles!!.add(obj)
                        fileListAdapter!!.notifyDataSetChanged()
                    } else {
                        Toast.makeText(
                            getActivity(),
                            resources.getString(R.string.rc_fr_file_list_most_selected_files),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    Toast.makeText(
                        getActivity(),
                        resources.getString(R.string.rc_fr_file_list_most_selected_files),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // With a selection, the send button is enabled and labelled with the count; with
                // none, it is disabled and shows the empty-selection text.
                if (selectedFiles!!.size > 0) {
                    mFileSelectStateTextView!!.isClickable = true
                    mFileSelectStateTextView!!.isSelected = true
                    mFileSelectStateTextView!!.text = resources.getString(
                        R.string.rc_ad_send_file_select_file,
                        *arrayOf<Any>(selectedFiles!!.size)
                    )
                } else {
                    mFileSelectStateTextView!!.isClickable = false
                    mFileSelectStateTextView!!.isSelected = false
                    mFileSelectStateTextView!!.text = resources.getString(R.string.rc_ad_send_file_no_select_file)
                }
            }
        }
    }

    // The parent's adapter is private as well.
    private val fileListAdapter: FileListAdapter?
        get() {
            // Read by reflection like selectedFiles; the value can be null, hence the nullable
            // cast and the !! at call sites.
            val field: Field =
                FileListFragment2::class.java.getDeclaredField("mFileListAdapter")
            if (field != null) {
                field.setAccessible(true)
                return field.get(this) as FileListAdapter?
            }
            return null
        }
}

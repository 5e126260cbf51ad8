/*
 * Shared base for folder-picker screens. It binds the layout, shows a loading indicator driven by
 * the view model, and copies the view model's child folder list into mList for the adapter.
 * Subclasses supply the click handlers and the adapter, and call shoudata to load the current
 * folder's children.
 */
package cn.talrira.feature.filemanager.ui

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import cn.talrira.feature.filemanager.ui.components.useLoading
import com.talrira.feature.filemanager.R
import com.talrira.feature.filemanager.dao.bean.FoldersBean
import com.talrira.feature.filemanager.databinding.ActivitySelectfolderBinding

abstract class SelectFolderActivityBase : BaseActivityVariant() {
    abstract fun onClickCancel(clickView: View?)
    abstract fun onClickNew(clickView: View?)
    abstract fun onClickMoveTo(clickView: View?)

    lateinit var binding: ActivitySelectfolderBinding

    val viewModel: SelectFolderViewModel by viewModels()

    @JvmField
    var myadapter: SelectFolderRecyclerAdapter? = null

    @JvmField
    var filepath: String? = null
    @JvmField
    var folderId: String? = null
    @JvmField
    var mList: ArrayList<FoldersBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selectfolder)

        binding = ActivitySelectfolderBinding.bind(findViewById(R.id.filemanager_relativelayout))
        viewModel.loading.useLoading(this)

        viewModel.childFolders.observe(this) {
            mList.clear()
            mList.addAll(it)
            myadapter?.notifyDataSetChanged()
        }
    }

    open fun shoudata() {
        if (folderId.isNullOrEmpty()) {
            // An unset or empty folderId means the root, which is stored back as "0".
            folderId = "0"
        }
        viewModel.getChildFolders(folderId ?: "0")
    }
}

/*
 * A base screen that shows one folder's stored files from YunPanViewModel, with a sort drop-down,
 * a select mode for batch actions, and upload of a picked or captured file. onCreate inflates the
 * binding and observes sortMode, selectMode and selectedBean, so view-model changes drive the sort
 * label, the delete bar and the title. Sort choices in the popup call viewModel.changeSortMode,
 * and the sortMode observer then calls shoudata. initData and a successful upload both call
 * getAllYunPan for folderId before shoudata. Subclasses supply rendering, the add menu, the
 * pickers, move, rename and delete.
 */
package com.talrira.feature.filemanager.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import cn.talrira.feature.filemanager.ui.BaseActivityVariant
import cn.talrira.feature.filemanager.ui.YunPanViewModel
import cn.talrira.feature.filemanager.ui.components.useLoading
import com.talrira.common.ICallback
import com.talrira.feature.filemanager.FileManagerContext
import com.talrira.feature.filemanager.databinding.ActivityYunpanBinding
import com.talrira.im.utils.YunpanFileParam
import io.realm.RealmObject
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class YunPanActivity2 : BaseActivityVariant(){
    companion object {
        /**
         * Sort codes held in sortMode. The popup built by initPopWindow only offers time and name,
         * while type and size only get labels in the sortMode observer.
         */
        const val SORT_BY_TIME = 0x0000
        const val SORT_BY_NAME = 0x0001
        const val SORT_BY_TYPE = 0x0002
        const val SORT_BY_SIZE = 0x0003
    }
    /**
     * Values compared against what viewModel.selectMode posts, and the same 0 and 1 passed to the
     * adapter's setSelectModeChange.
     */
    @JvmField var ON_NORMAL = 0
    @JvmField val ON_SELECT = 1
    /**
     * Replaced by a new PopupWindow on every sort-menu click, and dismissed in onDestroy.
     */
    private var popupWindow: PopupWindow? = null

    /** Shows the add menu (new folder, upload) under the anchor. */
    abstract fun getMenuPopupWindow(archor: View)

    lateinit var binding: ActivityYunpanBinding
    val viewModel: YunPanViewModel by viewModels()
    /**
     * "0" marks the root folder: onActivityResult leaves the upload's folderId unset when this is
     * "0" or blank, while initData passes it unchanged.
     */
    @JvmField var folderId = "0"
    @JvmField var isApp_file_local_storage = false
    @JvmField var selectMode = ON_NORMAL
    @JvmField var sortMode = SORT_BY_TIME
    @JvmField var adapter: YunpanExpandableRecyclerViewAdapter? = null
    /**
     * Fallback Uri used by onActivityResult when the result Intent carries no data. It is
     * force-unwrapped there, so it must be set before a capture is launched.
     */
    @JvmField var photofile : Uri? = null

    open fun renderTitleText() {}

    open fun addfileMenu() {
        //更多菜单加文件
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityYunpanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel.loading.useLoading(this)
        // A value outside the four codes still updates sortMode and calls shoudata, but keeps the
        // old label. For example, 1 shows sort_by_name and then re-renders.
        viewModel.sortMode.observe(
            this,
            Observer<Int>(){ sortModel->
                sortMode = sortModel
                if(sortMode == SORT_BY_TIME){
                    binding.sortMenu.text = getString(com.talrira.feature.filemanager.R.string.sort_by_time)
                }else if(sortMode == SORT_BY_NAME){
                    binding.sortMenu.text = getString(com.talrira.feature.filemanager.R.string.sort_by_name)
                }else if(sortMode == SORT_BY_TYPE){
                    binding.sortMenu.text = getString(com.talrira.feature.filemanager.R.string.sort_by_type)
                }else if(sortMode == SORT_BY_SIZE){
                    binding.sortMenu.text = getString(com.talrira.feature.filemanager.R.string.sort_by_size)
                }

                shoudata()
            }
        )

        binding.sortMenu.setOnClickListener {
            onClickSortMenu(it)
        }

        // Sorting is disabled while selecting. On leaving, the adapter's selection is cleared
        // before it is told mode 0. Any other value only updates the field and the title.
        viewModel.selectMode.observe(this,Observer<Int>(){
            selectMode = it
            if (selectMode == ON_SELECT) {
                binding.deleteLayout.visibility = View.VISIBLE
                adapter?.let { adapter ->
                    adapter.setSelectModeChange(1)
                }

                binding.sortMenu.isEnabled = false
            } else if (selectMode == ON_NORMAL) {
                binding.deleteLayout.visibility = View.GONE
                adapter?.cleanSelectedData()
                adapter?.let { adapter ->
                    adapter.setSelectModeChange(0)
                }

                binding.sortMenu.isEnabled = true
            }
            renderTitleText()
        })

        // The title is redrawn on every change to the selection, whatever its content.
        viewModel.selectedBean.observe(this,Observer<List<RealmObject>>(){
            renderTitleText()
        })
    }

    /**
     * Dismissing before super.onDestroy keeps a still-showing popup from outliving the activity's
     * window.
     */
    override fun onDestroy() {
        if (popupWindow != null) {
            popupWindow?.dismiss()
        }
        popupWindow = null
        super.onDestroy()
    }

    /**
     * The authority is the package name plus ".FileProvider" and must match a provider declared in
     * the manifest. Below API 24 a plain file Uri is returned.
     */
    fun uriFromFile(context: Context, file: File): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, context.applicationContext.packageName + ".FileProvider", file)
        } else {
            Uri.fromFile(file)
        }
    }

    /**
     * Launched on the main dispatcher, so shoudata runs only after getAllYunPan returns.
     */
    fun initData(){
        lifecycleScope.launch(Dispatchers.Main) {
            viewModel.getAllYunPan(this@YunPanActivity2,folderId)
            shoudata()
        }
    }
    //拍摄
    abstract fun onClickAddFileByCamera(context: Context)
    //相册选择
    abstract fun onClickAddFileByPictureLibrary()
    //文件选择
    abstract fun onClickAddFileBySystemFiles()

    /**
     * Builds a fresh popup, switches the arrow to the opened image, shows the popup under v and
     * dims the window. The dismiss listener set in initPopWindow undoes the last two.
     */
    open fun onClickSortMenu(v: View){
        initPopWindow()
        // 设置下拉图片
        val drawable = resources.getDrawable(com.talrira.feature.filemanager.R.drawable.spinner_opened)
        // setCompoundDrawables draws nothing without bounds. Width comes from the intrinsic width
        // and height from the minimum height.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.minimumHeight)
        binding.sortMenu.setCompoundDrawables(null, null, drawable, null)
        popupWindow?.showAsDropDown(v)
        setWindowDark()
    }

    /**
     * The layout is inflated anew each time, so text colours set by an earlier click are lost and
     * the layout's defaults show on the next open.
     */
    fun initPopWindow(){
        popupWindow = PopupWindow()
        val contentView = View.inflate(this, com.talrira.feature.filemanager.R.layout.sort_type_layout, null)
        val sortTime = contentView.findViewById<TextView>(com.talrira.feature.filemanager.R.id.sort_time)
        val sortName = contentView.findViewById<TextView>(com.talrira.feature.filemanager.R.id.sort_name)
        popupWindow?.contentView = contentView
        popupWindow?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow?.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        // With outside touches and focus enabled, a tap outside or Back dismisses the popup, which
        // runs the listener that restores the window and the arrow.
        popupWindow?.isOutsideTouchable = true
        popupWindow?.isFocusable = true
        popupWindow?.setOnDismissListener(PopupWindow.OnDismissListener {
            setWindowLight()
            // 设置下拉图片
            val drawable = resources.getDrawable(com.talrira.feature.filemanager.R.drawable.spinner_closed)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.minimumHeight)
            binding.sortMenu.setCompoundDrawables(null, null, drawable, null)
        })

        //点击时间排序
        sortTime.setOnClickListener{
            // The sort mode is sent first. The labels are then recoloured to mark time as active,
            // and dismissing restores the dimmed window.
            viewModel.changeSortMode(SORT_BY_TIME)
            if(popupWindow != null) {
                sortName.setTextColor(resources.getColor(com.talrira.feature.filemanager.R.color.s_general_text))
                sortTime.setTextColor(resources.getColor(com.talrira.feature.filemanager.R.color.s_primary_nav_text))
                popupWindow?.dismiss()
            }
        }

        //点击名称排序
        sortName.setOnClickListener{
            viewModel.changeSortMode(SORT_BY_NAME)
            if(popupWindow != null) {
                sortTime.setTextColor(resources.getColor(com.talrira.feature.filemanager.R.color.s_general_text))
                sortName.setTextColor(resources.getColor(com.talrira.feature.filemanager.R.color.s_primary_nav_text))
                popupWindow?.dismiss()
            }
        }
    }

    //展示数据刷新
    abstract fun shoudata()

    abstract fun onClickSelectAllToggle()

    abstract fun onClickMove(v:View)

    /**
     * Does nothing when there is no adapter or its selection is null or empty.
     */
    open fun onClickDelete(v: View){
        adapter?.let {adapter ->
            val list = adapter.selectedBean
            if(list != null && list.isNotEmpty()){
                deleteSelected()
            }
        }
    }

    abstract fun doRename(id:String,name:String)

    abstract fun deleteSelected()

    private fun setWindowDark(){
        val lp = window.attributes
        // Window alpha 0.7 dims the whole activity while the popup is open. setWindowLight sets it
        // back to 1 from the dismiss listener.
        lp.alpha = 0.7f
        window.attributes = lp
    }

    fun setWindowLight(){
        val lp = window.attributes
        lp.alpha = 1f
        window.attributes = lp
    }
    @Override
    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
        var mImagePath:String? = null
        if (resultCode == Activity.RESULT_OK ) {
            // A result Intent without data falls back to photofile.
            val uri = data?.data?:photofile!!
            val scheme = uri.scheme
            var imagePath: String? = ""
            if ("file".equals(scheme, ignoreCase = true)) {
                imagePath = uri.path
            }
            // Above API 19 GetFilepath.getPath resolves the Uri, otherwise getRealPathFromURI
            // does.
            mImagePath = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                GetFilepath.getPath(this, uri)
            } else {
                GetFilepath.getRealPathFromURI(this, uri)
            }
        }
        if (mImagePath != null) {
            // A path of only whitespace stops here without uploading.
            if (mImagePath!!.trim { it <= ' ' }.isEmpty()) {
                return
            }
            val file = File(mImagePath!!)
            // The name is the text after the last '/', so "/sdcard/DCIM/a.jpg" gives "a.jpg". A
            // path with no slash gives the whole path, since -1 + 1 is 0.
            val name = mImagePath!!.substring(mImagePath!!.lastIndexOf("/") + 1)
            val md5 = GetFilepath.getFileMD5(file)
            val yunpanFileParam = YunpanFileParam()
            yunpanFileParam.file = file
            yunpanFileParam.md5 = md5
            yunpanFileParam.name = name
            if (folderId.trim().isNotEmpty() && folderId != "0") {
                yunpanFileParam.folderId = folderId
            }
            // Uploads, then reloads the current folder first and only then re-renders, because
            // shoudata reads what getAllYunPan loaded.
            FileManagerContext.instance.UplodeFile(this, "i/yunpan/file/upload", yunpanFileParam, object : ICallback<Any>() {
                // Only success is handled. A failed upload leaves the list as it is.
                override fun onSuccess() {
                    lifecycleScope.launch(Dispatchers.Main) {
                        viewModel.getAllYunPan(this@YunPanActivity2,folderId)
                        shoudata()
                    }
                }
            })
        }
    }
}

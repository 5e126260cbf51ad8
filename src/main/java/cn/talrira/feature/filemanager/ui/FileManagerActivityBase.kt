/*
 * Keeps a file list screen in step with a FileManagerViewModel by mirroring its LiveData into the
 * header bar, sort label, empty or list views and an ExpandableRecyclerViewAdapter. onCreate reads
 * two flags from FileManagerContext, binds the layout, then registers observers. File-list
 * emissions refill downloadFile and redraw everything, while sort-mode changes redraw and request
 * new data. Select-mode and selection changes redraw the title. adapter and popupWindow start
 * null, and each use of them here is skipped while they stay null.
 */
package cn.talrira.feature.filemanager.ui

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.activity.viewModels
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.res.ResourcesCompat
import cn.talrira.feature.filemanager.ui.components.useLoading
import com.talrira.feature.filemanager.FileManagerContext
import com.talrira.feature.filemanager.R
import com.talrira.feature.filemanager.dao.bean.FileBean
import com.talrira.feature.filemanager.databinding.ActivityFilemanagerBinding
import com.talrira.feature.filemanager.ui.adapter.ExpandableRecyclerViewAdapter
import kotlin.jvm.JvmField

abstract class FileManagerActivityBase : BaseActivityVariant() {
    /**
     * Null until assigned outside this class; every call goes through a safe call, and the title
     * counts selections as 0 while it is null.
     */
    @JvmField
    var adapter: ExpandableRecyclerViewAdapter? = null

    lateinit var binding : ActivityFilemanagerBinding

    abstract fun showEmptyView()

    @JvmField
    var isYunpan = false

    @JvmField
    var share_module: String? = null

    val viewModel: FileManagerViewModel by viewModels()
    /**
     * Local copy of the view model's downloadFile list, cleared and refilled on each emission;
     * renderView and the select-all check read this copy, not the LiveData.
     */
    @JvmField
    val downloadFile: MutableList<FileBean> = ArrayList()

    @JvmField
    var popupWindow: PopupWindow? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both flags are read before super.onCreate, so they are already set during the parent's
        // own onCreate.
        isYunpan = FileManagerContext.instance.isYunPan(this)
        share_module = FileManagerContext.instance.getShare_module(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filemanager)
        // Binds from a root view found by id after setContentView; the binding must exist before
        // the observers below touch deleteLayout or sortMenu.
        binding = ActivityFilemanagerBinding.bind(findViewById(R.id.filemanager_relativelayout3))

        viewModel.loading.useLoading(this)

        // Refills the local copy before rendering, so the title and renderView see the new count;
        // updateList reads the LiveData values itself.
        viewModel.downloadFile.observe(this) { downloadFile.clear(); downloadFile.addAll(it); renderTitleText(); renderSortView(); renderView(); updateList() }
        viewModel.dateBeans.observe(this) { it -> updateList() }

        // 0: normal mode, 1: select mode
        viewModel.selectMode.observe(this) {
            renderTitleText()
            if (it == FileManagerViewModel.ON_SELECT) {
                binding.deleteLayout.visibility = View.VISIBLE
            } else if (it == FileManagerViewModel.ON_NORMAL) {
                binding.deleteLayout.visibility = View.GONE
            }
        }
        viewModel.selectedBean.observe(this) { renderTitleText(); adapter?.notifyItemRangeChangedSelect() }
        // Redraws the title, sort label and list views for the new mode, then calls getNewData on
        // the view model.
        viewModel.sortMode.observe(this) { renderTitleText(); renderSortView(); renderView(); viewModel.getNewData(this) }

        binding.sortMenu.setOnClickListener(this::onClickSortMenu)

	}

    /**
     * Time sort hands the adapter the grouped dateBeans list; every other mode, a null mode
     * included, hands it the flat downloadFile list, with a null value becoming an empty list.
     */
    private fun updateList() {
        // sort mode 0 groups the files by date
        when (viewModel.sortMode.value) {
            FileManagerViewModel.SORT_BY_TIME -> adapter?.setSortData(viewModel.dateBeans.value ?: listOf())
            else -> adapter?.setSortFile(viewModel.downloadFile.value ?: listOf())
        }
    }

    open fun renderTitleText() {
        when (viewModel.selectMode.value) {
            FileManagerViewModel.ON_SELECT -> {
                setHeadTitle(
                    getString(
                        R.string.selected_file,
                        if (adapter != null) viewModel.selectedBean.value?.size ?: 0 else 0
                    )
                )
                mHeadTitleView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f)
                mBtnLeft?.text = getString(R.string.cancel)
                val size =
                    if (adapter != null) viewModel.selectedBean.value?.size ?: 0 else 0
                // Full selection is detected by comparing counts: with 5 loaded files and 5
                // selected the button offers select-none, with 4 of 5 it offers select-all.
                if (downloadFile.size == size) {
                    mBtnRight?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f)
                    mBtnRight?.text = getString(R.string.select_none)
                    mBtnRight?.layoutParams?.width = LinearLayout.LayoutParams.WRAP_CONTENT
                } else {
                    mBtnRight?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
                    mBtnRight?.text = getString(R.string.select_all)
                    mBtnRight?.layoutParams?.width = LinearLayout.LayoutParams.WRAP_CONTENT//设置适应标题长度
                }
            }
            FileManagerViewModel.ON_NORMAL -> {
                setHeadTitle(getString(R.string.my_file))
                mHeadTitleView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
                mBtnLeft?.setText(R.string.filemanager_button_back)
                mBtnRight?.text = getString(R.string.select_more)
                mBtnRight?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
                mBtnRight?.layoutParams?.width = LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            }
        }
    }

    /**
     * 渲染视图
     */
    fun renderView() {
        // Chooses between the subclass's empty view and the file list purely from the local
        // downloadFile copy.
        if (downloadFile.isEmpty()) {
            showEmptyView()
        } else {
            showFileListView()
        }
    }

    private fun showFileListView() {
        binding.filesListLayout.visibility = View.VISIBLE
        binding.filesList?.visibility = View.VISIBLE
        binding.emptyView?.visibility = View.GONE
        mBtnRight?.visibility = View.VISIBLE
    }

    /**
     * Sets the window alpha to 0.7, dimming the activity behind the sort popup.
     */
    fun setWindowDark() {
        val lp = window.attributes
        lp.alpha = 0.7f
        window.attributes = lp
    }

    open fun onClickSortMenu(view: View) {
        val topDrawable =
            ResourcesCompat.getDrawable(resources, R.drawable.spinner_opened, theme)
        // setCompoundDrawables draws nothing without bounds, so they are set from the drawable's
        // intrinsic width and minimum height.
        topDrawable?.setBounds(0, 0, topDrawable.intrinsicWidth, topDrawable.minimumHeight)
        binding.sortMenu.setCompoundDrawables(null, null, topDrawable, null)
        popupWindow?.showAsDropDown(view)
        setWindowDark()
    }


    fun renderSortView() {
        // A null or unrecognised sort mode leaves the label empty.
        binding.sortMenu.text = when (viewModel.sortMode.value) {
            FileManagerViewModel.SORT_BY_TIME -> getString(R.string.sort_by_time)
            FileManagerViewModel.SORT_BY_NAME -> getString(R.string.sort_by_name)
            FileManagerViewModel.SORT_BY_TYPE -> getString(R.string.sort_by_type)
            FileManagerViewModel.SORT_BY_SIZE -> getString(R.string.sort_by_size)
            else -> ""
        }
    }


    /**
     * From normal mode one tap both enters select mode and selects every file; in select mode it
     * toggles select-all.
     */
    open fun onClickToggleSelect(v: View) {
        when (viewModel.selectMode.value) {
            FileManagerViewModel.ON_NORMAL -> {
                viewModel.enterSelectMode()
                viewModel.selectAll()
            }
            FileManagerViewModel.ON_SELECT -> {
                viewModel.toggleSelectAll()
            }
        }
    }

    /**
     * In select mode back clears the selection in the adapter and view model and stays on screen;
     * any other mode, null included, finishes the activity.
     */
    override fun onClickBack(view: View?) {
        when (viewModel.selectMode.value) {
            FileManagerViewModel.ON_SELECT -> {
                if (adapter != null) adapter?.cancelSelect()
                viewModel.selectCancel()
            }
            else -> finish()
        }


    }

}

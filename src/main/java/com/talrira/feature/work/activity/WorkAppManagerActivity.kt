package com.talrira.feature.work.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import kotlinx.coroutines.GlobalScope
import cn.talrira.feature.work.IWorkApplicationInfoRepository
import cn.talrira.feature.work.ui.WorkAppManagerViewModel
import com.talrira.feature.work.GridView
import com.talrira.feature.work.R
import com.talrira.feature.work.adapter.WorkApplicationManagerAdapter
import com.talrira.feature.work.bean.WorkApplicationInfo
import com.talrira.im.base.BaseActivity
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Lets the user pick which work apps the work bench shows: one grid per section, a tap toggles an
 * app, and the choice is saved when the screen is left.
 */
abstract class WorkAppManagerActivity : BaseActivity() {

    @Inject
    lateinit var workApplicationInfoRepository: IWorkApplicationInfoRepository

    private val viewModel by lazy { WorkAppManagerViewModel(workApplicationInfoRepository) }

    private val appList = ArrayList<WorkApplicationInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.work_app_manager)
        appList.addAll(viewModel.getWorkAppList())
        val container = findViewById<LinearLayout>(R.id.ll)
        appList.groupBy { it.sectionName }.forEach { (sectionName, apps) ->
            val group = layoutInflater.inflate(R.layout.work_gridview, container, false)
            group.findViewById<TextView>(R.id.header).text = sectionName
            val grid = group.findViewById<GridView.DragGridView>(R.id.work_app_manager_list)
            val adapter = WorkApplicationManagerAdapter(this, apps, grid)
            grid.adapter = adapter
            grid.setOnItemClickListener { _, view, position, _ ->
                val app = apps[position]
                app.setDisplay(!app.isDisplay)
                view.findViewById<android.widget.ImageView>(R.id.work_app_manager_img)
                    .setImageResource(if (app.isDisplay) R.drawable.emp_work_sub else R.drawable.emp_work_plus)
            }
            container.addView(group)
        }
    }

    override fun onPause() {
        super.onPause()
        if (!isFinishing) {
            return
        }
        viewModel.saveNewAppListSortNo(appList)
        // The server and WorkRealmUtils take the listed ids as the apps hidden from the bench.
        val hidden = ArrayList(appList.filter { !it.isDisplay }.map { it.id })
        // Not tied to this screen, so the save still reaches the server after it is gone.
        GlobalScope.launch {
            try {
                viewModel.setWorkHomeDisplayAsync(hidden)
            } catch (e: Exception) {
            }
        }
    }
}

/*
 * Displays the app's configuration as a JSON view. Configuration.getInstance().jsonObject is bound
 * into the rvJson view once in initData, called from onCreate through initView. The screen has no
 * other data source and never reloads, so changes to the configuration after opening are not shown
 * until the screen is reopened.
 */
package com.talrira.debug.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.talrira.debug.R
import cn.talrira.debug.databinding.DebugxActivityPackinfoBinding
import com.talrira.configuration.Configuration
import com.talrira.im.base.BaseActivity

class PackageInfoActivity : BaseActivity() {
    private lateinit var binding: DebugxActivityPackinfoBinding

    companion object {
        val TAG = "PackageInfoActivity"

        fun start(context: Context?) {
            context?.let {
                val starter = Intent(context, PackageInfoActivity::class.java)
                context.startActivity(starter)
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.debugx_activity_packinfo)
        // Must follow setContentView, because the root view is looked up by id in the inflated
        // layout.
        binding = DebugxActivityPackinfoBinding.bind(findViewById(R.id.debugx_activity_packinfo))
        initView()
    }

    private fun initView() {
        setHeadTitle(getString(R.string.debugx_section_pack))
        setTitle(getString(R.string.button_back))
        initData()
    }

    private fun initData() {
        // Binds the singleton's JSON object as it stands when the screen opens, then
        // setScaleEnable(true) is applied to the same view.
        binding.rvJson.bindJson(Configuration.getInstance().jsonObject)
        binding.rvJson.setScaleEnable(true)
    }
}

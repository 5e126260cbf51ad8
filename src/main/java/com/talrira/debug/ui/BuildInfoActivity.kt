/*
 * Debug screen showing build metadata read by key from BuildConfigUtil. start opens it from a
 * Context. onCreate inflates the layout, binds views from its root and sets the titles. It then
 * fills five text fields with string values, passing an empty string, or "unknow" for the flavor,
 * as the default.
 */
package com.talrira.debug.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.talrira.debug.R
import cn.talrira.debug.databinding.DebugxActivityBuildinfoBinding
import cn.talrira.util.BuildConfigUtil
import com.talrira.im.base.BaseActivity

class BuildInfoActivity : BaseActivity() {

    private lateinit var binding: DebugxActivityBuildinfoBinding

    companion object {
        const val TAG = "BuildInfoActivity"

        /**
         * A null context is ignored, so callers need no null check of their own.
         */
        fun start(context: Context?) {
            if (context != null) {
                val starter = Intent(context, BuildInfoActivity::class.java)
                context.startActivity(starter)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.debugx_activity_buildinfo)
        // The binding is built from the view found by the root id, so setContentView must run
        // before it.
        binding = DebugxActivityBuildinfoBinding.bind(findViewById(R.id.debugx_activity_buildinfo))
        initView()
        initData()
    }

    private fun initView() {
        setHeadTitle(getString(R.string.debugx_section_build))
        setTitle(getString(R.string.button_back))
    }

    private fun initData() {

        // Inside with, the two-argument getString resolves to BuildConfigUtil, not the Activity's
        // resource lookup; keys are passed as they stand.
        with(BuildConfigUtil) {
            binding.debugxBuildNow.text = getString("BuildTime", "")
            binding.debugxBuildPkgname.text = getString("APPLICATION_ID", "")
            binding.debugxBuildSerialno.text = getString("BuildJobId", "")
            binding.debugxBuildCodeversion.text = getString("codeVersion", "")
            binding.debugxBuildSlavor.text = getString("buildSlaovr", "unknow")
        }

    }
}

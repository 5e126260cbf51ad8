/*
 * Shows a read-only snapshot of the device in labelled text fields. The fields cover time,
 * manufacturer, model, name, Android release, ROM version, root status, network type, carrier,
 * Wi-Fi name and proxy. Every value is read once in initData while onCreate runs. Nothing
 * refreshes, so the screen must be reopened to see changes.
 */
package com.talrira.debug.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import cn.talrira.debug.R
import cn.talrira.debug.databinding.DebugxActivityDeviceinfoBinding
import com.talrira.debug.util.NetUtils
import com.talrira.debug.util.OSUtils
import com.talrira.im.base.BaseActivity
import com.talrira.util.RootCheckUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DeviceInfoActivity : BaseActivity() {
    private lateinit var binding: DebugxActivityDeviceinfoBinding
    companion object {
        fun start(context: Context?) {
            context?.let {
                val starter = Intent(context, DeviceInfoActivity::class.java)
                context.startActivity(starter)
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.debugx_activity_deviceinfo)
        // Must follow setContentView, because the root view is found by id in the inflated layout.
        binding = DebugxActivityDeviceinfoBinding.bind(findViewById(R.id.debugx_activity_deviceinfo))
        initView()
    }

    private fun initView() {
        setHeadTitle(getString(R.string.debugx_section_device))
        setTitle(getString(R.string.button_back))
        initData()
    }

    private fun initData() {
        // Uses the time at screen open at minute resolution on a 24-hour clock, with a fixed
        // year/month/day pattern.
        binding.debugxDeviceNow.text = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.SIMPLIFIED_CHINESE).format(Date())
        binding.debugxDeviceFactory.text = Build.MANUFACTURER
        binding.debugxDeviceModel.text = Build.MODEL
        binding.debugxDeviceName.text = OSUtils.getPhoneName()
        binding.debugxDeviceSysVersion.text = Build.VERSION.RELEASE
        binding.debugxDeviceRomVersion.text = OSUtils.getRomVersion()
        // Maps the boolean from a new RootCheckUtil to the localized yes or no string.
        binding.debugxDeviceRoot.text = if (RootCheckUtil().isRoot) getString(R.string.debugx_status_yes) else getString(R.string.debugx_status_no)
        // Each line builds its own NetUtils instance and reads the value once, so later network
        // changes are not shown.
        binding.debugxDeviceNetwork.text = NetUtils().getEnabledNetType(this)
        binding.debugxDeviceIsp.text = NetUtils().getOperatorName(this)
        binding.debugxDeviceWifiName.text = NetUtils().getWifiName(this)
        binding.debugxDeviceProxy.text = NetUtils().proxy

    }
}

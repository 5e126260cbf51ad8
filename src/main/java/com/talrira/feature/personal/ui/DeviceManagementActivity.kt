/*
 * Lists the user's bound devices and opens the detail screen for a tapped one. initView creates
 * one ArrayList, shares it with the adapter and sets the click listener. getData then refills that
 * same list and tells the adapter to redraw. When an OnDeviceDataChanged event arrives on the main
 * thread, the list reloads. The detail screen posts that event after a rename-free change such as
 * disabling or unbinding, which keeps this list in step.
 */
package com.talrira.feature.personal.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.talrira.android.content.checkLandscape
import cn.talrira.feature.personal.ui.variant.VariantBaseActivity
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

import com.talrira.common.ICallback
import com.talrira.feature.personal.R
import com.talrira.feature.personal.api.ApiUtils
import com.talrira.feature.personal.api.BindingDeviceBean
import com.talrira.feature.personal.ui.adapter.DeviceManagementRecyclerAdapter
import com.talrira.feature.personal.ui.adapter.DeviceManagementVariantsAdapter
import com.talrira.feature.personal.ui.adapter.ItemClickListener
import com.talrira.im.event.EventManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class DeviceManagementActivity : VariantBaseActivity() {
    private lateinit var adapter: DeviceManagementRecyclerAdapter
    /**
     * The adapter holds this same list by reference, so it must be cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private lateinit var data: ArrayList<BindingDeviceBean>

    companion object {
        fun startDeviceManagementActivity(context: Context) {
            // Unlike the detail launcher, this intent targets the base class rather than its
            // variants subclass.
            val intent = Intent(context, DeviceManagementActivity::class.java)
            // In landscape the screen is shown as a fragment in the navigation host
            if (context.checkLandscape()) {
                val fragment = ActivityFragment.newInstance(
                    DeviceManagementActivity::class,
                    DeviceManagementActivity::class.java.name,
                    intent
                )
                NavigationHostManager.getNavigationHost("default")?.startFragment(
                    fragment, "more"
                )
            } else {
                context.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayout())
        // initView must come first, because the fetch callback uses the adapter and the list it
        // creates.
        initView()
        getData()
    }

    open fun setLayout(): Int {
        return R.layout.activity_device_management
    }

    open fun getData() {
        ApiUtils.getDeviceList(this, object : ICallback<List<BindingDeviceBean>>() {
            override fun onSuccess(data: List<BindingDeviceBean>) {
                // Clearing before adding replaces the list, so repeated loads don't duplicate
                // rows; on error the previous rows stay.
                this@DeviceManagementActivity.data.clear()
                this@DeviceManagementActivity.data.addAll(data)
                adapter.notifyDataSetChanged()
            }

            override fun onError() {

            }
        })
    }

    open fun initView() {
        setHeadTitle(getString(R.string.more_devicemanagement_title))
        btn_left?.text = getString(R.string.personal_back);
        data = ArrayList()
        findViewById<RecyclerView>(R.id.device_list).layoutManager = LinearLayoutManager(this)
        // The variants adapter is what renders rows, typed here as its base adapter.
        adapter = DeviceManagementVariantsAdapter(this, data)
        findViewById<RecyclerView>(R.id.device_list).adapter = adapter
        adapter.onItemClickListener = (object : ItemClickListener {
            override fun onClick(view: View, position: Int) {
                // The position indexes the same list the adapter draws from, so it maps to the
                // tapped device.
                DeviceDetailActivity.startDeviceDetailActivity(
                    this@DeviceManagementActivity,
                    data.get(position)
                )
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnDeviceDataChanged) {
        // Reloads the whole list rather than patching one row.
        getData()
    }
}

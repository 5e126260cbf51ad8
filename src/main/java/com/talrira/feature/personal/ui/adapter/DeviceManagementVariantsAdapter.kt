/*
 * Adds nothing to DeviceManagementRecyclerAdapter; inflation, binding and click handling are
 * inherited unchanged.
 */
package com.talrira.feature.personal.ui.adapter

import android.content.Context

import com.talrira.feature.personal.api.BindingDeviceBean

class DeviceManagementVariantsAdapter(context: Context, list:ArrayList<BindingDeviceBean>): DeviceManagementRecyclerAdapter(context, list)

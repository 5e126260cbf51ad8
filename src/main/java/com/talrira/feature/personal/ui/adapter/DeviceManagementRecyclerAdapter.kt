/*
 * Shows BindingDeviceBean rows with the model name, the device id and the same device icon on
 * every row, inflated from layout_item_devicedetail. Taps go to onItemClickListener, which the
 * owner must assign after construction.
 */
package com.talrira.feature.personal.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talrira.feature.personal.R
import com.talrira.feature.personal.api.BindingDeviceBean

open class DeviceManagementRecyclerAdapter(
    var context: Context,
    var list: ArrayList<BindingDeviceBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Must be assigned before the first tap; a click while it is unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onItemClickListener: ItemClickListener
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val convertView =
            LayoutInflater.from(context).inflate(R.layout.layout_item_devicedetail, parent, false)
        return BindingDeviceViewHolder(convertView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns a BindingDeviceViewHolder for every
        // view type.
        val binding = holder as BindingDeviceViewHolder
        val bean = list[position]
        binding.name.text = bean.modelName
        binding.device.text = bean.deviceId
        binding.device_avatar.setImageResource(R.drawable.iphone_devicelist)

        // Rebinding replaces the listener, so a recycled row reports its current position.
        holder.itemView.setOnClickListener {
            onItemClickListener.onClick(it, position)
        }
    }

}

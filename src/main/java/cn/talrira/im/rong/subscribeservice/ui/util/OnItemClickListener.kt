package cn.talrira.im.rong.subscribeservice.ui.util

import android.view.View

/**
 * Callback for a tap on one RecyclerView item, installed through addOnItemClickListener.
 */
interface OnItemClickListener {
    /**
     * 列表项点击后的调用的方法
     * @param position 被点击的View在列表中的位置
     * @param view 被点击的View
     */
    fun onItemClicked(position:Int,view:View)
}

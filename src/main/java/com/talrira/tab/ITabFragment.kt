package com.talrira.tab

import android.view.View
import cn.talrira.common.ui.CommonTopView
import com.talrira.im.view.DragPointView

/**
 * @desc : Tab Fragment 接口约束 动作栏
 */
interface ITabFragment {

    /**
     * Action Bar Right Click
     * @return If false, the default processing logic is executed.
     * If true, the default processing logic isn't executed.
     */
    fun onClickActionBarRight(v: View?): Boolean {
        // Returning false leaves the caller's default right-button handling in effect.
        return false
    }

    /**
     * 红点
     */
    fun setDragPointView(dragPointView: DragPointView?) {}

    /**
     * Set the listener for count changes.
     * Used to form an aggregated display effect of multiple Tab Fragments.
     */
    fun setOnCountChangeListener(listener: IOnCountChangeListener) {}

    /**
     * @return return true if current fragment is conversation list tab fragment.
     */
    @Deprecated("")
    val isConversationListTabFragment: Boolean
        get() {
            return false
        }

    /**
     *  通用头部
     */
    fun getCommonTopView(): CommonTopView? {
          // Null means the fragment supplies no common top view of its own.
          return null
    }

}

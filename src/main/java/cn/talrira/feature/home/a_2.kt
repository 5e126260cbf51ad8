package cn.talrira.feature.home

import cn.talrira.util.BuildConfigUtil

object a_2 {

    /**
     * UI3 look: tab icons tinted with the theme color and no smooth page scroll.
     */
    @JvmStatic
    fun a(): Boolean {
        return BuildConfigUtil.getBoolean("useUi3", false)
    }
}

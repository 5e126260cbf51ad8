/*
 * Reports the useUi3 build config flag, with false as its default.
 */
package com.talrira.im.ui.rong

import cn.talrira.util.BuildConfigUtil

public fun useUi3():Boolean {
    return BuildConfigUtil.getBoolean("useUi3",false)
}

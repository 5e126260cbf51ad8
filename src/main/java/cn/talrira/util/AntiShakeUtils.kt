/*
 * Debounces clicks by keeping each view's last accepted click time in its tag under
 * R.id.last_click_time.
 */
package cn.talrira.util

import android.view.View

import com.talrira.im.common.R

/**
 * 防抖
 *
 */
private const val INTERNAL_TIME = 1000L

/**
 * @return true近期有快速重复点击，为无效点击事件，false 有效点击事件，按业务逻辑代码继续执行。
 */
fun View.isInvalidClick(internalTime: Long = INTERNAL_TIME): Boolean {
    val currentTime = System.currentTimeMillis()

    val lastTime = getTag(R.id.last_click_time) as Long? ?: run {
        setTag(R.id.last_click_time, currentTime)
        return false
    }

    val timeInterval = currentTime - lastTime
    // Only accepted clicks refresh the stored time, so with 1000ms clicks at 0, 500 and 1200 are
    // accepted, rejected, then accepted.
    val isInvalid = timeInterval < internalTime

    if (isInvalid.not()) {
        setTag(R.id.last_click_time, currentTime)
    }

    return isInvalid
}

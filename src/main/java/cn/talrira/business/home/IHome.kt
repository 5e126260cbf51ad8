/*
 * Exposes a nullable main Activity to callers needing that screen.
 */
package cn.talrira.business.home

import android.app.Activity

interface IHome {
    fun getMainActivity(): Activity?
}

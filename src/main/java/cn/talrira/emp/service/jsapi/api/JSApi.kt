/*
 * Contract for JS API objects: each exposes a properties map and receives the host Activity's
 * lifecycle callbacks, from creation with a Bundle through saved state and permission results to
 * destruction.
 */
package cn.talrira.emp.service.jsapi.api

import android.os.Bundle

/***********************************************************************
 * JSAPI 都需要实现这个接口
 ***********************************************************************/

interface JSApi {
    fun getProperties(): Map<*, *>

    fun onActivityCreate(outState: Bundle)
    fun onActivityStart()
    fun onActivityResume()

    fun onActivitySaveInstanceState(outState: Bundle)
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
    fun onActivityPause()
    fun onActivityStop()
    fun onActivityDestroy()

}

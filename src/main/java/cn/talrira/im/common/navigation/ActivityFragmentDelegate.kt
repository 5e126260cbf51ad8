/*
 * Wraps an ActivityFragment so that setting results and starting child fragments go through that
 * fragment and its navigation host.
 */
package cn.talrira.im.common.navigation

import android.content.Intent

class ActivityFragmentDelegate(val fragment: ActivityFragment, private val navigationHost: INavigationHost?) {
    fun setResult(resultCode: Int, data: Intent) {
        fragment.setResult(resultCode, data)
    }

    fun startFragmentForResult(fragment: ActivityFragment, requestCode: Int, backStackName: String = "") {
        // With no host, nothing is started.
        navigationHost?.startFragmentForResult(this.fragment, fragment, requestCode, backStackName)
    }
}

/*
 * A named container that starts fragments, optionally for a result with a request code, and
 * manages their back stack.
 */
package cn.talrira.im.common.navigation

import androidx.fragment.app.Fragment

interface INavigationHost {
    var name: String?

    fun startFragment(fragment: Fragment, backStackName: String = "")

    fun startFragmentForResult(
        currentFragment: Fragment,
        fragment: Fragment,
        requestCode: Int,
        backStackName: String = ""
    )

    fun popBackStack(): Boolean

    fun onBackPressed()

    fun clearBackStack()
}

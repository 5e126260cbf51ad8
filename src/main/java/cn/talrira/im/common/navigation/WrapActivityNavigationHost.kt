/*
 * Hosts fragment navigation inside one container of a FragmentActivity. Each start replaces the
 * container's fragment and adds a back-stack entry, so back presses can undo starts one at a time.
 * A non-empty stack name that differs from the last one clears every entry first. Each started
 * fragment gets this host's name in its arguments, and the for-result variant also gets a request
 * code.
 */
package cn.talrira.im.common.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

open class WrapActivityNavigationHost(
    val activity: FragmentActivity,
    val hostFragmentId: Int,
    override var name: String? = "default"
) : INavigationHost {
    /**
     * The last non-empty stack name passed to a start call; it is compared on each start to decide
     * whether to clear the stack.
     */
    var backStackName: String = ""
    override fun clearBackStack() {
        val fm = activity.supportFragmentManager
        // The count is read once, and one pop is queued for each entry present when the loop
        // starts.
        for (i in 0 until fm.backStackEntryCount) {
            fm.popBackStack()
        }
    }

    override fun onBackPressed() {
        // if there's no items in back stack, then perform default backPressed
        if (!popBackStack()) {
            activity.onBackPressed()
        }
    }
    override fun startFragment(fragment: Fragment, backStackName: String) {

        // For example, starting with "chat" after "home" clears the stack before the new
        // transaction, while an empty name keeps the current stack and stored name.
        if (backStackName.isNotEmpty() && this.backStackName != backStackName) {
            clearBackStack()
            this.backStackName = backStackName
        }
        //设置导航栈名称
        val hostNameTag = "NavigationHostName"
        // Arguments are created only when missing, so values the caller set are kept and the host
        // name is added to them.
        if (fragment.arguments == null) {
            fragment.arguments = Bundle()
        }
        fragment.arguments!!.putString(hostNameTag, name)
        activity.supportFragmentManager
            .beginTransaction()
            .replace(hostFragmentId, fragment)
            .addToBackStack(null)
            .commit()
    }

    override fun startFragmentForResult(
        currentFragment: Fragment,
        fragment: Fragment,
        requestCode: Int,
        backStackName: String
    ) {

        if (backStackName.isNotEmpty() && this.backStackName != backStackName) {
            clearBackStack()
            this.backStackName = backStackName
        }
        //设置导航栈名称
        val hostNameTag = "NavigationHostName"
        //设置请求码
        val requestTag = "RequestCode"
        if (fragment.arguments == null) {
            fragment.arguments = Bundle()
        }
        fragment.arguments!!.putString(hostNameTag, name)
        fragment.arguments!!.putInt(requestTag, requestCode)
        // The target fragment lets the started fragment send its result back to the caller with
        // this request code.
        fragment.setTargetFragment(currentFragment, requestCode)

        activity.supportFragmentManager
            .beginTransaction()
            .replace(hostFragmentId, fragment)
            .addToBackStack(null)
            .commit()
    }

    override fun popBackStack(): Boolean {
        val fm = activity.supportFragmentManager
        // Returns true when an entry existed and a pop was requested, and false otherwise, so
        // onBackPressed falls back to the activity.
        return if (fm.backStackEntryCount > 0) {
            activity.supportFragmentManager.popBackStack()
            true
        } else {
            false
        }
    }
}

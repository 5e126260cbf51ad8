/*
 * Marks an Activity that runs inside an ActivityFragment and holds its delegate, plus an optional
 * creation callback.
 */
package cn.talrira.im.common.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment

interface IActivityFragmentActivity {
    var fragmentDelegate: ActivityFragmentDelegate?

    fun onFragmentActivityCreated(fragment: Fragment, savedInstanceState: Bundle?) {
    }
}

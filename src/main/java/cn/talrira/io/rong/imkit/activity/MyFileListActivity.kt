/*
 * Hosts a stack of file-list fragments in one container and counts pushed fragments, so a back
 * press can tell when the last one is leaving. Each non-replacing showFragment raises the count
 * and each back press lowers it. The count is saved and restored across recreation. At zero the
 * activity finishes, and finish pops the "default" navigation host instead when the activity is
 * shown as a fragment.
 */
package cn.talrira.io.rong.imkit.activity

import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.Fragment
import cn.talrira.im.common.navigation.ActivityFragmentDelegate
import cn.talrira.im.common.navigation.IActivityFragmentActivity
import cn.talrira.im.common.navigation.NavigationHostManager
import cn.talrira.im.common.navigation.isActivityFragment
import cn.talrira.io.rong.imkit.fragment.MyFileListFragment
import io.rong.imkit.R
import io.rong.imkit.RongBaseNoActionbarActivity

class MyFileListActivity : RongBaseNoActionbarActivity(), IActivityFragmentActivity {
    private var fragmentCount = 0
    override var fragmentDelegate: ActivityFragmentDelegate? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the count after recreation; a fresh start has no bundle and begins at 0.
        fragmentCount = savedInstanceState?.getInt("fragmentCount", 0) ?: 0
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
        )
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.rc_ac_file_list)
        val fragment =
            supportFragmentManager.findFragmentById(R.id.rc_ac_fl_storage_folder_list_fragment)
        // After recreation the fragment manager has already restored the fragment, so a root is
        // only added when the container is empty, which keeps the count in step.
        if (fragment == null) {
            showFragment(MyFileListFragment(), false)
        }
    }

    fun showFragment(fragment: Fragment, replace: Boolean = false) {
        if (!replace) {
            fragmentCount++
        }
        // Names the back stack entry after the current count; for example, the third push gets
        // "3", and a replace reuses the previous number.
        supportFragmentManager.beginTransaction().addToBackStack(Integer.toString(fragmentCount))
            .replace(R.id.rc_ac_fl_storage_folder_list_fragment, fragment).commitAllowingStateLoss()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("fragmentCount", fragmentCount)
    }

    override fun onBackPressed() {
        // The prefix decrement means that with one fragment shown, the count drops to 0 and the
        // activity finishes instead of popping the root and leaving an empty container; otherwise
        // super pops one entry.
        if (--fragmentCount == 0) {
            val fm = supportFragmentManager
            val count = fm.backStackEntryCount
            for (i in 0 until count) {
                val entry = fm.getBackStackEntryAt(i)
                val fragment = fm.findFragmentByTag(entry.name)
                fragment?.onDestroy()
            }
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun finish() {
        if (isActivityFragment()) {
            val host = NavigationHostManager.getNavigationHost("default")
            host?.popBackStack()
            return
        }
        super.finish()
    }
}

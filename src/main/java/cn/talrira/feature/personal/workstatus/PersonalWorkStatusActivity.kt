/*
 * Hosts the work-status screen: it sets the layout, puts a PersonalWorkStatusFragment into the
 * container on first creation only, and hides the base activity's header.
 */
package cn.talrira.feature.personal.workstatus

import android.os.Bundle
import android.view.View

import cn.talrira.feature.personal.workstatus.ui.PersonalWorkStatusFragment

import com.talrira.feature.personal.R
import com.talrira.im.base.BaseActivity

class PersonalWorkStatusActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.personal_work_status_activity)

        // On recreation, the fragment manager restores the existing fragment, which would
        // otherwise be swapped for a fresh one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, PersonalWorkStatusFragment.newInstance())
                .commitNow()
        }
        setHeadVisibility(View.GONE)
    }

}

/*
 * Abstract base that fills the clear-data and error-toast members of IAppUpdateContext and
 * IAppUpdateProvider by delegating to AppUpdateContext2, a new ClearDataCheckFragment per call,
 * and ApiUtils built on the application. A concrete subclass is still needed to instantiate it.
 */
package com.talrira.feature.appupdate

import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import cn.talrira.feature.appupdate.ClearDataCheckFragment
import com.talrira.api.ApiUtils
import com.talrira.api.showApiErrorToast
import com.talrira.business.appupdate.IAppUpdateProvider

abstract class SealAppUpdateContext2(val application: Application) : IAppUpdateContext, IAppUpdateProvider {
    override fun needClearData(context: Context): Boolean {
        return AppUpdateContext2.needClearData(context)
    }

    override fun showClearDataActivity(context: Context) {
        AppUpdateContext2.showClearDataActivity(context)
    }

    /**
     * Each call returns a fresh fragment instance; the context argument is not used.
     */
    override fun newClearDataCheckFragment(context: Context): Fragment = ClearDataCheckFragment.newInstance()

    override fun showApiErrorToast() {
        ApiUtils(application).showApiErrorToast()
    }
}

package cn.talrira.plugins

import android.app.Activity
import android.app.Application
import android.content.Intent

import androidx.annotation.Keep
import androidx.fragment.app.Fragment

import com.talrira.business.BusinessContext
import com.talrira.business.xinbuyun.IXinbuyunProvider
import com.talrira.cycle.PluginBase
import com.xinbuyun.sdk.XbyLoginActivity

import java.lang.ref.WeakReference

/**
 * 新不云插件: registers itself as the business-level Xinbuyun provider. A login opens the SDK's
 * device-login screen for a result; the caller reads its "success", "id", "signJobId" and
 * "errmsg" extras. The screens that use it check useLoginXinbuyun themselves.
 */
@Keep
class XinbuyunPlugin : PluginBase(), IXinbuyunProvider {

    override fun onApplicationCreate(application: Application): Boolean {
        BusinessContext.xinbuyun = this
        return super.onApplicationCreate(application)
    }

    override fun doLoginForResult(activityReference: WeakReference<Activity>, xbyAppId: String, requestCode: Int) {
        val activity = activityReference.get() ?: return
        activity.startActivityForResult(
            Intent(activity, XbyLoginActivity::class.java).putExtra(XbyLoginActivity.EXTRA_APP_ID, xbyAppId),
            requestCode
        )
    }

    override fun doLoginForResult2(fragmentReference: WeakReference<Fragment>, xbyAppId: String, requestCode: Int) {
        val fragment = fragmentReference.get() ?: return
        fragment.startActivityForResult(
            Intent(fragment.requireContext(), XbyLoginActivity::class.java).putExtra(XbyLoginActivity.EXTRA_APP_ID, xbyAppId),
            requestCode
        )
    }
}

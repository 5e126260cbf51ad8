/*
 * Exposes the collect feature through ICollectProvider and registers itself with BusinessContext
 * on application creation, so other modules reach it there. Update, create and delete forward to
 * ApiUtils with the caller's activity and callback. Saving and reading the local list go to
 * ApiUtilsBase.
 */
package cn.talrira.plugins

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.annotation.Keep
import cn.talrira.feature.collect.api.ApiUtils
import cn.talrira.feature.collect.api.ApiUtilsBase
import com.talrira.business.BusinessContext
import com.talrira.business.collect.ICollectProvider
import com.talrira.common.ICallback
import com.talrira.cycle.IPlugin
import com.talrira.feature.personal.ui.CollectActivity
import com.talrira.im.utils.AllCollectParam

@Keep
class CollectPlugin:IPlugin, ICollectProvider {
    override fun start(context: Context) {
            CollectActivity.start(context)
    }

    override fun onApplicationCreate(application: Application): Boolean {
        BusinessContext.setCollect(this);
        return super.onApplicationCreate(application)
    }

    override fun updatecollect(context: Activity, callback: ICallback<*>) {
        ApiUtils.updatecollect(context, callback)
    }

    override fun createcollect(context: Activity, title: String, address: String, callback: ICallback<*>) {
        ApiUtils.createcollect(context,title,address,callback)
    }

    override fun deleltcollect(context: Activity, id: String, callback: ICallback<*>) {
        ApiUtils.deleteCollect(context,id,callback)
    }

    /**
     * A null list is ignored, so nothing is saved or cleared.
     */
    override fun saveCollect(list: List<AllCollectParam>?) {
        if (list != null) {
            ApiUtilsBase.saveCollect(list)
        }

    }

    override fun getCollect(): MutableList<AllCollectParam> {
        return ApiUtilsBase.getCollect()
    }

}

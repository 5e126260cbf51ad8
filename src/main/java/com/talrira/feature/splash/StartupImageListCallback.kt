/*
 * Handles the startup image list response. After the base callback and the API error check, the
 * images are sorted with LoadingComparator and the first image's URL goes to the
 * LoadingImgCallBack.
 */
package com.talrira.feature.splash

import com.talrira.feature.loading.LoadingContext
import com.talrira.im.api.StartupImageListResponse
import com.talrira.im.api.base.BaseModelCallback2
import java.util.Collections
import okhttp3.Call
import okhttp3.Response

class StartupImageListCallback(val imgCallBack: LoadingImgCallBack,clazz: Class<StartupImageListResponse>): BaseModelCallback2<StartupImageListResponse>(clazz) {
    override fun onSuccess(
        startupImageListResponse: StartupImageListResponse,
        call: Call,
        response: Response
    ) {
        super.onSuccess(startupImageListResponse, call, response)
        // When showApiSucceedErrorToast returns true, imgCallBack is never called.
        if (LoadingContext.instance.showApiSucceedErrorToast(startupImageListResponse)) return
        val data: ArrayList<StartupImageListResponse.ImageData?>? =
            startupImageListResponse.data as ArrayList<StartupImageListResponse.ImageData?>?
        if (data != null && data.size > 0) {
            // A null or empty list skips the sort and the callback.
            Collections.sort(data, LoadingComparator())
            // After the call, the first item moves to the end. With three items the index 2 is
            // computed before removeAt, so the item is placed after the remaining two.
            imgCallBack.onLoadingImgBack(data.get(0)!!.url)
            // 把第一张移到列表末尾
            data.add(data.size - 1, data.removeAt(0))
        }
    }
}

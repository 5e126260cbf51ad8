/*
 * Handles the crash upload result: after the base handling, a response code of 200 deletes the
 * whole crash backup directory, so the same logs aren't sent again.
 */
package com.talrira.im.crash

import com.talrira.im.api.base.BaseModelCallback2
import com.talrira.im.utils.FileUtils
import okhttp3.Call
import okhttp3.Response

class CrashUploadCallback(
    aModelClass: Class<*>?
) : BaseModelCallback2<CrashResponse>(aModelClass) {

    override fun onSuccess(modelResponse: CrashResponse?, call: Call, response: Response) {
        super.onSuccess(modelResponse, call, response)
        if(modelResponse != null && 200 == modelResponse.code){
            val crashPath = CrashHandler.getInstance().crashBakPath;
            FileUtils.deleteDir(crashPath)
        }
    }

}

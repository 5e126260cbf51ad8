/*
 * Holds the group's owner-only management flag as LiveData and changes that flag on the server.
 * changeGroupEditable sends the new value through RongAPIUtils. On success it shows the API's
 * toast, writes the flag into the locally stored Group and saves it, then posts the value to
 * isLordManageOnly. On error it only shows an error toast and leaves local state unchanged.
 */
package cn.talrira.feature.rong.im

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talrira.api.ApiUtils
import com.talrira.api.showApiErrorToast
import com.talrira.im.api.GroupEditResponse
import com.talrira.im.api.RongAPIUtils
import com.talrira.im.api.base.BaseModelCallback2
import com.talrira.im.db.DBUtils
import com.talrira.im.model.Group
import com.talrira.im.repository.GroupRepository
import okhttp3.Call
import okhttp3.Response

class GroupManageViewModel : ViewModel() {
    /**
     * postValue lets the network callback set this from any thread, and observers receive it on
     * the main thread.
     */
    val isLordManageOnly = MutableLiveData<Boolean>()

    fun changeGroupEditable(
        isChecked: Boolean,
        context: Context?,
        mTargetId: String,
        rongAPIUtils: RongAPIUtils,
        apiUtils: ApiUtils
    ) {
        rongAPIUtils.updateGroupEditable(mTargetId, isChecked, object :
            BaseModelCallback2<GroupEditResponse>(
                GroupEditResponse::class.java
            ) {
            override fun onSuccess(
                emptyResponse: GroupEditResponse,
                call: Call,
                response: Response
            ) {
                super.onSuccess(emptyResponse, call, response)
                apiUtils.showApiSucceedErrorToast(emptyResponse)
                val group = DBUtils.getInstance().getModel(
                    Group::class.java,
                    mTargetId
                )
                // Requires the group to already exist in the local database and context to be
                // non-null, or the !! checks throw before anything is saved or posted.
                group!!.setIsManage(isChecked)
                GroupRepository(context!!).save(group)
                isLordManageOnly.postValue(isChecked)
            }

            override fun onError(call: Call, response: Response?, e: java.lang.Exception) {
                super.onError(call, response, e)
                apiUtils.showApiErrorToast()
            }
        })
    }
}

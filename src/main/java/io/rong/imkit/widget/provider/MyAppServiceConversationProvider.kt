/*
 * Customizes conversation-list rows for public service conversations. It turns literal backslash-n
 * sequences in the preview text into spaces. When RongContext reports rongIsPublic and the row's
 * target is "emppush", it also fetches that target's public sign info to set the title and refresh
 * the cached user info. Because the fetch is asynchronous and row views are reused, a WeakHashMap
 * records which target each view currently shows, and late responses for a view now bound
 * elsewhere are dropped.
 */
package io.rong.imkit.widget.provider

import android.text.SpannableString
import android.view.View
import com.talrira.api.ApiUtils
import com.talrira.im.RongContext
import com.talrira.im.api.PublicSignInfoResponse
import com.talrira.im.api.RongApiUtils2
import com.talrira.im.api.base.BaseModelCallback2
import com.talrira.im.api.creator.UserInfoCreator
import io.rong.imkit.RongIM
import io.rong.imkit.model.ConversationProviderTag
import io.rong.imkit.model.UIConversation
import io.rong.imkit.userInfoCache.RongUserInfoManager
import io.rong.imlib.model.UserInfo
import okhttp3.Call
import okhttp3.Response
import java.util.WeakHashMap

@ConversationProviderTag(
    conversationType = "app_public_service", portraitPosition = 1,
)
class MyAppServiceConversationProvider : AppServiceConversationProvider() {
    /**
     * Weak keys let recycled or discarded row views be collected without being removed here.
     */
    private val boundTargetIds = WeakHashMap<View, String?>()

    override fun bindView(view: View, position: Int, data: UIConversation?) {
        data?.let {
            data.conversationContent?.toString()?.let {
                // This matches the two characters backslash and n, not a real newline; "a\nb"
                // stored literally becomes "a b".
                if(it.contains("\\n")){
                    val s = it.replace("\\n", " ")
                    data.conversationContent = SpannableString(s)
                }
            }


            val apiUtils = ApiUtils(view.context)
            val rongIsPublic = RongContext.instance.rongIsPublic
            // Recorded before branching so every rebinding overwrites the earlier target, which
            // the stale check in the response relies on.
            boundTargetIds[view] = data.conversationTargetId
            // Rows other than "emppush", or any row when rongIsPublic is false, get only the
            // default binding.
            if(!rongIsPublic || data.conversationTargetId != "emppush"){
                super.bindView(view, position, data)
                return
            }
            val context = view.context
            val rongApiUtils2 =
                RongApiUtils2(context)
            rongApiUtils2.getPublicSignById("emppush", object: BaseModelCallback2<PublicSignInfoResponse>(PublicSignInfoResponse::class.java){
                override fun onSuccess(
                    modelResponse: PublicSignInfoResponse?,
                    call: Call,
                    response: Response
                ) {
                    super.onSuccess(modelResponse, call, response)
                    // When an error toast was shown for this response, the row keeps its default
                    // binding.
                    if(apiUtils.showApiSucceedErrorToast(modelResponse)){
                        return
                    }
                    // The view may have been rebound to another conversation while the request was
                    // in flight; updating it then would show the wrong title.
                    if(boundTargetIds[view] != "emppush"){
                        return
                    }
                    // The cast relies on the tag set by the default binding, which runs right
                    // after the request is started below.
                    val holder = view.tag as PrivateConversationProvider.ViewHolder
                    if(modelResponse?.data != null){
                        // A missing name clears the title to an empty string instead of keeping
                        // the default one.
                        holder.title.text = modelResponse.data?.name?:""
                        val userInfo = UserInfoCreator.create(modelResponse.data)
                        userInfo?.let { refreshUserInfoCache(it) }
                    }
                }
            })
        }
        // For "emppush" rows this runs immediately, so the default content shows until the
        // response replaces the title; with null data the parent receives null.
        super.bindView(view, position, data)
    }

    private fun refreshUserInfoCache(userInfo: UserInfo) {
        // The cache is refreshed only when something differs, which avoids redundant refreshes
        // each time the row is bound.
        if (!equals2(userInfo,  RongUserInfoManager.getInstance().getUserInfo("emppush"))) {
            RongIM.getInstance().refreshUserInfoCache(userInfo)
        }
    }

    /**
     * Two infos match when they are equal by ==, or when userId, name and portraitUri all match; a
     * null cached info never matches.
     */
    private fun equals2(emppush: UserInfo, userInfo: UserInfo?): Boolean {
        if(emppush == userInfo){
            return true
        }
        if(userInfo == null){
            return false
        }
        if (emppush.userId != userInfo.userId) {
            return false
        }
        if (emppush.name != userInfo.name) {
            return false
        }
        return !(emppush.portraitUri != userInfo.portraitUri)
    }
}

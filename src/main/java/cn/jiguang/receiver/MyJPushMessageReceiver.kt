/*
 * Turns alias results from the push SDK into EventBus events: the pending request is looked up by
 * its sequence number and posted only when the error code is 0.
 */
package cn.jiguang.receiver

import android.content.Context

import cn.jiguang.event.JpushEvents
import cn.jiguang.utls.TagAliasOperatorHelper
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.service.JPushMessageReceiver

import org.greenrobot.eventbus.EventBus

// 极光推送的别名操作结果：成功时把请求的别名交给 JpushPlugin
class MyJPushMessageReceiver : JPushMessageReceiver() {
    override fun onAliasOperatorResult(context: Context, jPushMessage: JPushMessage) {
        // A failed result still drops the cached request.
        val bean = TagAliasOperatorHelper.getInstance().remove(jPushMessage.sequence) ?: return
        if (jPushMessage.errorCode == 0) {
            EventBus.getDefault().post(JpushEvents.TagAliasSuccessEvent(jPushMessage.sequence, bean))
        }
    }
}

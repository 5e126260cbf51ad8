/*
 * Starts a countdown that destroys a read message. The RongIM extension forwards to the
 * RongIMClient one and wraps the listener so that a null listener is tolerated. The remaining
 * seconds are worked out from the read time and the destruct time, then passed to
 * DestructionTaskManager with the tag.
 */
package io.rong.imkit.destruct

import cn.talrira.io.rong.imlib.destruct.DestructionTaskManager
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent

fun RongIM.createDestructionTask(
    message: Message,
    listener: DestructionTaskManager.OnOverTimeChangeListener?,
    tag: String?
) {
    RongIMClient.getInstance()
        .createMessageDestructionTask(message, object : DestructionTaskManager.OnOverTimeChangeListener {
            override fun onOverTimeChanged(messageId: Int, time: Long) {
                listener?.onOverTimeChanged(messageId, time)
            }

            override fun onMessageDestruct(messageId: Int) {
                listener?.onMessageDestruct(messageId)
            }

        }, tag)
}

fun RongIMClient.createMessageDestructionTask(
    message: Message,
    listener: DestructionTaskManager.OnOverTimeChangeListener?,
    tag: String?
) {
    val readTime = message.readTime
    val content: MessageContent = message.content
    val myReadTime = System.currentTimeMillis() - deltaTime
    val destructTime = content.destructTime
    // seconds remaining = configured destruct time minus seconds elapsed since read
    val leftTime = (destructTime - (myReadTime - readTime) / 1000)

    // For example, destructTime 30 with a read 12,500 ms ago gives 30 - 12 = 18, because long
    // division truncates. A read older than destructTime gives zero or less, which is passed on
    // unchanged.
    DestructionTaskManager.getInstance().createTask(message, listener, leftTime, tag)
}

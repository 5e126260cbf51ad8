package com.talrira.feature.personal.messagecenter

import java.io.Serializable

/**
 * One account of the message center as the backend returns it, with its latest notice. It is
 * stored through [convert2MessageCenterParam]; read starts false for each fetched entry.
 */
class MessageCenterEntity(
    var mCid: String? = null,
    var name: String? = null,
    var icon: String? = null,
    var description: String? = null,
    var status: String? = null,
    var type: String? = null,
    var notice: Notice? = null
) : Serializable {

    class Notice(
        var timestamp: String? = null,
        var title: String? = null
    ) : Serializable

    fun convert2MessageCenterParam(): MessageCenterParam = MessageCenterParam().also { param ->
        param.mCid = mCid
        param.name = name
        param.icon = icon
        param.description = description
        param.status = status
        param.type = type
        param.notice = notice?.let {
            MessageCenterNoticeParam().apply {
                timestamp = it.timestamp
                title = it.title
            }
        }
        param.read = false
    }
}

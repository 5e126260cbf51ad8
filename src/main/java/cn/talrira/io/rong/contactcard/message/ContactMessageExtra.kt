package cn.talrira.io.rong.contactcard.message

/**
 * 名片消息扩展
 */
data class ContactMessageExtra(
        /**
         * 类型 subscribe为公众号,其他表示个人
         */
        var type: String? = null

)

/*
 * Extra payload for GroupAddByCode notifications, carrying the operator, the added users, and the
 * group's name and icon.
 */
package io.rong.message

open class GroupAddByCodeNotificationMessageExtra:GroupNotificationMessageExtra() {

    companion object {
        const val TYPE = "GroupAddByCode"
    }

    var operatorNickname:String? = null
    var targetUserIds:ArrayList<String>? = null
    var targetUserDisplayNames:ArrayList<String>? = null
    var groupName:String? = null
    var icon:String? = null

}

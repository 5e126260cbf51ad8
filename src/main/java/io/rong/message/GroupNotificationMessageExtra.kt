/*
 * Base for group notification extras, where ntfType holds the type string.
 */
package io.rong.message

open class GroupNotificationMessageExtra {
    var ntfType:String? = null
}

/*
 * Group notification extra with no fields beyond ntfType, identified by GroupTransformType.
 */
package io.rong.message

open class GroupTransformTypeNotificationMessageExtra():GroupNotificationMessageExtra() {
    companion object {
        const val TYPE = "GroupTransformType"
    }
}

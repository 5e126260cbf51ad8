/*
 * Event payloads for cancel, save and signature changes.
 */
package cn.talrira.signpad

class Events {
    data class CancelEvent(val requestCode: Int)
    data class SaveEvent(val requestCode: Int, val path: String?)
    data class SignChanged(val path: String?)
}

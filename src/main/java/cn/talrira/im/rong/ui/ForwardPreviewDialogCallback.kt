/*
 * Callback for forward-preview confirmation; onConfirm gets the typed comment and does nothing by
 * default.
 */
package cn.talrira.im.rong.ui

interface ForwardPreviewDialogCallback {

    fun onConfirm(comment: String) {}
}

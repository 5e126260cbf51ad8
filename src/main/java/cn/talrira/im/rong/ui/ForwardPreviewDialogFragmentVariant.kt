/*
 * Empty open layer between the base dialog and ForwardPreviewDialogFragment that adds no
 * behaviour.
 */
package cn.talrira.im.rong.ui

open class ForwardPreviewDialogFragmentVariant : ForwardPreviewDialogFragmentBase() {
}

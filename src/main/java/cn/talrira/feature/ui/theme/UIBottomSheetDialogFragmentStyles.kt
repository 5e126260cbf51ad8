/*
 * Bottom sheet dialog style; both entries hold the same single grey text colour.
 */
package cn.talrira.feature.ui.theme

enum class UIBottomSheetDialogFragmentStyles(val style:Style) {
    SIMPLE(Style("UIBottomSheetDialogFragment", listOf(
        Property("textColor.Default", "#888888"),
    ))),
    CLASSIC(Style("UIBottomSheetDialogFragment", listOf(
        Property("textColor.Default", "#888888"),
    ))),
}

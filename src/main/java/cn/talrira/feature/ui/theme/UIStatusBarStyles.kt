/*
 * Status bar colour: fixed white for SIMPLE, "@primaryColor" for CLASSIC.
 */
package cn.talrira.feature.ui.theme

enum class UIStatusBarStyles(val style:Style) {
    SIMPLE(Style("UIStatusBar", listOf(
        Property("color", "white"),
    ))),
    CLASSIC(Style("UIStatusBar", listOf(
        Property("color", "@primaryColor"),
    ))),
}

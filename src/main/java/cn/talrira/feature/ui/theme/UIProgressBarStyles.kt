/*
 * Progress bar style; the two entries are identical and tint the indicator with "@primaryColor".
 */
package cn.talrira.feature.ui.theme

enum class UIProgressBarStyles(val style:Style) {
    SIMPLE(Style("UIProgressBar", listOf(
        Property("indicatorColor", "@primaryColor"),
    ))),
    CLASSIC(Style("UIProgressBar", listOf(
        Property("indicatorColor", "@primaryColor"),
    )))
}

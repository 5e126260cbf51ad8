/*
 * Segment style; SIMPLE and CLASSIC are identical, taking textColor and the indicator from
 * "@primaryColor" over "#333333" default text.
 */
package cn.talrira.feature.ui.theme

enum class UISegmentStyles(val style:Style) {
    SIMPLE(Style("UISegment", listOf(
        Property("textColor", "@primaryColor"),
        Property("textColor.Default", "#333333"),
        Property("indicatorColor", "@primaryColor"),
    ))),
    CLASSIC(Style("UISegment", listOf(
        Property("textColor", "@primaryColor"),
        Property("textColor.Default", "#333333"),
        Property("indicatorColor", "@primaryColor"),
    ))),
}

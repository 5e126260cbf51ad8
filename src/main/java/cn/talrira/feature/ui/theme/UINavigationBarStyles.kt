/*
 * Navigation bar style for each base theme. SIMPLE is a white bar with black primary and back
 * text, so the chosen colour does not reach it. CLASSIC fills the bar with "@primaryColor" and
 * turns primary, subtitle and back text white. Both entries set their own primaryColor to the
 * literal "green", which createColorTheme never rewrites.
 */
package cn.talrira.feature.ui.theme

enum class UINavigationBarStyles(val style:Style) {
    SIMPLE(Style("UINavigationBar", listOf(
        Property("primaryColor", "green"),
        Property("backgroundColor", "white"),
        Property("textColor.Default", "#9B9B9B"),
        Property("textColor.Primary", "#000000"),
        Property("textColor.Disabled", "#33000000"),
        Property("subtitle.textColor", "#979797"),
        Property("Back.textColor", "#000000"),
        Property("textColor.Danger", "#F82929"),
        Property("textColor.Highlight", "#1C8DFD"),
    ))),

    CLASSIC(Style("UINavigationBar", listOf(
        Property("primaryColor", "green"),
        Property("backgroundColor", "@primaryColor"),
        Property("textColor.Default", "#9B9B9B"),
        Property("textColor.Primary", "white"),
        Property("textColor.Disabled", "#33000000"),
        Property("subtitle.textColor", "white"),
        Property("Back.textColor", "white"),
        Property("textColor.Danger", "#F82929"),
        Property("textColor.Highlight", "#1C8DFD"),
    )))
}

/*
 * Button cell style for each base theme; SIMPLE and CLASSIC hold the same eleven properties. Plain
 * keys set one look, and keys ending in ".rounded" set a second with its own background, border
 * and text colours. Only backgroundColor.Primary.rounded takes "@primaryColor". textColor.Primary
 * points at "@textColor.Primary", which createColorTheme leaves unchanged. Danger uses one red for
 * both the plain text and the rounded background, with white text on the rounded variant.
 */
package cn.talrira.feature.ui.theme

enum class UITableViewCellStyleButtonStyles(val style:Style) {
    SIMPLE(Style("UITableViewCellStyleButton", listOf(
        Property("backgroundColor", "white"),
        Property("backgroundColor.Default.rounded", "#F2F4F5"),
        Property("backgroundColor.Primary.rounded", "@primaryColor"),
        Property("backgroundColor.Danger.rounded", "#F82929"),
        Property("borderColor.Default.rounded", "#D9D8D8"),
        Property("textColor.Default", "#333333"),
        Property("textColor.Primary", "@textColor.Primary"),
        Property("textColor.Danger", "#F82929"),
        Property("textColor.Default.rounded", "#333333"),
        Property("textColor.Primary.rounded", "white"),
        Property("textColor.Danger.rounded", "white"),
    ))),
    CLASSIC(Style("UITableViewCellStyleButton", listOf(
        Property("backgroundColor", "white"),
        Property("backgroundColor.Default.rounded", "#F2F4F5"),
        Property("backgroundColor.Primary.rounded", "@primaryColor"),
        Property("backgroundColor.Danger.rounded", "#F82929"),
        Property("borderColor.Default.rounded", "#D9D8D8"),
        Property("textColor.Default", "#333333"),
        Property("textColor.Primary", "@textColor.Primary"),
        Property("textColor.Danger", "#F82929"),
        Property("textColor.Default.rounded", "#333333"),
        Property("textColor.Primary.rounded", "white"),
        Property("textColor.Danger.rounded", "white"),
    ))),
}

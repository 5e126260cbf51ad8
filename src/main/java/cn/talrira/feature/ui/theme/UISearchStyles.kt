/*
 * Search bar style. SIMPLE keeps a white container. CLASSIC fills the container with
 * "@primaryColor" and uses a white field and white menu text.
 */
package cn.talrira.feature.ui.theme

enum class UISearchStyles(val style:Style) {
    SIMPLE(Style("UISearch", listOf(
        Property("container.backgroundColor", "#FFFFFF"),
        Property("backgroundColor", "#1F767680"),
        Property("Menu.textColor", "#000000"),
        Property("Menu.Middle.colorFilter", "#FFFFFF"),
    ))),
    CLASSIC(Style("UISearch", listOf(
        Property("container.backgroundColor", "@primaryColor"),
        Property("backgroundColor", "#FFFFFF"),
        Property("Menu.textColor", "#FFFFFF"),
        Property("Menu.Middle.colorFilter", "#838387"),
    ))),
}

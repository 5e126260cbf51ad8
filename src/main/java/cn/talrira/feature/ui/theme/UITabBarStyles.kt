/*
 * Tab bar style; both entries pair grey default text with "@primaryColor" for the primary text.
 */
package cn.talrira.feature.ui.theme

enum class UITabBarStyles(val style:Style) {
    SIMPLE(Style("UITabBar", listOf(
        Property("textColor.Default", "#9B9B9B"),
        Property("textColor.Primary", "@primaryColor"),
    ))),
    CLASSIC(Style("UITabBar", listOf(
        Property("textColor.Default", "#9B9B9B"),
        Property("textColor.Primary", "@primaryColor"),//点击按钮颜色
    ))),
}

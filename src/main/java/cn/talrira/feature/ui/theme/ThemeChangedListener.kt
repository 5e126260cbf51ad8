/*
 * Receives the current theme whenever ThemeManager's theme or font scale is set.
 */
package cn.talrira.feature.ui.theme

/**
 * 主题变更监听器
 */
fun interface ThemeChangedListener {
    fun onThemeChanged(theme: Theme)
}

/*
 * Mutable data class carrying a theme_style name, which defaults to an empty string.
 */
package com.talrira.business.theme

data class ThemeChangedEvent(var theme_style: String="")

package com.talrira.feature.theme.bean

/**
 * One theme colour in the theme picker: name is the stored style name, color the swatch colour,
 * selected marks the style in use (ThemeAdapter shows the check mark on it).
 */
class ThemeBean {
    var name: String? = null

    @get:JvmName("isSelected")
    var selected: Boolean = false

    private var color: Int = 0

    fun getColor(): Int {
        return color
    }

    fun setColor(color: Int) {
        this.color = color
    }
}

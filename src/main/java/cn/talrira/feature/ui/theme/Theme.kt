/*
 * Holds a named theme as a list of component styles and resolves a component property, filtered by
 * mode, into a color or a font size. Both lookups take the first matching style and property, and
 * a string value starting with @ is looked up again under the "default" style with the same mode.
 */
package cn.talrira.feature.ui.theme

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat

/**
 * 主题
 */
data class Theme(
    /**
     * 主题名称
     */
    val name: String,

    /**
     * 组件样式
     */
    internal val styles: List<Style>,

    /**
     * 主色
     */
    val color: Int? = null,

    /**
     * 主题模式
     */
    val mode: String = "classic"
) {
    /**
     * 获得组件属性的颜色，值以 @ 开头时引用 default 样式中的属性
     */
    fun getColor(context: Context, componentName: String, propertyName: String, mode: String = "Light"): Int {
        // A missing component or property yields transparent instead of an error.
        val style = styles.firstOrNull { it.key == componentName } ?: return Color.TRANSPARENT
        val property = style.properties.firstOrNull { it.key == propertyName && it.mode == mode } ?: return Color.TRANSPARENT
        val value = property.value
        when (value) {
            is Int -> {
                // An Int is read as a color resource id, not as a literal color.
                return ContextCompat.getColor(context, value)
            }

            is String -> {
                if (value.startsWith("@")) {
                    // trimStart drops every leading @, so "@@text" and "@text" both resolve "text"
                    // in default.
                    return getColor(context, "default", value.trimStart('@'), mode)
                }
                return Color.parseColor(value)
            }

            else -> {
                throw Exception("not support type")
            }
        }
    }

    /**
     * 获得组件属性的字体大小，值以 @ 开头时引用 default 样式中的属性
     */
    @Throws(Exception::class)
    fun getFontSize(context: Context, componentName: String, propertyName: String, mode: String = "Light"): Float {
        val style = styles.firstOrNull { it.key == componentName }
        val property = style?.properties?.firstOrNull { it.key == propertyName && it.mode == mode }
        if (property == null) {
            // With no matching property the product is 0, so callers get a size of 0.
            return ThemeManager.getFontScale(context) * 0f
        }
        val value = property.value
        when (value) {
            is Int -> {
                return value.toFloat()
            }

            is Float -> {
                return value
            }

            is String -> {
                if (value.startsWith("@")) {
                    return getFontSize(context, "default", value.trimStart('@'), mode)
                }
                // Non-numeric text throws NumberFormatException.
                return value.toFloat()
            }

            else -> {
                throw Exception("not support type")
            }
        }
    }
}

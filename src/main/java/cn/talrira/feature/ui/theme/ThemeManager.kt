/*
 * Holds the app-wide theme and font scale in a singleton, notifies weakly held listeners whenever
 * either is assigned, and persists both through a ThemeStorage. init must run before save,
 * restore, saveFontScale or restoreFontScale, since storage is lateinit.
 */
package cn.talrira.feature.ui.theme

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import java.lang.ref.WeakReference

/**
 * 主题管理
 */
object ThemeManager {
    private lateinit var storage: ThemeStorage
    /**
     * Weak references let listeners be collected without being removed; collected ones are skipped
     * when notifying.
     */
    private val listeners = mutableSetOf<WeakReference<ThemeChangedListener>>()

    /**
     * 主题
     */
    var theme: Theme = Themes.WHITE.theme
        set(value) {
            field = value
            // Iterating a copy lets a listener add or remove listeners during the callback.
            listeners.toList().forEach {
                it.get()?.onThemeChanged(value)
            }
        }

    /**
     * 全局字体大小
     */
    var fontScale: FontScales = FontScales.NORMAL
        set(value) {
            field = value
            listeners.toList().forEach {
                // Listeners get the unchanged theme and must re-read the scale themselves.
                it.get()?.onThemeChanged(theme)
            }
        }

    /**
     * 设置存储对象
     */
    fun init(storage: ThemeStorage) {
        this.storage = storage
    }

    /**
     * 添加监听器
     */
    fun addListener(listener: ThemeChangedListener) {
        listeners.add(WeakReference(listener))
    }

    /**
     * 删除监听器
     */
    fun removeListener(listener: ThemeChangedListener) {
        listeners.removeAll { it.get() == listener }
    }

    /**
     * 保存主题
     */
    fun save() {
        storage.putString("ui_theme_name", theme.name)
        storage.putInt("ui_theme_color", theme.color ?: Color.parseColor("#333333"))
        storage.putString("ui_theme_mode", theme.mode)
    }

    /**
     * 还原主题
     */
    fun restore() {
        // Missing keys fall back to fixed defaults before the theme is rebuilt.
        val name = storage.getString("ui_theme_name") ?: "white"
        val color = storage.getInt("ui_theme_color", Color.parseColor("#333333"))
        val mode = storage.getString("ui_theme_mode") ?: "simple"
        theme = createColorTheme(name, color, mode)
    }

    /**
     * 保存字体大小
     */
    fun saveFontScale() {
        storage.putString("ui_font_size", fontScale.name)
    }

    /**
     * 还原字体大小
     */
    fun restoreFontScale() {
        // An unknown stored name makes valueOf throw IllegalArgumentException.
        fontScale = FontScales.valueOf(storage.getString("ui_font_size") ?: FontScales.SYSTEM.name)
    }

    /**
     * 设置主题
     */
    fun setTheme(value: Themes) {
        theme = value.theme
    }

    /**
     * 获得字体大小比例
     */
    internal fun getFontScale(context: Context): Float {
        return when (fontScale) {
            FontScales.SYSTEM -> {
                // This truncates to a percent: a system scale of 1.15 gives 115, which is below
                // 120, so LARGE (1.1); 0.85 gives SMALL; 1.3 gives EXTRA_LARGE.
                val scale = (context.resources.configuration.fontScale * 100).toInt()
                when {
                    scale < 100 -> FontScales.SMALL.fontScale
                    scale == 100 -> FontScales.NORMAL.fontScale
                    scale < 100 * 1.2f -> FontScales.LARGE.fontScale
                    else -> FontScales.EXTRA_LARGE.fontScale
                }
            }

            else -> fontScale.fontScale
        }
    }

    /**
     * 配置变化时，动态改变字体大小
     */
    fun onConfigurationChanged(newConfig: Configuration) {
        if (fontScale == FontScales.SYSTEM) {
            // Reassigning the same value still runs the setter, so listeners re-read the new
            // system font scale.
            fontScale = FontScales.SYSTEM
        }
    }
}

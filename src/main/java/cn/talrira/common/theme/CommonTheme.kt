/*
 * Turns build-config values into theme colors and gradient drawables. Every member reads its keys
 * through BuildConfigUtil on each access, so nothing is cached, and each gradient call or getter
 * builds a new drawable. The gradients are linear rectangle gradients from DrawableBuilder, with
 * both colors parsed by Color.parseColor from the configured string or from the hex string passed
 * as the default.
 */
package cn.talrira.common.theme

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.Log

import cn.talrira.util.BuildConfigUtil

import top.defaults.drawabletoolbox.DrawableBuilder

object CommonTheme {
    /**
     * Re-read on every access; it is false unless the build config sets the key.
     */
    val isLinearGradient: Boolean
        get() = BuildConfigUtil.getBoolean("common_theme_linear_gradient", false)

    fun drawableLinearGradient(): Drawable {
        return DrawableBuilder()
            .rectangle()
            .gradient()
            .gradientType(GradientDrawable.LINEAR_GRADIENT)
            .angle(0)
            .startColor(
                Color.parseColor(
                    BuildConfigUtil.getString(
                        "common_status_bar_start_color",
                        "#000000"
                    )
                )
            )
            .endColor(
                Color.parseColor(
                    BuildConfigUtil.getString(
                        "common_status_bar_end_color",
                        "#ffffff"
                    )
                )
            )
            .build()
    }

    /**
     * Same gradient and color keys as the no-argument overload, with cornerRadius(radius) added.
     */
    fun drawableLinearGradient(radius: Int): Drawable {
        return DrawableBuilder()
            .rectangle()
            .gradient()
            .gradientType(GradientDrawable.LINEAR_GRADIENT)
            .angle(0)
            .cornerRadius(radius)
            .startColor(
                Color.parseColor(
                    BuildConfigUtil.getString(
                        "common_status_bar_start_color",
                        "#000000"
                    )
                )
            )
            .endColor(
                Color.parseColor(
                    BuildConfigUtil.getString(
                        "common_status_bar_end_color",
                        "#ffffff"
                    )
                )
            )
            .build()
    }

    /**
     * Null means no fixed color: the key gives an empty string, or its value fails to parse. For
     * example, "#1A2B3C" gives an opaque color int, while "blue!" is logged and gives null.
     */
    val statusBarFixColor: Int?
        get() {
            val colorStr = BuildConfigUtil.getString(
                "common_status_bar_color",
                ""
            )
            if (colorStr.isNotEmpty()) {
                try {
                    return Color.parseColor(colorStr)
                } catch (e: Exception) {
                    Log.w("BaseActivity", e.message.toString(), e)
                }
            }
            return null
        }

    /**
     * Uses angle 90 instead of 0. Its start color comes from the bottomtab_end_color key and its
     * end color from bottomtab_start_color. Both default to white, so with neither key set the
     * result is flat white.
     */
    val bottomLinearGradient: Drawable
        get() = DrawableBuilder()
            .rectangle()
            .gradient()
            .gradientType(GradientDrawable.LINEAR_GRADIENT)
            .angle(90)
            .startColor(
                Color.parseColor(
                    BuildConfigUtil.getString(
                        "bottomtab_end_color",
                        "#ffffff"
                    )
                )
            )
            .endColor(
                Color.parseColor(
                    BuildConfigUtil.getString(
                        "bottomtab_start_color",
                        "#ffffff"
                    )
                )
            )
            .build()
}

/*
 * Builds a rounded-rectangle drawable filled with the current theme color. The pressed state uses
 * the same color, so a button with this background shows no press feedback.
 */
package cn.talrira.feature.im.common.theme

import android.content.Context
import android.graphics.drawable.Drawable
import com.talrira.business.BusinessContext
import top.defaults.drawabletoolbox.DrawableBuilder

fun themedButtonRoundedBackground(
    context: Context,
    width: Int,
    height: Int,
    cornerRadius: Int = 6,
): Drawable {
    val themeColor = BusinessContext.theme.getThemeColor(context)
    return DrawableBuilder()
        .size(width, height)
        .rectangle()
        .cornerRadius(cornerRadius)
        .solidColor(themeColor)
        .solidColorPressed(themeColor)
        .build()
}

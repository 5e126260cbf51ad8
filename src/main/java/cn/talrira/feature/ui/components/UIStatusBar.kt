/*
 * Colours the hosting activity's status bar with the theme's "color" value for "UIStatusBar"
 * whenever the theme changes.
 */
package cn.talrira.feature.ui.components

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import cn.talrira.feature.ui.components.base.ThemedLinearLayout
import cn.talrira.feature.ui.theme.Theme
import com.talrira.ui.setStatusBarColor

class UIStatusBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ThemedLinearLayout(context, attrs, defStyleAttr) {
    override fun onThemeChanged(theme: Theme) {
        context.let {
            // This applies only when the view's context is itself an Activity. A wrapped context
            // leaves the status bar unchanged.
            if (it is Activity) {
                it.setStatusBarColor(getColor(theme, "color"))
            }
        }

    }

    private fun getColor(theme: Theme, str: String) = theme.getColor(context, "UIStatusBar", str)

}

/*
 * Draws a full-width themed list button whose text colour, background and size all come from the
 * current theme. The type and style properties pick the colour keys, and each setter reruns
 * updateButtonStyle so text and background are rebuilt together. The view registers with
 * ThemeManager on inflate and on attach and deregisters on detach. Each theme callback restyles
 * the button and rescales its text and height by the theme font factor.
 */
package cn.talrira.feature.ui.components

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.core.view.ViewCompat
import cn.talrira.feature.ui.R
import cn.talrira.feature.ui.theme.Theme
import cn.talrira.feature.ui.theme.ThemeChangedListener
import cn.talrira.feature.ui.theme.ThemeManager
import cn.talrira.feature.ui.theme.Themes
import com.google.android.material.button.MaterialButton
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

class UITableViewCellStyleButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.borderlessButtonStyle,
) :
    MaterialButton(context, attrs, defStyleAttr),
    ThemeChangedListener {

    var type: String = "Default"
        set(value) {
            field = value
            // Text colour and the rounded background both depend on type, so restyle everything.
            updateButtonStyle(ThemeManager.theme)
        }

    // 0: flat cell, 1: rounded rectangle
    var style = 0
        set(value) {
            field = value
            // Values other than 0 or 1 match no branch in updateButtonStyle, so only the text
            // colour is rebound and the old background stays.
            updateButtonStyle(ThemeManager.theme)
        }

    init {
        // Attributes go through the setters: type restyles once with style still 0, then style
        // restyles again, both with whatever theme ThemeManager holds before the edit-mode switch
        // below.
        context.obtainStyledAttributes(attrs, R.styleable.UITableViewCellStyleButton).apply {
            type = getString(R.styleable.UITableViewCellStyleButton_ui_type) ?: "Default"
            style =
                getInt(R.styleable.UITableViewCellStyleButton_ui_button_style, 0)
            recycle()
        }
        gravity = Gravity.CENTER
        if (isInEditMode) {
            ThemeManager.setTheme(Themes.WHITE)
        }
    }

    private fun updateButtonStyle(theme: Theme) {
        bindTextColor(theme)
        when (style) {
            1 -> {
                val backgroundColor = getColor(theme, "backgroundColor.$type.rounded")
                // Only the Default type reads a separate border colour; for other types the 1dp
                // stroke uses the fill colour and so blends into it.
                val borderColor = when (type) {
                    "Default" -> getColor(theme, "borderColor.$type.rounded")
                    else -> backgroundColor
                }
                // dp2px truncates, so at density 2.625 the 6dp radius gives 15.75 and becomes
                // 15px.
                val drawable = MaterialShapeDrawable(
                    ShapeAppearanceModel().toBuilder().setAllCornerSizes(dp2px(6f).toFloat()).build()
                )
                drawable.fillColor = ColorStateList.valueOf(backgroundColor)
                drawable.strokeColor = ColorStateList.valueOf(borderColor)
                drawable.strokeWidth = dp2px(1f).toFloat()
                ViewCompat.setBackground(this, drawable)
            }

            0 -> {
                val backgroundColor = getColor(theme, "backgroundColor")
                val drawable = MaterialShapeDrawable(
                    ShapeAppearanceModel().toBuilder().setAllCornerSizes(0f).build()
                )
                drawable.fillColor = ColorStateList.valueOf(backgroundColor)
                ViewCompat.setBackground(this, drawable)
            }
        }

    }

    private fun dp2px(dp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        ).toInt()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        ThemeManager.apply {
            addListener(this@UITableViewCellStyleButton)
            onThemeChanged(theme)
        }
    }

    /**
     * Registering here as well as after inflation means a view created in code and attached later
     * is also styled at once.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ThemeManager.apply {
            addListener(this@UITableViewCellStyleButton)
            onThemeChanged(theme)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ThemeManager.removeListener(this)
    }

    override fun onThemeChanged(theme: Theme) {
        updateButtonStyle(theme)
        val factor = ThemeManager.getFontScale(context)
        // Text size is in dip, so only the theme factor scales it: factor 1.2 gives 20.4dip text
        // and a 67.2dp height, truncated to px by dp2px.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f * factor)
        height = dp2px(56f * factor)
    }

    private fun getColor(theme: Theme, name: String): Int {
        return theme.getColor(context, "UITableViewCellStyleButton", name)
    }

    /**
     * Style 1 reads the .rounded key, e.g. textColor.Default.rounded; every other value, including
     * unknown ones, reads textColor.Default.
     */
    private fun bindTextColor(theme: Theme) {
        val color = getColor(theme, when (style) {
            0 -> "textColor.$type"
            1 -> "textColor.$type.rounded"
            else -> "textColor.$type"
        })
        setTextColor(color)
    }
}

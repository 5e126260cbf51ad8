package cn.talrira.feature.ui.components

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.talrira.business.ui.title.showIcon
import cn.talrira.common.imageloader.ImageLoader
import cn.talrira.feature.ui.R
import cn.talrira.feature.ui.components.base.ThemedLinearLayout
import cn.talrira.feature.ui.theme.Theme

/**
 * Shared part of the navigation bars: the right-hand buttons. Each bar inflates a layout with a
 * right_bar_container, supplies its theme colours through getColor and receives button clicks in
 * onRightButtonClickListener; the clicked view's tag is its ButtonItem.
 */
abstract class UINavigationBarBase @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ThemedLinearLayout(context, attrs, defStyleAttr) {

    abstract var rightBarButtonItems: List<UINavigationBar.ButtonItem>

    abstract fun getColor(propertyName: String): Int

    abstract fun onRightButtonClickListener(view: View)

    /**
     * Rebuilds the right-hand buttons from rightBarButtonItems: an item with an icon (resource id,
     * then URL, then icon data) becomes an image button, any other item a text button. Disabled
     * items take the disabled colour and do not react to clicks.
     */
    protected fun bindRightBarButtons() {
        val container = findViewById<LinearLayout>(R.id.right_bar_container) ?: return
        container.removeAllViews()
        rightBarButtonItems.forEach { item ->
            val color = getColor(if (item.enable) "textColor.Primary" else "textColor.Disabled")
            val view: View = if (item.iconResId != null || item.iconUrl != null || item.iconData != null) {
                ImageView(context).apply {
                    when {
                        item.iconResId != null -> setImageResource(item.iconResId)
                        item.iconUrl != null -> ImageLoader.load(context, Uri.parse(item.iconUrl), this)
                        item.iconData != null -> showIcon(context, item.iconData)
                    }
                    setColorFilter(color)
                    layoutParams = LinearLayout.LayoutParams(dp2px(24f), dp2px(24f))
                }
            } else {
                TextView(context).apply {
                    text = item.title
                    setTextColor(color)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    gravity = Gravity.CENTER
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
            }
            (view.layoutParams as LinearLayout.LayoutParams).setMargins(dp2px(8f), 0, dp2px(8f), 0)
            view.tag = item
            view.isEnabled = item.enable
            view.setOnClickListener { onRightButtonClickListener(it) }
            container.addView(view)
        }
    }

    /**
     * The button colours come from the theme, so the buttons are rebuilt on every theme change.
     */
    override fun onThemeChanged(theme: Theme) {
        bindRightBarButtons()
    }
}

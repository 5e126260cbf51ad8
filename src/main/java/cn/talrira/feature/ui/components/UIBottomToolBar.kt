/*
 * Lays out a horizontal row of toolbar buttons from a list of items and forwards their clicks to
 * one listener. Assigning items rebuilds the row at once, and each theme change reported through
 * onThemeChanged rebuilds it again. Each item becomes an icon-only image button, a text button, or
 * a text button with its icon above, depending on which of title and iconResId it has. In edit
 * mode ThemeManager is switched to the WHITE theme before the layout is inflated.
 */
package cn.talrira.feature.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.core.view.setPadding
import cn.talrira.feature.ui.R
import cn.talrira.feature.ui.components.base.ThemedLinearLayout
import cn.talrira.feature.ui.databinding.UiUibottomtoolbarBinding
import cn.talrira.feature.ui.theme.Theme
import cn.talrira.feature.ui.theme.ThemeManager
import cn.talrira.feature.ui.theme.Themes
import com.google.android.material.button.MaterialButton
import java.io.Serializable

class UIBottomToolBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ThemedLinearLayout(context, attrs, defStyleAttr) {
    /**
     * Receives the clicked button, whose tag data was set from its Item.
     */
    var itemClickListener: View.OnClickListener? = null
    private var binding: UiUibottomtoolbarBinding

    /**
     * The setter rebuilds the row on every assignment, even for an equal list; an empty list
     * leaves the container empty.
     */
    var items: List<Item> = emptyList()
        set(value) {
            field = value
            updateItems()
        }

    /**
     * key is carried in the button's tag data so the listener can tell items apart; a null or
     * empty title selects an icon-only button.
     */
    class Item(
        var key: String, var title: String? = null, @DrawableRes val iconResId: Int? = null
    ) : Serializable

    init {
        if (isInEditMode) {
            ThemeManager.setTheme(Themes.WHITE)
        }

        val inflater : LayoutInflater = LayoutInflater.from(context)
        // Attached to this layout directly, so the row container comes from the inflated layout.
        binding = UiUibottomtoolbarBinding.inflate(inflater, this, true)

        val a = context.obtainStyledAttributes(attrs, R.styleable.UIBottomToolBar)

        a.recycle()
    }

    private fun updateItems() {
        binding.uiContainer.apply {
            // Clearing first makes each rebuild replace the buttons rather than append to them.
            removeAllViews()
            if (items.isNotEmpty()) {
                items.forEach {
                    // Items without a title are shown as icon-only buttons
                    val btn = if (it.title.isNullOrEmpty()) {
                        // With the background cleared only the icon shows; an item with neither
                        // title nor icon yields an empty image button.
                        AppCompatImageButton(context).apply {
                            background = null
                            it.iconResId?.let { iconResId ->
                                setImageResource(iconResId)
                            }
                        }
                    } else {
                        if (it.iconResId == null) {
                            // Text-only buttons get a 15sp white label with all minimum sizes and
                            // insets removed.
                            MaterialButton(context, null, 0).apply {
                                background = null
                                text = it.title
                                textAlignment = TEXT_ALIGNMENT_CENTER
                                iconGravity = MaterialButton.ICON_GRAVITY_TOP
                                minHeight = 0
                                minWidth = 0
                                insetTop = 0
                                insetBottom = 0
                                compoundDrawablePadding = 0
                                setTextSize(15f)
                                // The zero padding set on every button further down replaces this
                                // 12dp padding.
                                setPadding(dp2px(12f))
                                setTextColor(
                                    ContextCompat.getColor(context, R.color.white)
                                )
                            }
                        } else {
                            // With both title and icon, ICON_GRAVITY_TOP places the icon above the
                            // text.
                            MaterialButton(context, null, 0).apply {
                                background = null
                                text = it.title
                                textAlignment = TEXT_ALIGNMENT_CENTER
                                iconGravity = MaterialButton.ICON_GRAVITY_TOP
                                minHeight = 0
                                minWidth = 0
                                insetTop = 0
                                insetBottom = 0
                                compoundDrawablePadding = 0
                                setTextColor(
                                    ContextCompat.getColor(context, R.color.white)
                                )
                                it.iconResId?.run {
                                    setIconResource(this)
                                }
                            }
                        }
                    }
                    btn.setTagData(it)
                    // Applies to all three button kinds, so spacing between buttons comes only
                    // from the margins.
                    btn.setPadding(0,0,0,0)

                    btn.setOnClickListener(::onItemButtonClick)
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // 22dp on each side, so neighbouring buttons sit 44dp apart.
                        leftMargin = dp2px(22f)
                        rightMargin = dp2px(22f)
                    }
                    addView(btn, params)
                }
            }

        }
    }

    private fun onItemButtonClick(v: View) {
        itemClickListener?.onClick(v)
    }

    /**
     * The theme is not read here; rebuilding recreates every button, so no item view keeps state
     * across theme changes.
     */
    override fun onThemeChanged(theme: Theme) {
        updateItems()
    }

}

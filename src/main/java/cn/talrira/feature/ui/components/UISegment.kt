/*
 * Keeps a TabLayout's tabs in step with a list of titles and colours them from the current theme.
 * Setting items clears every tab and adds one per item. Attaching to a window registers the view
 * with ThemeManager and applies the current theme at once; detaching unregisters it. Each theme
 * change sets the selected and unselected text colours and the indicator colour, then rebuilds the
 * tabs.
 */
package cn.talrira.feature.ui.components

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import cn.talrira.feature.ui.theme.Theme
import cn.talrira.feature.ui.theme.ThemeChangedListener
import cn.talrira.feature.ui.theme.ThemeManager
import com.talrira.im.utils.ScreenUtils
import com.google.android.material.tabs.TabLayout

class UISegment @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr), ThemeChangedListener {

    var items: List<Item> = listOf()
        set(value) {
            field = value
            updateItems()
        }

    init {
        // The indicator spans only the tab's content, is 1.5dp tall, and tabs show no ripple.
        setTabIndicatorFullWidth(false)
        setSelectedTabIndicatorHeight(ScreenUtils.dp2px(context, 1.5f))
        tabRippleColor = null
    }

    private fun updateItems() {
        // Removing all tabs also clears the selection, so callers that keep a selection must
        // restore it afterwards.
        removeAllTabs()
        items.forEach {
            addTab(newTab().apply {
                text = it.title
            })
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ThemeManager.addListener(this)
        onThemeChanged(ThemeManager.theme)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ThemeManager.removeListener(this)
    }

    override fun onThemeChanged(theme: Theme) {
        setTabTextColors(
            ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()), intArrayOf(
                    getColor(
                        theme, "textColor"
                    ), getColor(theme, "textColor.Default")
                )
            )
        )
        setSelectedTabIndicatorColor(getColor(theme, "indicatorColor"))
        // Rebuilds the tabs after the colours change, then selects the tab that was selected.
        val selected = selectedTabPosition
        updateItems()
        // If no tab was selected, the position is -1, getTabAt returns null and nothing is
        // selected.
        getTabAt(selected)?.select()
    }

    /**
     * Looks up colours under the "UISegment" component name with the given key.
     */
    private fun getColor(theme: Theme, str: String) = theme.getColor(context, "UISegment", str)

    data class Item(
        val title: String
    )

}

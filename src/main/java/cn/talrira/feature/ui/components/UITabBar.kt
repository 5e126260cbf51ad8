/*
 * Builds a bottom-style tab bar by inflating one item view per Item into ui_container. Setting
 * items or selectedIndex, or a theme change, throws away all item views and rebuilds them with
 * title, icon, tint and badge. The item at selectedIndex uses "textColor.Primary" and all others
 * use "textColor.Default". Clicks are passed to onItemClickListener with the item view, whose tag
 * holds its Item. A click does not change selectedIndex; the caller must set it.
 */
package cn.talrira.feature.ui.components

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.talrira.business.ui.title.showIcon
import cn.talrira.common.imageloader.ImageLoader
import cn.talrira.feature.ui.R
import cn.talrira.feature.ui.components.base.ThemedLinearLayout
import cn.talrira.feature.ui.theme.Theme
import cn.talrira.feature.ui.theme.ThemeManager
import com.talrira.im.view.DragPointView

class UITabBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ThemedLinearLayout(context, attrs, defStyleAttr) {

    /**
     * Receives the clicked item view; read its tag to get the Item.
     */
    var onItemClickListener: (OnClickListener)? = null

    var items: List<Item> = listOf()
        set(value) {
            field = value
            updateItems()
        }

    /**
     * Only compared by index during rebuilds. A value outside the list highlights no item.
     */
    var selectedIndex = 0
        set(value) {
            field = value
            updateItems()
        }


    init {
        // Inflating with this view as root adds the layout's children, including ui_container,
        // which updateItems needs.
        LayoutInflater.from(context).inflate(R.layout.ui_uitabbar, this)
    }

    private fun updateItems() {

        // If the container is not found, the update does nothing.
        findViewById<LinearLayout>(R.id.ui_container)?.let { container ->
            container.removeAllViews()
            // Colours come from ThemeManager.theme, so the theme passed to onThemeChanged is not
            // used here.
            val checkedColor = getColor(ThemeManager.theme, "textColor.Primary")
            val uncheckedColor = getColor(ThemeManager.theme, "textColor.Default")
            items.forEachIndexed { index, item ->
                val view = LayoutInflater.from(container.context)
                    .inflate(R.layout.ui_uitabbar_item, container, false).apply {
                        tag = item
                    }
                view.findViewById<TextView>(R.id.tab_text_item)?.let {
                    it.text = item.title
                    it.setTextColor(if (index == selectedIndex) checkedColor else uncheckedColor)
                }
                view.findViewById<ImageView>(R.id.tab_img_item)?.let {
                    // Icon sources are tried in order: resource id, then URL, then iconData. The
                    // first non-null one wins, and with none the image keeps its layout default.
                    if (item.iconResId != null) {
                        it.setImageResource(item.iconResId)
                    } else if (item.iconUrl != null) {
                        ImageLoader.load(it.context, Uri.parse(item.iconUrl), it)
                    } else if (item.iconData != null) {
                        it.showIcon(it.context, item.iconData)
                    }
                    // The tint is applied whatever the icon source, so the icon shows in the
                    // selected or unselected colour.
                    it.setColorFilter(if (index == selectedIndex) checkedColor else uncheckedColor)

                }
                // An empty badge string hides the badge view entirely.
                view.findViewById<DragPointView>(R.id.seal_item_num)?.let {
                    val num = calcBadgeNumber(item)
                    it.text = num
                    it.visibility = if (num.isEmpty()) View.GONE else View.VISIBLE
                }
                view.setOnClickListener(::onItemClick)
                container.addView(view)
            }
        }
    }

    private fun onItemClick(v: View) {
        onItemClickListener?.onClick(v)
    }

    // Badge type 0 caps the shown count at "99+"; other types show the plain number.
    private fun calcBadgeNumber(it: Item): String {
        return when (it.badgeType) {
            // For example, type 0 with 150 gives "99+" and with 42 gives "42". Type 1 with 150
            // gives "150". Zero or a negative count gives "" for any type, which hides the badge.
            0 -> if (it.badgeNumber > 0) (if (it.badgeNumber > 99) "99+" else it.badgeNumber.toString()) else ""
            else -> if (it.badgeNumber > 0) it.badgeNumber.toString() else ""
        }
    }

    private fun getColor(theme: Theme, str: String) = theme.getColor(context, "UITabBar", str)

    /**
     * Rebuilding re-reads both colours, so existing items pick up the new theme.
     */
    override fun onThemeChanged(theme: Theme) {
        updateItems()
    }

    data class Item(
        val title: String = "",
        val iconResId: Int? = null,
        val iconUrl: String? = null,
        val iconData: String? = null,
        val badgeType: Int = 0,
        val badgeNumber: Int = 0,
        val selectedIndex: Int = 0
    )
}

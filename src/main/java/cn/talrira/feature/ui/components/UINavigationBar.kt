/*
 * A navigation bar view with a title and right-side buttons, coloured from the current theme.
 * Construction inflates the layout, reads the title from XML and binds the buttons. Setting title
 * or rightBarButtonItems rebinds the matching views at once. Colours are looked up under the
 * "UINavigationBar" section of a Theme. A theme change recolours the title and container
 * background, and right-button clicks are passed to an optional listener.
 */
package cn.talrira.feature.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import cn.talrira.feature.ui.R
import cn.talrira.feature.ui.theme.Theme
import cn.talrira.feature.ui.theme.ThemeManager

class UINavigationBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    UINavigationBarBase(context, attrs, defStyleAttr) {

    /**
     * Describes one bar button. Only key is required: title and the three icon fields default to
     * null, and enable defaults to true.
     */
    data class ButtonItem @JvmOverloads constructor(
        val key: String,
        val title: String? = null,
        val iconResId: Int? = null,
        val iconUrl: String? = null,
        val iconData: String? = null,
        val enable: Boolean = true
    )

    var title: String = ""
        set(value) {
            field = value
            bindTitleText()
        }
    override var rightBarButtonItems: List<ButtonItem> = emptyList()
        set(value) {
            field = value
            bindRightBarButtons()
        }


    var onRightButtonClickListener: OnClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.ui_uinavigationbar, this)
        // A missing ui_title attribute gives an empty title. The title setter binds it to the view
        // right away.
        val attrs = context.obtainStyledAttributes(attrs, R.styleable.UINavigationBar)
        title = attrs.getString(R.styleable.UINavigationBar_ui_title) ?: ""
        attrs.recycle()

        // Needed because the property setter does not run for the initial empty list, so the
        // buttons would otherwise never be bound.
        bindRightBarButtons()
    }

    override fun getColor(propertyName: String): Int {
        return getColor(ThemeManager.theme, propertyName)
    }

    /**
     * Takes the theme explicitly so onThemeChanged can colour views with the incoming theme
     * instead of ThemeManager.theme.
     */
    private fun getColor(theme: Theme, propertyName: String): Int {
        return theme.getColor(context, "UINavigationBar", propertyName)
    }


    override fun onRightButtonClickListener(v: View) {
        // With no listener set, the click is ignored.
        onRightButtonClickListener?.onClick(v)
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        // The lookups are nullable, so a layout without these ids skips the recolouring without
        // failing.
        val textView = findViewById<TextView?>(R.id.ui_title)
        textView?.setTextColor(this.getColor(theme, "textColor.Primary"))
        this.bindTitleText()
        val view = findViewById<View?>(R.id.ui_container);
        view?.setBackgroundColor(this.getColor(theme, "backgroundColor"));
    }

    private fun bindTitleText() {
        val textView = findViewById<TextView?>(R.id.ui_title)
        textView?.text = title;
    }
}

/*
 * Builds a navigation bar whose centre is a row of tappable titles, one of them highlighted by
 * selectedIndex, next to right-side buttons drawn by the base class. Setting titles or
 * selectedIndex rebuilds the whole title row. onThemeChanged also rebuilds the row, so the text
 * colors, which are read from the current theme at build time, follow theme changes.
 */
package cn.talrira.feature.ui.components

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import cn.talrira.feature.ui.R
import cn.talrira.feature.ui.components.UINavigationBar.ButtonItem
import cn.talrira.feature.ui.theme.Theme
import cn.talrira.feature.ui.theme.ThemeManager

class UINavigationBar3 @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : UINavigationBarBase(context, attrs, defStyleAttr) {

    var onRightButtonClickListener: OnClickListener? = null
    /**
     * Receives the tapped title's TextView. Every title shares this same listener.
     */
    var onTitleClickListener: OnClickListener? = null

    var titles: List<String> = listOf()
        set(value) {
            field = value
            updateTitles()
        }
    /**
     * An index outside the titles list highlights no title, since no bounds check is made.
     */
    var selectedIndex: Int = 0
        set(value) {
            field = value
            updateTitles()
        }

    override var rightBarButtonItems: List<ButtonItem> = listOf()
        set(value) {
            field = value
            bindRightBarButtons()
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.ui_uinavigationbar3, this)

        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.UINavigationBar3)

        styledAttributes.recycle()


        bindRightBarButtons()
    }

    private fun updateTitles() {
        findViewById<LinearLayout>(R.id.ui_titles)?.apply {
            // Existing title views are discarded on each call, so the listeners and styles always
            // match the current list.
            removeAllViews()
            for ((index, item) in titles.withIndex()) {

                val textView = TextView(context)
                textView.text = item
                val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // A margin of four density-independent pixels on each side separates adjacent
                // titles.
                layoutParams.setMargins(dp2px(4f), 0, dp2px(4f), 0)
                textView.layoutParams = layoutParams
                // For example, titles A, B and C with selectedIndex 1 show B at 18sp in the
                // primary color, and A and C at 17sp in the default color.
                if (index == selectedIndex) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                    textView.setTextColor(getColor(ThemeManager.theme, "textColor.Primary"))
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                    textView.setTextColor(getColor(ThemeManager.theme, "textColor.Default"))
                }


                textView.setOnClickListener {
                    onTitleClickListener?.onClick(it)
                }
                addView(textView)

            }

        }
    }

    override fun getColor(propertyName: String): Int {
        return getColor(ThemeManager.theme, propertyName)
    }

    override fun onRightButtonClickListener(view: View) {
        onRightButtonClickListener?.onClick(view)
    }


    private fun getColor(theme: Theme, name: String): Int {
        return theme.getColor(context, "UINavigationBar", name)
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)

        // The background uses the theme passed in, while updateTitles reads ThemeManager.theme for
        // the text colors.
        findViewById<View>(R.id.ui_container)?.apply {
            this.setBackgroundColor(getColor(theme, "backgroundColor"))
        }
        updateTitles()
    }
}

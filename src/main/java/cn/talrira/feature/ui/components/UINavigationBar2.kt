/*
 * Builds a themed navigation bar from an inflated layout with a back button, a title that can
 * carry a trailing label drawable, an optional subtitle and right-side buttons drawn by the base
 * class. Each property setter stores its value and pushes it straight into the matching child
 * view. XML attributes seed the title, subtitle, back icon and truncation mode through those same
 * setters. Colors come from the current theme under the UINavigationBar group, and onThemeChanged
 * reapplies them to the child views.
 */
package cn.talrira.feature.ui.components

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import cn.talrira.feature.ui.R
import cn.talrira.feature.ui.components.UINavigationBar.ButtonItem
import cn.talrira.feature.ui.theme.Theme
import cn.talrira.feature.ui.theme.ThemeManager
import com.google.android.material.button.MaterialButton

class UINavigationBar2 @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : UINavigationBarBase(context, attrs, defStyleAttr) {

    /**
     * This icon is used only when the back title is not the default one, because updateBack
     * chooses between it and the bundled arrow. Assigning the same drawable again skips the
     * rebuild.
     */
    var backIcon: Drawable? = null
        set(value) {
            if(field != value) {
                field = value
                updateBack()
            }
        }

    var onRightButtonClickListener: OnClickListener? = null
    /**
     * Drawable resource id shown at the end of the title. A null value leaves whatever drawable
     * the title already has.
     */
    var uiLabel: Int? = null
        set(value) {
            field = value
            bindBgDrawable()
        }

    var title: String = ""
        set(value) {
            field = value
            bindTitleText()
        }

    var subtitle: String = ""
        set(value) {
            field = value
            bindSubtitleText()
        }

    var backTitle: String = ""
        set(value) {
            if(field != value) {
                field = value
                updateBack()
            }
        }

    override var rightBarButtonItems: List<ButtonItem> = listOf()
        set(value) {
            field = value
            bindRightBarButtons()
        }

    /**
     * Accepts head, middle or tail. Any other string falls back to ellipsizing at the end.
     */
    var titleBreakModel: String = "tail"
        set(value) {
            field = value
            findViewById<TextView>(R.id.ui_title)?.apply {
                ellipsize = when (value) {
                    "head" -> TextUtils.TruncateAt.START
                    "tail" -> TextUtils.TruncateAt.END
                    "middle" -> TextUtils.TruncateAt.MIDDLE
                    else -> TextUtils.TruncateAt.END
                }
            }
        }

    init {

        // Inflation must come first, because the setters below look up child views by id and do
        // nothing if those views are not attached yet.
        LayoutInflater.from(context).inflate(R.layout.ui_uinavigationbar2, this)

        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.UINavigationBar2)

        title = styledAttributes.getString(R.styleable.UINavigationBar2_ui_title) ?: ""

        subtitle = styledAttributes.getString(R.styleable.UINavigationBar2_ui_subtitle) ?: ""

        backIcon = styledAttributes.getDrawable(R.styleable.UINavigationBar2_ui_backIcon)

        // Maps the enum attribute to the string form that titleBreakModel uses, so an absent
        // attribute (0) gives tail truncation.
        titleBreakModel = when (styledAttributes.getInt(R.styleable.UINavigationBar2_ui_titleBreakModel, 0)) {
            0 -> "tail"

            1 -> "middle"

            2 -> "head"

            else -> "tail"
        }

        styledAttributes.recycle()


        bindRightBarButtons()


        // The default back action asks the hosting Activity to handle back. setOnBackClickListener
        // replaces this listener entirely.
        findViewById<MaterialButton>(R.id.ui_button_back)?.apply {
            setOnClickListener {
                when (context) {
                    is Activity -> context.onBackPressed()

                    is Fragment -> context.activity?.onBackPressed()
                }
            }
        }

    }

    override fun getColor(propertyName: String): Int {
        return getColor(ThemeManager.theme, propertyName)
    }

    override fun onRightButtonClickListener(view: View) {
        onRightButtonClickListener?.onClick(view)
    }

    fun setOnBackClickListener(listener: View.OnClickListener) {
        findViewById<Button>(R.id.ui_button_back)?.apply {
            this.setOnClickListener(listener)
        }
    }

    private fun getColor(theme: Theme, name: String): Int {
        return theme.getColor(context, "UINavigationBar", name)
    }

    /**
     * Calls the base handler first. It then recolors the title, subtitle and container from the
     * given theme and rebuilds the back button.
     */
    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        findViewById<TextView>(R.id.ui_title)?.apply {
            setTextColor(getColor(theme, "textColor.Primary"))
        }

        bindTitleText()
        findViewById<TextView>(R.id.ui_subtitle)?.apply {
            setTextColor(getColor(theme, "subtitle.textColor"))
        }
        updateBack()

        findViewById<View>(R.id.ui_container)?.apply {
            this.setBackgroundColor(getColor(theme, "backgroundColor"))
        }
    }

    private fun bindTitleText() {
        findViewById<TextView>(R.id.ui_title)?.apply {
            text = title
        }
    }

    private fun bindSubtitleText() {
        findViewById<TextView>(R.id.ui_subtitle)?.apply {
            text = subtitle
            visibility = if (subtitle.isEmpty()) GONE else VISIBLE
        }
    }

    private fun updateBack() {
        findViewById<MaterialButton>(R.id.ui_button_back)?.apply {
            val color = getColor(ThemeManager.theme, "Back.textColor")
            setTextColor(color)
            // The default "back" title is shown as the arrow icon instead of text
            text = backTitle.replace("返回", "    ")
            setIconTint(ColorStateList.valueOf(color))
            // For example, a backTitle equal to the default gives a text of four spaces plus the
            // bundled left arrow. A title such as "Close" keeps its text and uses backIcon, or no
            // icon if backIcon is null.
            val drawable = if (backTitle == "返回") {
                getDrawable(R.drawable.ui_arrow_left)
            } else {
                backIcon
            }
            // With no icon, the padding and minimum widths are zeroed so the button shrinks to fit
            // its text.
            if (drawable == null) {
                setPadding(0, 0, 0, 0)
                minimumWidth = 0
                setMinWidth(0)
                icon = null
            } else {
                icon = drawable
            }
            // Clearing the ripple color removes the press highlight.
            rippleColor = null
        }
    }


    private fun bindBgDrawable() {
        findViewById<TextView>(R.id.ui_title)?.apply {
            uiLabel?.let { this.setCompoundDrawablesWithIntrinsicBounds(0, 0, it, 0) }
        }
    }

    /**
     * Resolves the drawable with the context's theme, so theme attribute references inside it are
     * applied.
     */
    private fun getDrawable(id: Int): Drawable? {
        val resources: Resources = context.resources
        val theme = context.theme
        return ResourcesCompat.getDrawable(resources, id, theme)
    }
}

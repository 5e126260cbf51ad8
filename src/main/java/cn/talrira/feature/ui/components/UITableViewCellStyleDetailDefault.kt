/*
 * Builds a list row from an inflated layout holding a title, an optional avatar, a select
 * checkbox, a remove icon and two divider lines. Its setters push each change straight into those
 * child views. Inflation happens first in init, so the attribute-driven setters can already find
 * their children. Colours are looked up in the theme under this component's name. onThemeChanged
 * reapplies text size, title colour and highlight, minimum width, background and checkbox images.
 * The checkbox reports changes through one forwarding listener whose target can be swapped or
 * muted.
 */
package cn.talrira.feature.ui.components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.talrira.feature.ui.R
import cn.talrira.feature.ui.components.base.ThemedLinearLayout
import cn.talrira.feature.ui.theme.Theme
import cn.talrira.feature.ui.theme.ThemeManager
import com.talrira.image.SkxDrawableHelper

class UITableViewCellStyleDetailDefault @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ThemedLinearLayout(context, attrs, defStyleAttr) {

    /**
     * Picks the container colour in updateBackground: 1 is the theme primary colour, 2 a fixed
     * colour, and any other value the component backgroundColor.
     */
    var styleType = 0
        set(value) {
            field = value
            updateBackground(ThemeManager.theme)
        }
    var title = ""
        set(value) {
            field = value
            bindTitleText()
        }
    var highlightedText = ""
        set(value) {
            field = value
            bindTitleText()
        }

    /**
     * Exactly one divider is shown: ui_line2 for the last row, ui_line otherwise.
     */
    var isListLast = false
        set(value) {
            field = value
            if (value) {
                findViewById<View>(R.id.ui_line)?.visibility = View.GONE
                findViewById<View>(R.id.ui_line2)?.visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.ui_line)?.visibility = View.VISIBLE
                findViewById<View>(R.id.ui_line2)?.visibility = View.GONE
            }
        }

    var enableDelete = false
        set(value) {
            field = value
            bindRemoveVisibility(this)
        }
    var enableSelect = false
        set(value) {
            field = value
            bindCheckVisibility(this)
        }

    private var onCheckBoxClickListener: CompoundButton.OnCheckedChangeListener? = null

    /**
     * These three have no setters and are pushed into the UIAvatar only once, at the end of init,
     * so later changes do not reach it.
     */
    var avatar_width = 46f
    var avatar_radius = 0f
    var avatar_style = 0
    /**
     * Writes straight to the avatar view; the setAvatar methods below change the view without
     * updating this field.
     */
    var avatar_visiblity = View.GONE
        set(value) {
            field = value
            findViewById<UIAvatar>(R.id.ui_avatar)?.visibility = value
        }

    init {
        // With this as root, inflate attaches the children and returns this layout, so view is
        // this itself. It must run before the attribute setters, whose findViewById calls would
        // otherwise find nothing.
        val view = LayoutInflater.from(context).inflate(R.layout.ui_uitableviewcellstyledetaildefault, this)
        context.obtainStyledAttributes(attrs, R.styleable.UITableViewCellStyleDetailDefault)
            .apply {
                title = getString(R.styleable.UITableViewCellStyleDetailDefault_ui_title) ?: ""
                highlightedText =
                    getString(R.styleable.UITableViewCellStyleDetailDefault_ui_highlightedText) ?: ""
                isListLast =
                    getBoolean(R.styleable.UITableViewCellStyleDetailDefault_ui_isListLast, false)
                enableDelete =
                    getBoolean(R.styleable.UITableViewCellStyleDetailDefault_ui_enableDelete, false)
                enableSelect =
                    getBoolean(R.styleable.UITableViewCellStyleDetailDefault_ui_enableSelect, false)
                avatar_style = getInt(R.styleable.UITableViewCellStyleDetailDefault_ui_avatar_style, 0)
                avatar_width =
                    getFloat(R.styleable.UITableViewCellStyleDetailDefault_ui_avatar_width, 46f)
                avatar_radius =
                    getFloat(R.styleable.UITableViewCellStyleDetailDefault_ui_avatar_radius, 0f)
                // Avatar visibility is derived from the avatar style attribute
                avatar_visiblity = when (getInt(
                    R.styleable.UITableViewCellStyleDetailDefault_ui_avatar_style,
                    2
                )) {
                    // This read defaults to 2 while avatar_style defaults to 0, so with no
                    // attribute the style is 0 but the avatar is GONE; a value of 1 keeps its
                    // space as INVISIBLE.
                    0 -> View.VISIBLE
                    1 -> View.INVISIBLE
                    else -> View.GONE
                }
                // Assigned through its setter, so the container background is painted here from
                // the current theme.
                styleType = getInt(
                    R.styleable.UITableViewCellStyleDetailDefault_ui_styleType,
                    0
                )
                recycle()
            }
        view.findViewById<UIAvatar>(R.id.ui_avatar)?.apply {
            style = avatar_style
            size = avatar_width
            radius = avatar_radius
        }
        bindCheckVisibility(view)
        bindRemoveVisibility(view)
        // The CheckBox keeps this one fixed listener, which reads onCheckBoxClickListener at event
        // time, so setOnCheckedChangeListener only swaps the field.
        findViewById<CheckBox>(R.id.ui_check)?.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                onCheckBoxClickListener?.onCheckedChanged(buttonView, isChecked)
            }
        })
    }

    private fun bindCheckVisibility(view: View) {
        view.findViewById<CheckBox>(R.id.ui_check)?.apply {
            visibility = if (enableSelect) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    private fun bindRemoveVisibility(view: View) {
        view.findViewById<ImageView>(R.id.ui_remove)?.apply {
            visibility = if (enableDelete) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * Unlike the checkbox, the remove listener is set on the ImageView directly and replaces any
     * earlier one.
     */
    fun setOnRemoveClickListener(listener: OnClickListener) {
        findViewById<ImageView>(R.id.ui_remove)?.setOnClickListener(listener)
    }

    fun setOnCheckedChangeListener(l: CompoundButton.OnCheckedChangeListener?) {
        this.onCheckBoxClickListener = l
    }

    private fun getColor(theme: Theme, name: String): Int {
        return theme.getColor(context, "UITableViewCellStyleDetailDefault", name)
    }

    private fun getColor(name: String): Int = getColor(ThemeManager.theme, name)

    /**
     * Each image setter also forces the avatar VISIBLE, overriding a GONE or INVISIBLE set from
     * attributes.
     */
    fun setAvatarImageResource(resId: Int) {
        findViewById<UIAvatar>(R.id.ui_avatar)?.let {
            it.setImageResource(resId)
            it.visibility = View.VISIBLE
        }
    }

    fun setAvatarImageDrawable(drawable: Drawable) {
        findViewById<UIAvatar>(R.id.ui_avatar)?.let {
            it.setImageDrawable(drawable)
            it.visibility = View.VISIBLE
        }
    }

    fun setAvatarURI(uri: Uri) {
        findViewById<UIAvatar>(R.id.ui_avatar)?.let {
            it.setAvatarURI(uri)
            it.visibility = View.VISIBLE
        }
    }

    fun setAvatarVisibility(visibility: Int) {
        findViewById<UIAvatar>(R.id.ui_avatar)?.let {
            it.visibility = visibility
        }
    }

    fun setCheckBoxEnable(value: Boolean) {
        findViewById<CheckBox>(R.id.ui_check)?.apply {
            isEnabled = value
        }
    }

    fun setCheckBoxClickable(value: Boolean) {
        findViewById<CheckBox>(R.id.ui_check)?.apply {
            isClickable = value
        }
    }

    /**
     * CompoundButton notifies only when the state actually changes, so the forwarded listener
     * fires here only on a real toggle.
     */
    fun setCheckBoxChecked(value: Boolean) {
        findViewById<CheckBox>(R.id.ui_check)?.apply {
            isChecked = value
        }
    }

    /**
     * Notification happens synchronously inside the isChecked assignment, so clearing the field
     * around it keeps the forwarder from reaching the listener, which is then restored.
     */
    fun setCheckBoxCheckedSilently(value: Boolean) {
        findViewById<CheckBox>(R.id.ui_check)?.let {
            val listener = onCheckBoxClickListener
            onCheckBoxClickListener = null
            it.isChecked = value
            onCheckBoxClickListener = listener
        }
    }

    override fun onThemeChanged(theme: Theme) {
        // Scales with the theme font factor: factor 1.2 gives 20.4dip title text and a 68 × 1.2 =
        // 81.6dp minimum container width before px conversion.
        val factor = ThemeManager.getFontScale(context)
        findViewById<TextView>(R.id.ui_title)?.let {
            it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f * factor)
            it.setTextColor(getColor("textColor.Primary"))
        }
        // Rerun so the highlight colour is read again from the current theme.
        bindTitleText()
        findViewById<View>(R.id.ui_container)?.let {
            it.minimumWidth = dp2px(68f * factor)
        }
        updateBackground(theme)
        // Rebuilt on every theme change because the checked image is tinted with the theme primary
        // colour.
        findViewById<CheckBox>(R.id.ui_check)?.let { checkBox ->
            checkBox.background = makeSelector(checkBox.context)
        }
    }

    private fun updateBackground(theme: Theme) {
        findViewById<View>(R.id.ui_container)?.let {
            // Type 1 reads primaryColor under the shared "default" name rather than under this
            // component's name.
            val color = when (styleType) {
                1 -> theme.getColor(it.context, "default", "primaryColor")
                2 -> Color.parseColor("#F5F6FA")
                else -> getColor(theme, "backgroundColor")
            }
            it.setBackgroundColor(color)
        }
    }

    private fun bindTitleText() {
        findViewById<TextView>(R.id.ui_title)?.let {
            // Recomputed whenever title, highlightedText or the theme changes, using the theme's
            // textColor.Highlight.
            it.text = title.highlight(highlightedText, getColor("textColor.Highlight"))
        }
    }

    /**
     * StateListDrawable uses the first entry whose states all match. The four entries cover each
     * enabled/checked pair once, so their order does not change the result. Only the
     * enabled-and-checked image is tinted, and a missing drawable in the first three entries
     * throws at the !!.
     */
    private fun makeSelector(context: Context): StateListDrawable {
        val primaryColor = getColor("primaryColor")
        val drawable = StateListDrawable()
        drawable.addState(
            intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked),
            SkxDrawableHelper.tintDrawable(
                ContextCompat.getDrawable(context, R.drawable.ui_emp_ab_employee_checked)!!,
                primaryColor
            )
        )
        drawable.addState(
            intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked),
            ContextCompat.getDrawable(context, R.drawable.ui_emp_ab_employee_uncheck)!!
        )
        drawable.addState(
            intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_checked),
            ContextCompat.getDrawable(context, R.drawable.ui_emp_ab_employee_defaultchecked)!!
        )
        drawable.addState(
            intArrayOf(-android.R.attr.state_enabled, -android.R.attr.state_checked),
            ContextCompat.getDrawable(context, R.drawable.ui_emp_ab_employee_check_diabled)
        )
        return drawable
    }
}

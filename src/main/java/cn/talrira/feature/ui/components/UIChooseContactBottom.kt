/*
 * Builds a themed bottom bar from a layout with two TextViews: a left label and a right button
 * whose fill shows whether it is enabled. Labels come from XML attributes or setters, and clicks
 * are passed to optional listeners. onThemeChanged reapplies the labels, the font-scaled sizes and
 * the theme colors, choosing the right button's fill from enableSelect.
 */
package cn.talrira.feature.ui.components

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import cn.talrira.feature.ui.R
import cn.talrira.feature.ui.components.base.ThemedLinearLayout
import cn.talrira.feature.ui.theme.Theme
import cn.talrira.feature.ui.theme.ThemeManager

/**
 * 底部通信录选择按钮
 *
 */
class UIChooseContactBottom @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ThemedLinearLayout(context, attrs, defStyleAttr) {

    var view: View? = null
    var onLeftClickListener: OnClickListener? = null
    var onRightClickListener: OnClickListener? = null

    var rightTxt: String? = ""
        set(value) {
            field = value
            bindRightText()
        }

    var leftTxt: String? = ""
        set(value) {
            field = value
            bindLeftText()
        }

    init {
        // With this layout as the root, the inflated children are attached to it and inflate
        // returns this, so every lookup through view searches this component.
        view = LayoutInflater.from(context).inflate(R.layout.ui_choose_contact_bottom, this)
        val type: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.UIContactButtom)
        // getString returns null when the attribute is absent, leaving the TextView empty; the
        // setters update the views at once because inflation ran first.
        rightTxt = type.getString(R.styleable.UIContactButtom_ui_rightTxt)
        leftTxt = type.getString(R.styleable.UIContactButtom_ui_leftTxt)

        // Each listener is read at click time, so assigning onRightClickListener or
        // onLeftClickListener after construction still takes effect.
        view?.findViewById<TextView>(R.id.ui_contact_ritht_txt)?.setOnClickListener {
            onRightClickListener?.onClick(it)
        }
        view?.findViewById<TextView>(R.id.ui_contact_left_txt)?.setOnClickListener {
            onLeftClickListener?.onClick(it)
        }

        // Recycled only after both attributes are read.
        type.recycle()
    }

    override fun onThemeChanged(theme: Theme) {
        val f = ThemeManager.getFontScale(context)
        bindRightText()
        view?.findViewById<TextView>(R.id.ui_contact_ritht_txt)?.also {
            // Mirrors the enableSelect setter so a theme change keeps a disabled button grey.
            if (enableSelect) {
                (it.background as GradientDrawable).setColor(getColor("backgroundColor"))
            } else {
                (it.background as GradientDrawable).setColor(Color.parseColor("#DDDDDD"))
            }
            // Sizes scale with the theme font factor: with f = 1.25 the right button gets 20sp and
            // the left label 17.5sp.
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 * f)
        }
        bindLeftText()
        view?.findViewById<TextView>(R.id.ui_contact_left_txt)?.also {
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 * f)
            it.setTextColor(getColor("textColor.Primary"))
        }
    }

    private fun bindRightText() {
        view?.findViewById<TextView>(R.id.ui_contact_ritht_txt)?.text = rightTxt
    }

    private fun bindLeftText() {
        view?.findViewById<TextView>(R.id.ui_contact_left_txt)?.text = leftTxt
    }

    /**
     * 是否隐藏右边确定
     */
    var rightIsGone = false
        set(value) {
            view?.findViewById<TextView>(R.id.ui_contact_ritht_txt)?.apply {
                visibility = if (value) {
                    View.GONE
                } else
                    View.VISIBLE
            }
            field = value
        }

    var enableSelect = true
        set(value) {
            view?.findViewById<TextView>(R.id.ui_contact_ritht_txt)?.apply {
                // A disabled view does not fire its click listener, so onRightClickListener is
                // skipped while this is false.
                isEnabled = value
                if (value) {
                    (this.background as GradientDrawable).setColor(getColor("backgroundColor"))
                } else {
                    (this.background as GradientDrawable).setColor(Color.parseColor("#DDDDDD"))
                }
            }
            field = value
        }

    private fun getColor(theme: Theme, propertyName: String) =
        theme.getColor(context, "UIChooseContactBottom", propertyName)

    /**
     * Resolves colors against ThemeManager.theme, under this component's name.
     */
    private fun getColor(propertyName: String) = getColor(ThemeManager.theme, propertyName)

}

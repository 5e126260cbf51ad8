/*
 * Builds a themed list-row view from an inflated layout with an avatar, a title, a subtitle, a
 * comment, a badge or not-disturb icon, a remove icon, left or right check boxes and two separator
 * lines. XML attributes are read once in init and assigned through the property setters, each of
 * which rebinds its child views at once, so binding must exist before the first setter runs. Text
 * sizes scaled by font scale, theme colours, minimum height and check-box selectors are applied in
 * onThemeChanged. Both check boxes report to one replaceable listener kept in a field.
 */
package cn.talrira.feature.ui.components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.text.TextUtils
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
import cn.talrira.feature.ui.databinding.UiUitableviewcellstyledetailsubtitleBinding
import cn.talrira.feature.ui.theme.Theme
import cn.talrira.feature.ui.theme.ThemeManager

import com.talrira.image.SkxDrawableHelper

class UITableViewCellStyleDetailSubtitle @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ThemedLinearLayout(context, attrs, defStyleAttr) {

    /**
     * Each assignment repaints the container background at once: 1 uses the theme's default
     * primaryColor, 2 a fixed colour, any other value this component's backgroundColor.
     */
    var styleType: Int = 0
        set(value) {
            field = value
            updateBackground(ThemeManager.theme)
        }

    /**
     * Setting re-runs the highlight against highlightedText, so the shown title may be styled text
     * rather than this plain string.
     */
    var title: String = ""
        set(value) {
            field = value
            bindTitleText()
        }

    /**
     * Base size in dip, multiplied by the font scale in onThemeChanged; the primary variant raises
     * it to 24.
     */
    private var titleTextSize: Float = 17f

    /**
     * Typed as CharSequence so callers can pass styled text; only a String is run through the
     * highlight, other sequences are shown unchanged.
     */
    var subtitle2: CharSequence = ""
        set(value) {
            field = value
            bindSubtitleText()
        }

    var comment: String = ""
        set(value) {
            field = value
            bindCommentText()
        }

    /**
     * Base minimum row height in dip; onThemeChanged scales it by font scale, e.g. 68 at scale
     * 1.15 gives 78.2 before px conversion.
     */
    private var containerMinimumHeight: Float = 68f

    /**
     * Only read once in init to pick sizes; assigning it later changes nothing on screen.
     */
    var variant: String = "default"

    /**
     * Unknown values fall back to END truncation, the same as "tail".
     */
    var titleBreakModel: String = "tail"
        set(value) {
            field = value
            findViewById<TextView>(R.id.ui_title)?.ellipsize = when (value) {
                "middle" -> TextUtils.TruncateAt.MIDDLE
                "head" -> TextUtils.TruncateAt.START
                else -> TextUtils.TruncateAt.END
            }
        }

    var enableDelete = false
        set(value) {
            field = value
            findViewById<ImageView>(R.id.ui_remove)?.visibility = if (field) VISIBLE else GONE
        }

    /**
     * Only matters when there is no badge: with badgeNumber 0 it shows the not-disturb icon, with
     * a badge it switches the badge colour instead.
     */
    var enableNotDisturb = false
        set(value) {
            field = value
            bindBadgeAndNotDisturb(badgeNumber)
        }

    var enableSelect = false
        set(value) {
            field = value
            updateCheckBox()
        }

    /**
     * A value other than "left" or "right" hides both check boxes even when enableSelect is true.
     */
    var selectPosition: String = "left" // left & right
        set(value) {
            field = value
            updateCheckBox()
        }

    /**
     * Exactly one of the two separator views is visible at any time.
     */
    var isListLast: Boolean = false  //用于标记当前项是否在UIList中的最后一项，默认false
        set(value) {
            field = value
            if (value) {
                findViewById<View>(R.id.ui_line)?.visibility = GONE
                findViewById<View>(R.id.ui_line2)?.visibility = VISIBLE
            } else {
                findViewById<View>(R.id.ui_line)?.visibility = VISIBLE
                findViewById<View>(R.id.ui_line2)?.visibility = GONE
            }
        }

    /**
     * Changing the highlight term rebinds all three texts so they stay consistent with each other.
     */
    var highlightedText: String = ""
        set(value) {
            field = value
            bindTitleText()
            bindSubtitleText()
            bindCommentText()
        }

    var badgeNumber: Int = 0
        set(value) {
            field = value
            bindBadgeAndNotDisturb(value)
        }

    /**
     * These three are only copied to the avatar in init; assigning them afterwards does not update
     * the avatar.
     */
    var avatar_width: Float = 46f
    var avatar_style: Int = 0
    var avatar_radius: Float = 0f

    /**
     * Drawable resource placed at the end of the title; assigning null leaves whatever drawable
     * was set before.
     */
    var uiLabel: Int? = null
        set(value) {
            field = value
            bindBgDrawable()
        }

    @Deprecated("use subtitle2", ReplaceWith("subtitle2"))
    var subtitle: String
        get() = subtitle2.toString()
        set(value) {
            this.subtitle2 = value
        }

    private lateinit var binding: UiUitableviewcellstyledetailsubtitleBinding

    private var onCheckedChangeListener: CompoundButton.OnCheckedChangeListener? = null

    init {
        // Inflates into this layout itself, so the returned view is this and binding and
        // findViewById look at the same children.
        val rootView = LayoutInflater.from(context).inflate(R.layout.ui_uitableviewcellstyledetailsubtitle, this)
        // Must be assigned before any setter below, because bindBadgeAndNotDisturb reads binding.
        binding = UiUitableviewcellstyledetailsubtitleBinding.bind(rootView)
        // 获取自定义属性--------------------
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.UITableViewCellStyleDetailSubtitle)
        title = typedArray.getString(R.styleable.UITableViewCellStyleDetailSubtitle_ui_title) ?: ""
        subtitle2 = typedArray.getString(R.styleable.UITableViewCellStyleDetailSubtitle_ui_subtitle) ?: ""
        comment = typedArray.getString(R.styleable.UITableViewCellStyleDetailSubtitle_ui_comment) ?: ""
        variant = typedArray.getString(R.styleable.UITableViewCellStyleDetailSubtitle_ui_variant) ?: "default"
        // Runs before enableNotDisturb is read, but that setter rebinds the badge again, so the
        // final colour and icon still reflect both values.
        badgeNumber = typedArray.getInt(R.styleable.UITableViewCellStyleDetailSubtitle_ui_badgeNumber, 0)
        // Assigned after title, subtitle2 and comment, so this rebind is the one that applies the
        // highlight from XML.
        highlightedText = typedArray.getString(R.styleable.UITableViewCellStyleDetailSubtitle_ui_highlightedText) ?: ""

        isListLast = typedArray.getBoolean(R.styleable.UITableViewCellStyleDetailSubtitle_ui_isListLast, false)
        enableNotDisturb = typedArray.getBoolean(R.styleable.UITableViewCellStyleDetailSubtitle_ui_enableNotDisturb, false)
        enableDelete = typedArray.getBoolean(R.styleable.UITableViewCellStyleDetailSubtitle_ui_enableDelete, false)
        enableSelect = typedArray.getBoolean(R.styleable.UITableViewCellStyleDetailSubtitle_ui_enableSelect, false)
        avatar_style = typedArray.getInt(R.styleable.UITableViewCellStyleDetailSubtitle_ui_avatar_style, 0)
        avatar_width = typedArray.getFloat(R.styleable.UITableViewCellStyleDetailSubtitle_ui_avatar_width, 46f)
        avatar_radius = typedArray.getFloat(R.styleable.UITableViewCellStyleDetailSubtitle_ui_avatar_radius, 0f)

        styleType = typedArray.getInt(R.styleable.UITableViewCellStyleDetailSubtitle_ui_styleType, 0)

        // The attribute is an integer: 1 maps to "middle", 2 to "head", anything else including
        // the default 0 to "tail".
        titleBreakModel = when (typedArray.getInt(R.styleable.UITableViewCellStyleDetailSubtitle_ui_titleBreakModel, 0)) {
            1 -> "middle"
            2 -> "head"
            else -> "tail"
        }

        selectPosition = typedArray.getString(R.styleable.UITableViewCellStyleDetailSubtitle_ui_selectPosition) ?: "left"

        // Recycled only after every attribute is read; reading it afterwards is not allowed.
        typedArray.recycle()
        // --------------------------------
        // 获取自定义属性----完------------

        when (variant) {
            "primary" -> {
                // Must run before the avatar block below, which copies avatar_width into the
                // avatar.
                avatar_width = 56f
                titleTextSize = 24f
                containerMinimumHeight = 106f
            }

            else -> {
                // 默认样式

            }
        }

        val ui_avatar = rootView.findViewById<UIAvatar>(R.id.ui_avatar)
        // Style, size and radius are pushed to the avatar here only, after the variant override.
        ui_avatar?.run {
            style = avatar_style
            size = avatar_width
            radius = avatar_radius
        }
        updateCheckBox()

        val ui_remove = rootView.findViewById<ImageView>(R.id.ui_remove)
        ui_remove?.run { visibility = if (enableDelete) VISIBLE else GONE }

        //添加按钮事件
        val ui_check = findViewById<CheckBox>(R.id.ui_check)
        // The lambda reads the field at callback time, so a listener set later, or cleared
        // temporarily, takes effect without re-registering.
        ui_check?.setOnCheckedChangeListener { buttonView, isChecked ->
            onCheckedChangeListener?.onCheckedChanged(buttonView, isChecked)
        }
        val ui_check_right = findViewById<CheckBox>(R.id.ui_check_right)
        ui_check_right?.setOnCheckedChangeListener { buttonView, isChecked ->
            onCheckedChangeListener?.onCheckedChanged(buttonView, isChecked)
        }

    }

    private fun bindBadgeAndNotDisturb(badgeNumber: Int) {
        // Text is set even when hidden, so the badge text is empty whenever the number is zero or
        // negative.
        findViewById<TextView>(R.id.ui_badge)?.text = textBadge(badgeNumber)
        if (badgeNumber <= 0) {
            binding.uiImageviewNotdisturb.visibility = if (enableNotDisturb) VISIBLE else GONE
            binding.uiBadge.visibility = GONE
        } else {
            binding.uiImageviewNotdisturb.visibility = GONE
            binding.uiBadge.visibility = VISIBLE
            // Colour depends on enableNotDisturb, which is why that setter also rebinds the badge.
            binding.uiBadge.setRoundedBackgroundColor(Color.parseColor(if (enableNotDisturb) "#CCD3DC" else "#E3593F"))
            // single-digit badges stay round, wider numbers get some horizontal room
            val padding = if (badgeNumber < 10) 0 else dp2px(2f)
            binding.uiBadge.setPadding(padding, 0, padding, 0)
        }
    }

    /**
     * Both boxes are recomputed together so that switching position never leaves both visible.
     */
    private fun updateCheckBox() {
        findViewById<CheckBox>(R.id.ui_check)?.visibility =
                if (enableSelect && selectPosition == "left") VISIBLE else GONE
        findViewById<CheckBox>(R.id.ui_check_right)?.visibility =
                if (enableSelect && selectPosition == "right") VISIBLE else GONE
    }

    fun setAvatarClickListener(listener: View.OnClickListener?) {
        binding.uiAvatar.setOnClickListener(listener)
    }

    fun setAvatarLongClickListener(listener: View.OnLongClickListener?) {
        binding.uiAvatar.setOnLongClickListener(listener)
    }

    fun setOnRemoveClickListener(listener: View.OnClickListener) {
        findViewById<ImageView>(R.id.ui_remove)?.setOnClickListener(listener)
    }

    /**
     * Replaces any previous listener; null stops forwarding from both boxes.
     */
    fun setOnCheckedChangeListener(l: CompoundButton.OnCheckedChangeListener?) {
        this.onCheckedChangeListener = l
    }

    private fun getColor(propertyName: String): Int {
        return ThemeManager.theme.getColor(propertyName)
    }

    private fun Theme.getColor(propertyName: String): Int {
        return getColor(context, "UITableViewCellStyleDetailSubtitle", propertyName)
    }

    fun setAvatarImageResource(resId: Int) {
        findViewById<UIAvatar>(R.id.ui_avatar)?.run {
            setImageResource(resId)
            visibility = VISIBLE
        }
    }

    fun setAvatarImageDrawable(drawable: Drawable) {
        findViewById<UIAvatar>(R.id.ui_avatar)?.run {
            setImageDrawable(drawable)
            visibility = VISIBLE
        }
    }

    fun setAvatarURI(uri: Uri) {
        findViewById<UIAvatar>(R.id.ui_avatar)?.run {
            setAvatarURI(uri)
            visibility = VISIBLE
        }
    }

    fun setAvatarVisibility(visibility: Int) {
        findViewById<UIAvatar>(R.id.ui_avatar)?.visibility = visibility
    }

    fun setCheckBoxEnable(enable: Boolean) {
        findViewById<CheckBox>(R.id.ui_check)?.isEnabled = enable
        findViewById<CheckBox>(R.id.ui_check_right)?.isEnabled = enable
    }

    fun setCheckBoxClickable(clickable: Boolean) {
        findViewById<CheckBox>(R.id.ui_check)?.isClickable = clickable
        findViewById<CheckBox>(R.id.ui_check_right)?.isClickable = clickable
    }

    /**
     * Both boxes are set regardless of which is visible, and each box whose state actually changes
     * reports through the shared listener.
     */
    fun setCheckBoxChecked(checked: Boolean) {
        findViewById<CheckBox>(R.id.ui_check)?.isChecked = checked
        findViewById<CheckBox>(R.id.ui_check_right)?.isChecked = checked
    }

    /**
     * Works because the forwarding lambdas read the field when the box fires; the saved listener
     * is put back afterwards.
     */
    fun setCheckBoxCheckedSilently(checked: Boolean) {
        // detach the listener so the state change is not reported
        val listener = this.onCheckedChangeListener
        this.onCheckedChangeListener = null
        findViewById<CheckBox>(R.id.ui_check)?.isChecked = checked
        findViewById<CheckBox>(R.id.ui_check_right)?.isChecked = checked
        this.onCheckedChangeListener = listener
    }

    /**
     * Avatar click listeners are dropped here and not restored on re-attach, so callers must set
     * them again after reattaching.
     */
    override fun onDetachedFromWindow() {
        binding.uiAvatar.setOnClickListener(null)
        binding.uiAvatar.setOnLongClickListener(null)
        super.onDetachedFromWindow()
    }

    override fun onThemeChanged(theme: Theme) {
        // Every size below is a dip base times this scale, e.g. subtitle 14 at scale 1.3 becomes
        // 18.2 dip.
        val fontScale = ThemeManager.getFontScale(context)
        findViewById<TextView>(R.id.ui_title)?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSize * fontScale)
            setTextColor(getColor("textColor.Primary"))
        }
        // Rebinding follows the colour change so the highlight is rebuilt with the current theme's
        // highlight colour.
        bindTitleText()
        findViewById<TextView>(R.id.ui_subtitle)?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f * fontScale)
            setTextColor(getColor("subtitle.textColor.Default"))
        }
        bindSubtitleText()
        findViewById<TextView>(R.id.ui_comment)?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontScale * 12f)
            setTextColor(getColor("comment.textColor.Default"))
        }
        bindCommentText()
        findViewById<TextView>(R.id.ui_badge)?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f * fontScale)
            text = textBadge(badgeNumber)
        }
        // Container height grows with the font scale so larger text still fits.
        findViewById<View>(R.id.ui_container)?.minimumHeight = dp2px(containerMinimumHeight * fontScale)
        updateBackground(theme)
        // Selectors are rebuilt on each theme change so the checked icon is tinted with the
        // current primaryColor.
        findViewById<CheckBox>(R.id.ui_check)?.run {
            background = makeSelector(context)
        }
        findViewById<CheckBox>(R.id.ui_check_right)?.run {
            background = makeSelectorRight(context)
        }
    }

    private fun updateBackground(theme: Theme) {
        findViewById<View>(R.id.ui_container)?.let { view ->
            val color = when (styleType) {
                // Uses the shared "default" component's primaryColor, unlike the else branch,
                // which looks up this component's own name.
                1 -> theme.getColor(view.context, "default", "primaryColor")
                2 -> Color.parseColor("#F5F6FA")
                else -> theme.getColor("backgroundColor")
            }
            view.setBackgroundColor(color)
        }
    }

    /**
     * Highlighting is applied to the comment text on each bind.
     */
    private fun bindCommentText() {
        findViewById<TextView>(R.id.ui_comment)?.text = comment.highlight(highlightedText)
    }

    private fun bindSubtitleText() {
        findViewById<TextView>(R.id.ui_subtitle)?.let { view ->
            var value = subtitle2
            // styled text is shown as given, plain strings get the highlight
            if (value is String) {
                value = value.highlight(highlightedText)
            }
            view.text = value
        }
    }

    private fun bindTitleText() {
        findViewById<TextView>(R.id.ui_title)?.text = title.highlight(highlightedText)
    }

    private fun bindBgDrawable() {
        findViewById<TextView>(R.id.ui_title)?.let { view ->
            uiLabel?.let { view.setCompoundDrawablesWithIntrinsicBounds(0, 0, it, 0) }
        }
    }

    private fun textBadge(badge: Int): CharSequence {
        // Clamps the display: 0 or negative gives an empty string, 7 gives "7", 100 or more gives
        // "99+".
        return if (badge <= 0) "" else if (badge < 100) badge.toString() else "99+"
    }

    /**
     * Pulls the highlight colour from the current theme on each call, so rebinding after a theme
     * change picks up the new colour.
     */
    private fun String.highlight(highlight: String): CharSequence {
        return this.highlight(highlight, getColor("textColor.Highlight"))
    }

    /**
     * StateListDrawable picks the first entry whose states match, and the four entries cover each
     * enabled/checked combination, with only the enabled-and-checked icon tinted.
     */
    private fun makeSelector(context: Context): StateListDrawable {
        val color = getColor("primaryColor")
        val drawable = StateListDrawable()
        drawable.addState(
                intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked),
                SkxDrawableHelper.tintDrawable(ContextCompat.getDrawable(context, R.drawable.ui_emp_ab_employee_checked)!!, color)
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

    /**
     * Only enabled states are listed here, and the checked icon is tinted with primaryColor like
     * the left selector.
     */
    private fun makeSelectorRight(context: Context): StateListDrawable {
        val color = getColor("primaryColor")
        val drawable = StateListDrawable()
        drawable.addState(
                intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked),
                SkxDrawableHelper.tintDrawable(ContextCompat.getDrawable(context, R.drawable.ui_checkbox_right_checked)!!, color)
        )
        drawable.addState(
                intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked),
                ContextCompat.getDrawable(context, R.drawable.ui_checkbox_right_normal)!!
        )
        return drawable
    }

}

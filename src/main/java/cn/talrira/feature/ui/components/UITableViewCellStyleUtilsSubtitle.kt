/*
 * Implements a themed two-line table cell with a title, a subtitle, a trailing comment or
 * accessory icon, an indicator arrow or a switch, and one of two bottom separator lines. Child
 * views are looked up by id on each bind rather than held in fields. Property setters store the
 * value and rebind the matching views at once, and the constructor feeds each styled attribute
 * through them. accessoryType controls the arrow and the switch, while outside switch mode the
 * comment text decides between comment and accessory icon. onThemeChanged re-applies scaled text
 * sizes and colours.
 */
package cn.talrira.feature.ui.components

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import cn.talrira.feature.ui.R
import cn.talrira.feature.ui.components.base.ThemedLinearLayout
import cn.talrira.feature.ui.theme.Theme
import cn.talrira.feature.ui.theme.ThemeManager

class UITableViewCellStyleUtilsSubtitle   @JvmOverloads constructor(context: Context, attrs:AttributeSet? = null, defStyleAttr:Int = 0): ThemedLinearLayout(context, attrs, defStyleAttr) {
    var title:String = ""
        set(value) {
            field = value
            bindTitleText()
        }

    var subtitle:String = ""
        set(value) {
            field = value
            bindSubtitleText()
        }

    /**
     * The text is always rebound, but visibility is recomputed only outside switch mode, where
     * comment and accessory icon both stay hidden.
     */
    var comment:String = ""
        set(value) {
            field = value
            bindCommentText()
            if(accessoryType != 2) bindCommentOrAccessoryIcon()
        }

    /**
     * Accepts 0, 1 or 2; anything else throws from bindAccessoryType, with the field already
     * holding that value.
     */
    var accessoryType:Int = 0
        set(value) {
            field = value
            bindAccessoryType()
        }

    /**
     * ui_line2 marks the last row of a list and ui_line every other row; exactly one of them is
     * visible.
     */
    var isListLast: Boolean = false
        set(value) {
            field = value
            if(isListLast){
                this.findViewById<View>(R.id.ui_line)?.apply {
                    visibility = View.GONE
                }
                this.findViewById<View>(R.id.ui_line2)?.apply {
                    visibility = View.VISIBLE
                }
            }else{
                this.findViewById<View>(R.id.ui_line)?.apply {
                    visibility = View.VISIBLE
                }
                this.findViewById<View>(R.id.ui_line2)?.apply {
                    visibility = View.GONE
                }
            }
        }

    /**
     * Rebinds all three texts so the match is highlighted everywhere, but unlike the comment
     * setter it does not recompute comment visibility.
     */
    var highlightedText:String = ""
        set(value) {
            field = value
            bindTitleText()
            bindSubtitleText()
            bindCommentText()
        }

    /**
     * highlightedText is read after title, subtitle and comment so that its setter rebinds all
     * three with the highlight applied.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.ui_uitableviewcellstyleutilssubtitle, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.UITableViewCellStyleUtilsSubtitle)
        title = array.getString(R.styleable.UITableViewCellStyleUtilsSubtitle_ui_title) ?: ""
        subtitle = array.getString(R.styleable.UITableViewCellStyleUtilsSubtitle_ui_subtitle) ?: ""
        comment = array.getString(R.styleable.UITableViewCellStyleUtilsSubtitle_ui_comment) ?: ""
        highlightedText = array.getString(R.styleable.UITableViewCellStyleUtilsSubtitle_ui_highlightedText) ?: ""
        // This comes after comment on purpose, so that bindAccessoryType decides whether the
        // comment or the accessory icon is shown with the comment already read.
        accessoryType = array.getInt(R.styleable.UITableViewCellStyleUtilsSubtitle_ui_accessoryType,0)
        isListLast = array.getBoolean(R.styleable.UITableViewCellStyleUtilsSubtitle_ui_isListLast, false)
        // Recycled after the last attribute read; the TypedArray cannot be used afterwards.
        array.recycle()
    }

    // accessoryType 1 shows the indicator arrow, 2 shows the switch
    private fun bindAccessoryType(){
        when(accessoryType){
            0 ->{
                this.findViewById<View>(R.id.ui_imageview_indicator)?.apply {
                    visibility = View.GONE
                }
                this.findViewById<View>(R.id.ui_checkbox_switch)?.apply {
                    visibility = View.GONE
                }
                bindCommentOrAccessoryIcon()
            }
            1 ->{
                this.findViewById<View>(R.id.ui_imageview_indicator)?.apply {
                    visibility = View.VISIBLE
                }
                this.findViewById<View>(R.id.ui_checkbox_switch)?.apply {
                    visibility = View.GONE
                }
                bindCommentOrAccessoryIcon()
            }
            2 ->{
                this.findViewById<View>(R.id.ui_imageview_indicator)?.apply {
                    visibility = View.GONE
                }
                this.findViewById<View>(R.id.ui_checkbox_switch)?.apply {
                    visibility = View.VISIBLE
                }
                this.findViewById<View>(R.id.ui_comment)?.apply {
                    visibility = View.GONE
                }
                this.findViewById<View>(R.id.ui_imageview_accessoryIcon)?.apply {
                    visibility = View.GONE
                }
            }
            else -> throw Exception("not support accessoryType:${accessoryType}")
        }
    }

    /**
     * The highlight colour comes from ThemeManager.theme at bind time, not from the theme passed
     * to onThemeChanged.
     */
    private fun bindTitleText(){
        this.findViewById<TextView>(R.id.ui_title)?.apply {
            text = title.highlight(highlightedText, getColor(ThemeManager.theme, "textColor.Highlight"))
        }
    }

    private fun bindSubtitleText(){
        this.findViewById<TextView>(R.id.ui_subtitle)?.apply {
            text = subtitle.highlight(highlightedText, getColor(ThemeManager.theme, "textColor.Highlight"))
        }
    }

    /**
     * This only updates the text. Whether the comment or the icon is visible is recomputed by the
     * comment setter and bindAccessoryType.
     */
    private fun bindCommentText(){
        this.findViewById<TextView>(R.id.ui_comment)?.apply {
            text = comment.highlight(highlightedText, getColor(ThemeManager.theme, "textColor.Highlight"))
        }
    }

    /**
     * Comment and accessory icon are mutually exclusive: a non-empty comment shows the comment,
     * and an empty one shows the icon.
     */
    private fun bindCommentOrAccessoryIcon(){
        if(comment.isNotEmpty()){
            this.findViewById<View>(R.id.ui_comment)?.apply {
                visibility = View.VISIBLE
            }
            this.findViewById<View>(R.id.ui_imageview_accessoryIcon)?.apply {
                visibility = View.GONE
            }
        }else{
            this.findViewById<View>(R.id.ui_comment)?.apply {
                visibility = View.GONE
            }
            this.findViewById<View>(R.id.ui_imageview_accessoryIcon)?.apply {
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * If the layout has no ui_checkbox_switch, findViewById returns null and the listener is
     * dropped without error.
     */
    fun setOnCheckedChangeListener(l: CompoundButton.OnCheckedChangeListener){
        this.findViewById<CheckBox>(R.id.ui_checkbox_switch)?.apply {
            setOnCheckedChangeListener(l)
        }
    }

    /**
     * Colours are resolved by this component's name plus a key such as textColor.Comment.
     */
    private fun getColor(theme: Theme, name: String) = theme.getColor(context, "UITableViewCellStyleUtilsSubtitle", name)

    /**
     * Title, subtitle and comment sizes are 17, 16 and 13 dp times the font scale; at scale 1.5
     * that gives 25.5, 24 and 19.5 dp.
     */
    override fun onThemeChanged(theme: Theme) {
        val scale = ThemeManager.getFontScale(context)

        this.findViewById<TextView>(R.id.ui_title)?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, scale * 17f)
            setTextColor(getColor(theme, "textColor.Primary"))
        }
        bindTitleText()
        this.findViewById<TextView>(R.id.ui_subtitle)?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, scale * 16f)
            // The subtitle colour is a fixed literal, so unlike the other texts it does not follow
            // the theme.
            setTextColor(Color.parseColor("#9B9B9B"))
        }
        bindSubtitleText()
        this.findViewById<TextView>(R.id.ui_comment)?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, scale * 13f)
            setTextColor(getColor(theme, "textColor.Comment"))
        }
        bindCommentText()
        findViewById<View>(R.id.ui_container)?.apply {
            setBackgroundColor(getColor(theme, "backgroundColor"))
            // 68dp times the font scale, converted by dp2px; at scale 1.0 this is dp2px(68).
            minimumWidth = dp2px(scale * 68)
        }
    }


}

/*
 * Implements a themed single-line table cell with a title, an optional avatar, a trailing comment
 * or accessory icon, an indicator arrow or a switch, and one of two bottom separator lines. The
 * constructor inflates the layout into this view and keeps a view binding for the switch. It then
 * pushes each styled XML attribute through the property setters, and each setter rebinds its child
 * views immediately. accessoryType decides which trailing views can appear, and inside modes 0 and
 * 1 the comment text chooses between comment and accessory icon, so every setter touching either
 * one goes through the same visibility helpers. onThemeChanged re-applies font scale, theme
 * colours and sizes, then rebinds the texts.
 */
package cn.talrira.feature.ui.components

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import cn.talrira.common.imageloader.ImageLoader
import cn.talrira.feature.ui.R
import cn.talrira.feature.ui.components.base.ThemedLinearLayout
import cn.talrira.feature.ui.databinding.UiUitableviewcellstyleutilsdefaultBinding
import cn.talrira.feature.ui.theme.Theme
import cn.talrira.feature.ui.theme.ThemeManager

class UITableViewCellStyleUtilsDefault @JvmOverloads constructor(context: Context, attrs:AttributeSet? = null, defStyleAttr:Int = 0): ThemedLinearLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in init before any setter runs; switchIsOn's setter and updateCheckBox dereference
     * it, so neither can be invoked earlier.
     */
    private lateinit var binding: UiUitableviewcellstyleutilsdefaultBinding

    var title: String = ""
        set(value) {
            field = value
            bindTitleText()
        }

    var comment: String = ""
        set(value) {
            field = value
            bindCommentText()
        }

    /**
     * Valid values are 0, 1 and 2; any other value makes bindAccessoryType throw after the field
     * has already been stored.
     */
    var accessoryType: Int = 0
        set(value) {
            field = value
            bindAccessoryType()
        }

    /**
     * Exactly one separator is visible: ui_line2 for the last row of a list, ui_line for every
     * other row.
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

    var switchIsOn: Boolean = false
        set(value) {
            field = value
            // Only the checked state changes here, and visibility stays with accessoryType; a real
            // state change also fires any listener passed to setOnCheckedChangeListener.
            binding.uiCheckboxSwitch.isChecked = value
        }

    /**
     * Rebinds both title and comment so the matched text is highlighted in each.
     */
    var highlightedText:String = ""
        set(value) {
            field = value
            bindTitleText()
            bindCommentText()
        }

    var avatar_style: Int = 0
        set(value) {
            field = value
            bindAvatar(this)
        }

    /**
     * The initializer 46f is overwritten in init by the ui_avatar_width attribute, whose fallback
     * is 24f, so a cell inflated without that attribute ends up with width 24f.
     */
    var avatar_width: Float = 46f
        set(value) {
            field = value
            bindAvatar(this)
        }

    var avatar_radius: Float = 0f
        set(value) {
            field = value
            bindAvatar(this)
        }

    /**
     * Order matters: the binding must exist before switchIsOn is assigned, highlightedText follows
     * title and comment so it rebinds both, and accessoryType is read after comment so its
     * visibility choice sees the comment text.
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.ui_uitableviewcellstyleutilsdefault, this)
        binding = UiUitableviewcellstyleutilsdefaultBinding.bind(view)
        val array = context.obtainStyledAttributes(attrs, R.styleable.UITableViewCellStyleUtilsDefault)
        title = array.getString(R.styleable.UITableViewCellStyleUtilsDefault_ui_title) ?: ""
        comment = array.getString(R.styleable.UITableViewCellStyleUtilsDefault_ui_comment) ?: ""
        highlightedText = array.getString(R.styleable.UITableViewCellStyleUtilsDefault_ui_highlightedText) ?: ""
        avatar_style = array.getInt(R.styleable.UITableViewCellStyleUtilsDefault_ui_avatar_style, 0)
        avatar_width = array.getFloat(R.styleable.UITableViewCellStyleUtilsDefault_ui_avatar_width, 24f)
        avatar_radius = array.getFloat(R.styleable.UITableViewCellStyleUtilsDefault_ui_avatar_radius, 0f)
        accessoryType = array.getInt(R.styleable.UITableViewCellStyleUtilsDefault_ui_accessoryType,0)
        switchIsOn = array.getBoolean(R.styleable.UITableViewCellStyleUtilsDefault_ui_switchIsOn, false)
        isListLast = array.getBoolean(R.styleable.UITableViewCellStyleUtilsDefault_ui_isListLast, false)
        // ui_accessoryIcon2 is optional; when it is absent no drawable is set here.
        array.getDrawable(R.styleable.UITableViewCellStyleUtilsDefault_ui_accessoryIcon2)?.apply {
            setAccessoryIconDrawable(this)
        }
        // Recycled only after the last read, since the TypedArray cannot be used afterwards.
        array.recycle()
        binding.uiCheckboxSwitch.isChecked = switchIsOn
        bindAvatar(view)
        bindAccessoryType()
    }

    // accessoryType 1 shows the indicator arrow, 2 shows the switch
    private fun bindAccessoryType(){
        when(accessoryType){
            0 ->{
                this.findViewById<View>(R.id.ui_imageview_indicator)?.apply {
                    visibility = View.GONE
                }
                bindCommentOrAccessoryIcon()
            }
            1 ->{
                this.findViewById<View>(R.id.ui_imageview_indicator)?.apply {
                    visibility = View.VISIBLE
                }
                bindCommentOrAccessoryIcon()
            }
            2 ->{
                this.findViewById<View>(R.id.ui_imageview_indicator)?.apply {
                    visibility = View.GONE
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
        // Runs for every valid mode so the switch's visibility and checked state follow the new
        // type.
        updateCheckBox()
    }

    private fun updateCheckBox(){
        binding.uiCheckboxSwitch.apply {
            isChecked = switchIsOn
            // Only mode 2 shows the switch; bindAccessoryType has already thrown for unknown
            // values before reaching this call.
            visibility = when(accessoryType){
                1 -> View.GONE
                0 -> View.GONE
                2 -> View.VISIBLE
                else -> throw Exception("not support accessoryType:${accessoryType}")
            }
        }
    }

    private fun bindTitleText(){
        this.findViewById<TextView>(R.id.ui_title)?.apply {
            // The highlight colour is read from ThemeManager.theme at call time rather than from a
            // passed theme, so it reflects whichever theme is current when the text is bound.
            text = title.highlight(highlightedText, getColor(ThemeManager.theme, "textColor.Highlight"))
        }
    }

    private fun bindCommentText(){
        this.findViewById<TextView>(R.id.ui_comment)?.apply {
            text = comment.highlight(highlightedText, getColor(ThemeManager.theme, "textColor.Highlight"))
        }
        // In switch mode the comment stays hidden even when non-empty, so visibility is recomputed
        // only for modes 0 and 1.
        if(accessoryType != 2) bindCommentOrAccessoryIcon()
    }

    /**
     * Shows exactly one of comment and accessory icon: a non-empty comment wins, and an empty one
     * shows the icon.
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
     * Copies all three avatar properties onto the UIAvatar; each avatar property setter calls
     * this, so all three are re-applied whenever one changes.
     */
    private fun bindAvatar(view: View){
        view.findViewById<UIAvatar>(R.id.ui_avatar)?.apply {
            style = avatar_style
            size = avatar_width
            radius = avatar_radius
        }
    }

    fun setOnCheckedChangeListener(l: CompoundButton.OnCheckedChangeListener){
        binding.uiCheckboxSwitch.setOnCheckedChangeListener(l)
    }

    /**
     * Colours are looked up by this component's name plus a key such as textColor.Primary.
     */
    private fun getColor(theme: Theme, name: String) = theme.getColor(context, "UITableViewCellStyleUtilsDefault", name)

    /**
     * Each image setter also makes the avatar visible, which undoes an earlier
     * setAvatarVisibility(View.GONE).
     */
    fun setAvatarImageResource(resId: Int){
        this.findViewById<UIAvatar>(R.id.ui_avatar)?.apply {
            setImageResource(resId)
            visibility = View.VISIBLE
        }
    }

    fun setAvatarImageDrawable(drawable: Drawable){
        this.findViewById<UIAvatar>(R.id.ui_avatar)?.apply {
            setImageDrawable(drawable)
            visibility = View.VISIBLE
        }
    }

    fun setAvatarURI(uri: Uri){
        this.findViewById<UIAvatar>(R.id.ui_avatar)?.apply {
            setAvatarURI(uri)
            visibility = View.VISIBLE
        }
    }

    fun setAvatarVisibility(visibility: Int){
        this.findViewById<UIAvatar>(R.id.ui_avatar)?.apply {
            this.visibility = visibility
        }
    }

    /**
     * Unlike the avatar setters, the accessory icon setters never change visibility; that stays
     * with bindCommentOrAccessoryIcon and bindAccessoryType.
     */
    fun setAccessoryIconResource(resId:Int){
        this.findViewById<ImageView>(R.id.ui_imageview_accessoryIcon)?.apply {
            setImageResource(resId)
        }
    }

    fun setAccessoryIconDrawable(drawable: Drawable){
        this.findViewById<ImageView>(R.id.ui_imageview_accessoryIcon)?.apply {
            setImageDrawable(drawable)
        }
    }

    fun setAccessoryIconURI(uri: Uri){
        this.findViewById<ImageView>(R.id.ui_imageview_accessoryIcon)?.apply {
            // http and https URIs load through ImageLoader; any other scheme, or none, is handed
            // to ImageView.setImageURI.
            when(uri.scheme){
                "http", "https" ->{
                    ImageLoader.load(context, uri, this)
                }
                else ->{
                    setImageURI(uri)
                }
            }
        }
    }

    /**
     * Sizes scale with the font scale. For example, scale 1.2 gives a 20.4dp title and a 15.6dp
     * comment. The texts are rebound afterwards so their highlight spans are rebuilt.
     */
    override fun onThemeChanged(theme: Theme) {
        val scale = ThemeManager.getFontScale(context)

        this.findViewById<TextView>(R.id.ui_title)?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, scale * 17f)
            setTextColor(getColor(theme, "textColor.Primary"))
        }
        bindTitleText()
        this.findViewById<TextView>(R.id.ui_comment)?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, scale * 13f)
            setTextColor(getColor(theme, "textColor.Comment"))
        }
        bindCommentText()
        findViewById<View>(R.id.ui_container)?.apply {
            setBackgroundColor(getColor(theme, "backgroundColor"))
            // 56dp times the font scale, converted to pixels by dp2px.
            minimumWidth = dp2px(56 * scale)
        }
        this.findViewById<ImageView>(R.id.ui_imageview_accessoryIcon)?.apply {
            val size = dp2px(scale * 24)
            layoutParams.apply {
                width = size
                height = size
            }
            // Reassigning the mutated params makes the view request a new layout; changing width
            // and height in place alone would not.
            layoutParams = this.layoutParams
        }
    }
}

/*
 * A themed search bar that inflates a layout with one edit text and three menu containers (left,
 * middle, right), then reads its XML attributes into properties whose setters push values onto the
 * edit text. Menu buttons are built from menuButtonList, and each build uses the current theme's
 * colors. Setting the list rebuilds the buttons against ThemeManager.theme, and onThemeChanged
 * recolors the backgrounds and rebuilds them with the new theme. Any button click reports its
 * SideMenuItem to onMenuClickListener. Editor actions pass through a fixed wrapper to
 * editorActionListener, which can be swapped at any time.
 */
package cn.talrira.feature.ui.components

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import cn.talrira.feature.ui.R
import cn.talrira.feature.ui.components.base.ClickableEditText
import cn.talrira.feature.ui.components.base.ThemedLinearLayout
import cn.talrira.feature.ui.databinding.UiUisearchBinding
import cn.talrira.feature.ui.theme.Theme
import cn.talrira.feature.ui.theme.ThemeManager

class UISearch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ThemedLinearLayout(context, attrs, defStyleAttr) {
    private lateinit var binding: UiUisearchBinding
    var editorActionListener: TextView.OnEditorActionListener? = null
    /**
     * The setters below apply values through findViewById, so they only reach the edit text once
     * the layout is inflated; before that, the value is stored but nothing is applied.
     */
    var placeholder: String = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.ui_search_placeholder_editext)?.apply {
                hint = value
            }
        }
    var enable: Boolean = false
        set(value) {
            field = value
            findViewById<ClickableEditText>(R.id.ui_search_placeholder_editext)?.apply {
                isEnabled = value
            }
        }
    var imeActionLabel: String? = null
        set(value) {
            field = value
            findViewById<ClickableEditText>(R.id.ui_search_placeholder_editext)?.apply {
                // Passes the edit text's current imeActionId, so only the label changes and the
                // action id stays the same.
                setImeActionLabel(value, this.imeActionId)
            }
        }
    var imeOptions: String? = null
        set(value) {
            field = value
            findViewById<ClickableEditText>(R.id.ui_search_placeholder_editext)?.apply {
                // Inside apply, the edit text is the innermost receiver, so this assigns the
                // converted Int to the edit text's imeOptions and not to this String property.
                imeOptions = imeString2Int(value)
            }
        }

    /**
     * Only "actionGo" is recognized; null or any other string becomes IME_NULL.
     */
    private fun imeString2Int(imeOption: String?): Int {
        return when (imeOption) {
            "actionGo" -> EditorInfo.IME_ACTION_GO
            else -> EditorInfo.IME_NULL
        }
    }

    init {
        // Inflation must come before the property assignments below, or their setters would find
        // no views and the XML values would never reach the edit text.
        UiUisearchBinding.inflate(LayoutInflater.from(context), this, true).also { binding = it }.root
        val array = context.obtainStyledAttributes(attrs, R.styleable.UISearch)
        placeholder =
            array.getString(R.styleable.UISearch_ui_placeholder)
                ?: context.getString(R.string.ui_search_placeholder_text)
        // Defaults to false, so the edit text is disabled unless the attribute sets it to true.
        enable = array.getBoolean(R.styleable.UISearch_ui_enable, false)
        imeOptions = array.getString(R.styleable.UISearch_ui_imeOptions)
        imeActionLabel = array.getString(R.styleable.UISearch_ui_imeActionLabel)
        // The TypedArray is recycled only after every attribute has been read; reading from it
        // afterwards is not allowed.
        array.recycle()
        // A single wrapper is registered once and reads editorActionListener on each event, so
        // reassigning the property takes effect without re-registering. With no listener set, it
        // returns false and the action is not consumed.
        binding.uiSearchPlaceholderEditext.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                return editorActionListener?.onEditorAction(v, actionId, event) ?: false
            }
        })
    }

    fun addTextChangedListener(watcher: TextWatcher) {
        binding.uiSearchPlaceholderEditext.addTextChangedListener(watcher)
    }

    fun removeTextChangedListener(watcher: TextWatcher) {
        binding.uiSearchPlaceholderEditext.removeTextChangedListener(watcher)
    }

    override fun onDetachedFromWindow() {
        // Dropping the listener on detach means a reattached view ignores editor actions until
        // editorActionListener is assigned again.
        editorActionListener = null
        super.onDetachedFromWindow()
    }

    override fun onThemeChanged(theme: Theme) {
        findViewById<View>(R.id.ui_search_container)?.setBackgroundColor(
            theme.getColor(
                "container.backgroundColor",
            ),
        )
        findViewById<RelativeLayout>(R.id.rc_content_search)?.apply {
            val bg = this.background
            (bg as GradientDrawable).setColor(theme.getColor("backgroundColor"))
        }
        updateButtons(theme)
    }

    /**
     * All three containers are emptied first so repeated rebuilds never stack duplicates; a null
     * list leaves them empty. groupBy keeps the list order within each position, so buttons appear
     * in the order given.
     */
    private fun updateButtons(theme: Theme) {
        findViewById<ViewGroup>(R.id.left_menu_container)?.removeAllViews()
        findViewById<ViewGroup>(R.id.middle_menu_container)?.removeAllViews()
        findViewById<ViewGroup>(R.id.right_menu_container)?.removeAllViews()
        menuButtonList?.let { list ->
            list.groupBy { it.position }
                .forEach { (position, menuItems) ->
                    when (position) {
                        Position.MIDDLE -> {
                            addMenuItem2Container(
                                theme,
                                findViewById(R.id.middle_menu_container),
                                menuItems,
                            )
                        }
                        Position.LEFT -> {
                            addMenuItem2Container(
                                theme,
                                findViewById(R.id.left_menu_container),
                                menuItems,
                            )
                        }
                        Position.RIGHT -> {
                            addMenuItem2Container(
                                theme,
                                findViewById(R.id.right_menu_container),
                                menuItems,
                            )
                        }
                    }
                }
        }
    }

    private fun Theme.getColor(name: String): Int {
        // Resolves the color under the "UISearch" component scope through the theme's
        // three-argument getColor.
        return getColor(context, "UISearch", name)
    }

    private fun addMenuItem2Container(
        theme: Theme,
        container: LinearLayout?,
        menuItems: List<SideMenuItem>?,
    ) {
        container?.apply {
            removeAllViews()
            // Only containers that receive items are made visible here; containers for positions
            // with no items keep their current visibility.
            visibility = View.VISIBLE
            menuItems?.forEach { item ->
                val v = when {
                    (item.iconResId != null && item.title != null) -> {
                        AppCompatTextView(context).apply {
                            this.text = item.title
                            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10F)
                            setTextColor(theme.getColor("Menu.textColor"))
                            val iconDrawable = resources.getDrawable(item.iconResId!!)
                            // setCompoundDrawables draws with the drawable's existing bounds, so
                            // they must be set here or the icon would have no size.
                            iconDrawable.setBounds(0, 0, dp2px(20f), dp2px(20f))
                            setCompoundDrawables(null, iconDrawable, null, null)
                            setPadding(dp2px(5f), 0, dp2px(5f), 0)
                            setOnClickListener {
                                this@UISearch.onMenuClickListener?.onItemClick(item)
                            }
                        }
                    }
                    (item.iconResId == null && item.title != null) -> {
                        AppCompatTextView(context).apply {
                            this.text = item.title
                            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                            setTextColor(theme.getColor("Menu.textColor"))
                            setPadding(dp2px(3f), 0, dp2px(3f), 0)
                            setOnClickListener {
                                this@UISearch.onMenuClickListener?.onItemClick(item)
                            }
                        }
                    }
                    (item.iconResId != null && item.title == null) -> {
                        AppCompatImageView(context).apply {
                            setBackgroundColor(Color.TRANSPARENT)
                            val iconWidth: Int
                            val iconHeight: Int
                            // Middle icons are 13x19 dp and use the "Menu.Middle.colorFilter"
                            // tint. Left and right icons are 27x30 dp and use the text color. For
                            // example, Buttons.BACK is left-positioned, so it gets 27x30 dp.
                            if (item.position == Position.MIDDLE) {
                                iconWidth = dp2px(13f)
                                iconHeight = dp2px(19f)
                                setColorFilter(
                                    theme.getColor("Menu.Middle.colorFilter"),
                                    PorterDuff.Mode.SRC_IN,
                                )
                            } else {
                                iconWidth = dp2px(27f)
                                iconHeight = dp2px(30f)
                                setColorFilter(
                                    theme.getColor("Menu.textColor"),
                                    PorterDuff.Mode.SRC_IN,
                                )
                            }
                            // A freshly created view has no layoutParams, so new LinearLayout
                            // params are made; addView keeps them.
                            val params = layoutParams ?: (LinearLayout.LayoutParams(iconWidth, iconHeight))
                            params.width = iconWidth
                            params.height = iconHeight
                            setLayoutParams(params)
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            setImageResource(item.iconResId)
                            setPadding(dp2px(5f), 0, dp2px(5f), 0)
                            setOnClickListener {
                                this@UISearch.onMenuClickListener?.onItemClick(item)
                            }
                        }
                    }
                    else -> null
                }
                v?.let { addView(it) }
            }
        }
    }

    /**
     * Read on each click, so changing it affects buttons that already exist.
     */
    var onMenuClickListener: OnMenuItemClickCallback? = null
    var menuButtonList: List<SideMenuItem>? = null
        set(value) {
            field = value
            // Every assignment, even of the same list, rebuilds all buttons with the current
            // global theme.
            updateButtons(ThemeManager.theme)
        }

    @Deprecated("use addTextChangedListener & removeTextChangedListener")
    var mTextWatcher: TextWatcher? = null
        set(value) {
            // Removes the previous watcher before adding the new one, so this property keeps at
            // most one watcher attached; assigning null only removes. Watchers added through
            // addTextChangedListener are not touched.
            field?.apply {
                binding.uiSearchPlaceholderEditext.removeTextChangedListener(this)
            }
            field = value
            value?.apply {
                binding.uiSearchPlaceholderEditext.addTextChangedListener(this)
            }
        }

    /**
     * iconResId and title decide which view is built; tag is not read by this class.
     */
    data class SideMenuItem(
        val tag: String? = null,
        val title: String? = null,
        @DrawableRes
        val iconResId: Int? = null,
        val position: Position,
    )

    enum class Position {
        LEFT, RIGHT, MIDDLE
    }

    interface OnMenuItemClickCallback {
        fun onItemClick(item: SideMenuItem)
    }

    fun clear() {
        // Like setText, this goes through the edit text, so attached TextWatchers are notified.
        binding.uiSearchPlaceholderEditext.setText("")
    }

    fun setText(text: CharSequence) {
        binding.uiSearchPlaceholderEditext.setText(text)
    }

    /**
     * Ready-made items to put into menuButtonList via their value; BACK is an icon-only left
     * button.
     */
    enum class Buttons(val value: SideMenuItem) {
        BACK(
            value = SideMenuItem(
                tag = "back",
                iconResId = R.drawable.ui_search_back,
                position = Position.LEFT,
            ),
        ),
    }
}

/*
 * Builds named colour themes as lists of keyed styles, each holding key/value properties.
 * COLOR_SIMPLE and COLOR are written out in full, and they differ only in whether each per-widget
 * style enum contributes its SIMPLE or its CLASSIC entry. createColorTheme copies one of those
 * style lists and swaps the "default" style's primaryColor for a fixed hex colour. WHITE, BLUE and
 * BLACK are built that way, so the two base constants must stay declared above them.
 */
package cn.talrira.feature.ui.theme

import android.graphics.Color

/**
 * Returns a new Theme whose styles match the chosen base except for the "default" style's
 * primaryColor. name, color and mode go to Theme as given. toMutableList gives a fresh copy, so
 * the base enum's list is left as it is.
 */
fun createColorTheme(name: String, color: Int,mode:String = "classic"): Theme {
    // Only the exact string "simple" picks COLOR_SIMPLE. "classic", an empty string or a
    // misspelling falls to else and gets COLOR, though mode itself is still passed on unchanged.
    val styles = (when (mode) {
        "simple" -> Themes.COLOR_SIMPLE
        else -> Themes.COLOR
    }).theme.styles.toMutableList()
    // find takes the first style keyed "default". If there is none, the copied list is returned
    // with no change at all.
    val default = styles.find { it.key == "default" }
    if(default!=null){
        styles.remove(default)
        val style = default.properties.toMutableList()
        // If "default" has no primaryColor, the style is still removed and re-added with its
        // properties unchanged.
        val element = style.find { it.key == "primaryColor" }
        if(element!=null){
            style.remove(element)
            // Masking with 0xFFFFFF drops the alpha byte, and %06X pads to six upper-case hex
            // digits. So Color.parseColor("#333333"), the negative Int 0xFF333333, gives
            // "#333333", and "blue" (0xFF0000FF) gives "#0000FF". The new property lands after
            // textColor.Primary.
            style.add(Property(element.key,"#"+String.format("%06X", 0xFFFFFF and color)))
        }
        // Re-adding at the end moves "default" from first to last in every generated theme's style
        // list.
        styles.add(Style(default.key,style))
    }
    return Theme(
        name = name,
        styles = styles,
        color = color,
        mode = mode
    )
}

/**
 * Each constant carries a finished Theme. The last three are derived from the first two while the
 * enum is being initialised.
 */
enum class Themes(val theme: Theme) {
    /**
     * Uses the SIMPLE entry of each widget enum. The inline styles are identical to COLOR's, so
     * editing one leaves the two out of step. Literal colours such as the "green" in the Utils
     * cells are never touched by createColorTheme, which rewrites only the default style's
     * primaryColor.
     */
    COLOR_SIMPLE(
        Theme(
            name = "color_simple",
            styles = listOf(
                Style("default", properties = listOf(
                    Property("primaryColor", "black"),
                    Property("textColor.Primary", "black"),
                )),
                UIProgressBarStyles.SIMPLE.style,
                UIBottomSheetDialogFragmentStyles.SIMPLE.style,
                UITableViewCellStyleButtonStyles.SIMPLE.style,
                Style("UITableViewCellStyleDetailDefault",properties = listOf(
                    Property("primaryColor", "@primaryColor"),
                    Property("backgroundColor", "white"),
                    Property("textColor.Default", "#333333"),
                    Property("textColor.Primary", "@textColor.Primary"),
                    Property("textColor.Danger", "#F82929"),
                    Property("textColor.Highlight", "#1C8DFD"),
                )),
                Style("UITableViewCellStyleDetailSubtitle", properties = listOf(
                    Property("primaryColor", "@primaryColor"),
                    Property("backgroundColor", "#FFFFFF"),
                    Property("textColor.Default", "#333333"),
                    Property("textColor.Primary", "@textColor.Primary"),
                    Property("textColor.Danger", "#F82929"),
                    Property("textColor.Highlight", "#1C8DFD"),

                    Property("subtitle.textColor.Default", "#9B9B9B"),
                    Property("comment.textColor.Default", "#B2B2B2"),
                    Property("split.color", "#E8E8E8"),
                )),
                Style("UITableViewCellStyleGroup", properties = listOf(
                    Property("primaryColor", "@primaryColor"),
                    Property("backgroundColor", "white"),
                    Property("textColor.Default", "#333333"),
                    Property("textColor.Primary", "@textColor.Primary"),
                    Property("textColor.Danger", "#F82929"),
                    Property("textColor.Highlight", "#1C8DFD"),
                )),
                UITabBarStyles.SIMPLE.style,
                UINavigationBarStyles.SIMPLE.style,
                Style("UITableViewCellStyleUtilsDefault", properties = listOf(
                    Property("primaryColor", "green"),
                    Property("backgroundColor", "white"),
                    Property("textColor.Default", "#333333"),
                    Property("textColor.Primary", "@textColor.Primary"),
                    Property("textColor.Danger", "#F82929"),
                    Property("textColor.Highlight", "#1C8DFD"),
                    Property("textColor.Comment", "#B2B2B2"),
                )),
                Style("UITableViewCellStyleUtilsSubtitle", properties = listOf(
                    Property("primaryColor", "green"),
                    Property("backgroundColor", "white"),
                    Property("textColor.Default", "#333333"),
                    Property("textColor.Primary", "@textColor.Primary"),
                    Property("textColor.Danger", "#F82929"),
                    Property("textColor.Highlight", "#1C8DFD"),
                    Property("textColor.Comment", "#B2B2B2"),
                )),
                Style("MyTextView", properties = listOf(
                    Property("textColor.Default", "#333333"),
                    Property("textColor.Primary", "@textColor.Primary"),
                    Property("textColor.Danger", "#F82929"),
                )),
                UISearchStyles.SIMPLE.style,
                UISegmentStyles.SIMPLE.style,
                Style("UIChooseContactBottom", listOf(
                    Property("backgroundColor", "@primaryColor"),
                    Property("textColor.Primary", "@primaryColor"),
                )),
                UIStatusBarStyles.SIMPLE.style
            )
        )
    ),
    /**
     * CLASSIC counterpart of COLOR_SIMPLE; BLUE and BLACK start from this list and replace its
     * default primaryColor "black".
     */
    COLOR(
        Theme(
            name = "color",
            styles = listOf(
                Style("default", properties = listOf(
                    Property("primaryColor", "black"),
                    Property("textColor.Primary", "black"),
                )),
                UIProgressBarStyles.CLASSIC.style,
                UIBottomSheetDialogFragmentStyles.CLASSIC.style,
                UITableViewCellStyleButtonStyles.CLASSIC.style,
                Style("UITableViewCellStyleDetailDefault", properties =
                listOf(
                    Property("primaryColor", "@primaryColor"),
                    Property("backgroundColor", "white"),
                    Property("textColor.Default", "#333333"),
                    Property("textColor.Primary", "@textColor.Primary"),
                    Property("textColor.Danger", "#F82929"),
                    Property("textColor.Highlight", "#1C8DFD"),
                )),
                Style("UITableViewCellStyleDetailSubtitle", properties = listOf(
                    Property("primaryColor", "@primaryColor"),
                    Property("backgroundColor", "#FFFFFF"),
                    Property("textColor.Default", "#333333"),
                    Property("textColor.Primary", "@textColor.Primary"),
                    Property("textColor.Danger", "#F82929"),
                    Property("textColor.Highlight", "#1C8DFD"),

                    Property("subtitle.textColor.Default", "#9B9B9B"),
                    Property("comment.textColor.Default", "#B2B2B2"),
                    Property("split.color", "#E8E8E8"),
                )),
                Style("UITableViewCellStyleGroup", properties = listOf(
                    Property("primaryColor", "@primaryColor"),
                    Property("backgroundColor", "white"),
                    Property("textColor.Default", "#333333"),
                    Property("textColor.Primary", "@textColor.Primary"),
                    Property("textColor.Danger", "#F82929"),
                    Property("textColor.Highlight", "#1C8DFD"),
                )),
                UITabBarStyles.CLASSIC.style,
                UINavigationBarStyles.CLASSIC.style,
                Style("UITableViewCellStyleUtilsDefault", properties = listOf(
                    Property("primaryColor", "green"),
                    Property("backgroundColor", "white"),
                    Property("textColor.Default", "#333333"),
                    Property("textColor.Primary", "@textColor.Primary"),
                    Property("textColor.Danger", "#F82929"),
                    Property("textColor.Highlight", "#1C8DFD"),
                    Property("textColor.Comment", "#B2B2B2"),
                )),
                Style("UITableViewCellStyleUtilsSubtitle", properties = listOf(
                    Property("primaryColor", "green"),
                    Property("backgroundColor", "white"),
                    Property("textColor.Default", "#333333"),
                    Property("textColor.Primary", "@textColor.Primary"),
                    Property("textColor.Danger", "#F82929"),
                    Property("textColor.Highlight", "#1C8DFD"),
                    Property("textColor.Comment", "#B2B2B2"),
                )),
                Style("MyTextView", properties = listOf(
                    Property("textColor.Default", "#333333"),
                    Property("textColor.Primary", "@textColor.Primary"),
                    Property("textColor.Danger", "#F82929"),
                )),
                UISearchStyles.CLASSIC.style,
                UISegmentStyles.CLASSIC.style,
                Style("UIChooseContactBottom", properties = listOf(
                    Property("backgroundColor", "@primaryColor"),
                    Property("textColor.Primary", "@primaryColor"),
                )),
                UIStatusBarStyles.CLASSIC.style,
            )
        )
    ),
    /**
     * WHITE is the only derived theme on the simple base, with primaryColor "#333333". These three
     * constants read COLOR_SIMPLE and COLOR during enum initialisation, which works only because
     * those are built first. Placed above them, createColorTheme would find them still null.
     */
    WHITE(createColorTheme("white",Color.parseColor("#333333"),"simple")),
    /**
     * "classic" reaches COLOR through the else branch, and primaryColor becomes "#0000FF".
     */
    BLUE(createColorTheme("blue",Color.parseColor("blue"),"classic")),
    /**
     * BLACK ends with "#000000", the same colour as the "black" it replaces, now written as hex.
     */
    BLACK(createColorTheme("black",Color.parseColor("black"),"classic")),
}

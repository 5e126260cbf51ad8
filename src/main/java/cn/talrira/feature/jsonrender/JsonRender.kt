/*
 * Turns a JSON tree into a Litho view. Each node is an object whose key (div, text, img or button)
 * picks the component, and the node's style object maps CSS-like properties onto Yoga layout
 * settings. render builds the tree recursively through buildComponent, wraps it in a ComponentTree
 * with reconciliation and incremental mount turned off, and returns a LithoView. Shared helpers
 * apply padding, margin and align-self. Button clicks are passed to the caller's listener together
 * with the button's JSON.
 */
package cn.talrira.feature.jsonrender

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import androidx.annotation.Keep
import cn.talrira.feature.jsonrender.com.facebook.litho.height
import cn.talrira.feature.jsonrender.com.facebook.litho.margin
import cn.talrira.feature.jsonrender.com.facebook.litho.padding
import cn.talrira.feature.jsonrender.com.facebook.litho.width
import cn.talrira.feature.jsonrender.components.button.ButtonContainer
import cn.talrira.feature.jsonrender.components.button.ButtonContainerSpec
import cn.talrira.feature.jsonrender.components.img.MyImageView
import com.facebook.litho.Column
import com.facebook.litho.Component
import com.facebook.litho.ComponentContext
import com.facebook.litho.LithoView
import com.facebook.litho.Row
import com.facebook.litho.widget.Text
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaEdge
import com.facebook.yoga.YogaJustify
import org.json.JSONArray
import org.json.JSONObject
import top.defaults.drawabletoolbox.DrawableBuilder

@Keep
class JsonRender {
    companion object{
        /**
         * The whole component tree is built before the view exists. If an unsupported node or a
         * bad value makes buildComponent throw, the exception leaves render and no view is
         * returned.
         */
        fun render(
            context: Context,
            json: JSONObject,
            listener: JsonRender.OnButtonClickListener
        ): View {
            val lithoView = LithoView(context)
            val componentContext = ComponentContext(context)
            val builder = com.facebook.litho.ComponentTree.create(
                componentContext,
                buildComponent(componentContext, json, listener).build()
            )
            // Both options are turned off, so the tree is laid out and mounted in full; each call
            // builds a new ComponentTree.
            builder.isReconciliationEnabled(false)
            builder.incrementalMount(false)
            lithoView.setComponentTree(builder.build())
            return lithoView
        }

        /**
         * Only one key per node is used, checked in the order div, text, img, button, so a node
         * holding both div and text becomes a div. The builder is returned unbuilt so the parent
         * can pass it to child().
         */
        private fun buildComponent(
            componentContext: ComponentContext,
            json: JSONObject,
            listener: OnButtonClickListener
        ): Component.Builder<*> {
            var builder: Component.Builder<*>? = null
            if (json.has("div")) {
                // A missing or non-object value becomes an empty object, so {"div": 1} still
                // yields an empty Row with flex 1.
                val div = json.optJSONObject("div") ?: JSONObject()
                val style = div.optJSONObject("style") ?: JSONObject()
                val flexDirection = style.optString("flex-direction", "row")

                // Any value other than "column", including a missing flex-direction, gives a Row.
                val parentBuilder: Component.ContainerBuilder = if (flexDirection == "column") {
                    Column.create(componentContext)
                } else {
                    Row.create(componentContext)
                }
                builder = parentBuilder
                // display defaults to flex, so a div without it grows to fill its parent; any
                // other display value leaves flex unset.
                if (style.optString("display", "flex") == "flex") {
                    parentBuilder.flex(1f)
                }
                if (style.has("align-items")) {
                    parentBuilder.alignItems(parseYogaAlign(style.optString("align-items")))
                }
                if (style.has("justify-content")) {
                    parentBuilder.justifyContent(parseYogaJustify(style.optString("justify-content")))
                }
                if (style.has("background-color")) {
                    // Color.parseColor throws on an unrecognised color string, which stops the
                    // whole render.
                    builder.backgroundColor(Color.parseColor(style.optString("background-color", "white")))
                }
                //padding
                parsePadding(builder, style)
                //margin
                parseMargin(builder, style)
                parseAlignSelf(builder, style)
                // Children are built depth-first in array order. getJSONObject throws if an entry
                // is not an object, so one bad child fails the whole tree.
                val childrens = div.optJSONArray("childrens") ?: JSONArray()
                for (i in 0 until childrens.length()) {
                    val childrenJson = childrens.getJSONObject(i)
                    parentBuilder.child(
                        buildComponent(
                            componentContext,
                            childrenJson,
                            listener
                        )
                    )
                }
            } else if (json.has("text")) {
                val jsonText = json.optJSONObject("text") ?: JSONObject()
                val style = jsonText.optJSONObject("style") ?: JSONObject()
                // A text node without its own "text" key renders as an empty string.
                builder = Text.create(componentContext)
                    .text(if (jsonText.has("text")) jsonText.optString("text") else "")
                if (style.has("color")) {
                    builder.textColor(Color.parseColor(style.optString("color", "#000000")))
                }
                if (style.has("lines")) {
                    // The value is read as a string and then parsed, so "2" and 2 both work, while
                    // "2.5" throws NumberFormatException.
                    builder.maxLines(style.optString("lines").toInt())
                }
                //margin
                parseMargin(builder, style)
                //padding
                parsePadding(builder, style)

                parseAlignSelf(builder, style)

                //text font size
                if (style.has("font-size")) {
                    val fontSize = style.optString("font-size")
                    // "14px" becomes 14 raw pixels and "14" is taken as 14 dip; "14sp" fails both
                    // parses and throws.
                    if (fontSize.contains("px")) {
                        builder.textSizePx(fontSize.replace("px", "").toInt())
                    } else {
                        builder.textSizeDip(fontSize.toFloat())
                    }
                }
                //text font weight
                if (style.has("font-weight")) {
                    val fontWeight = style.optString("font-weight")
                    // Only "bold" changes the style; other weights such as "600" are ignored.
                    if (fontWeight == "bold") {
                        builder.textStyle(Typeface.BOLD)
                    }
                }
                //text background
                if (style.has("border-radius")) {
                    val cornerRadiusStr = style.optString("border-radius")
                    val solidColor =
                        Color.parseColor(style.optString("background-color", "#000000"))
                    val builder2 = DrawableBuilder().rectangle()
                    builder.background(
                        builder2.cornerRadius(
                            if (cornerRadiusStr.contains("px")) {
                                cornerRadiusStr.replace("px", "").toInt()
                            } else {
                                // Without px the radius is read as dip and converted by the
                                // resolver; for example, "8" becomes about 8 times the display
                                // density.
                                componentContext.resourceResolver.dipsToPixels(cornerRadiusStr.toFloat())
                            }
                        )
                            .solidColor(solidColor)
                            .solidColorPressed(solidColor)
                            .build()
                    )
                } else {
                    if (style.has("background-color")) {
                        builder.backgroundColor(Color.parseColor(style.optString("background-color", "white")))
                    }
                }
                //width
                if (style.has("width")) {
                    builder.width(style.optString("width"))
                }
                //height
                if (style.has("height")) {
                    builder.height(style.optString("height"))
                }
            } else if (json.has("img")) {
                val img = json.optJSONObject("img") ?: JSONObject()
                val style = img.optJSONObject("style") ?: JSONObject()
                // The whole img object, including its style, goes to MyImageView; here only size,
                // margin, padding and align-self are applied.
                builder = MyImageView.create(componentContext).json(img)
                if (style.has("width")) {
                    builder.width(style.optString("width"))
                }
                //height
                if (style.has("height")) {
                    builder.height(style.optString("height"))
                }
                //margin
                parseMargin(builder, style)
                //padding
                parsePadding(builder, style)

                parseAlignSelf(builder, style)
            } else if (json.has("button")) {
                val button = json.optJSONObject("button") ?: JSONObject()
                // Button nodes get no style handling here. The button object goes to
                // ButtonContainer, and a click passes that same object to the caller's listener.
                builder = ButtonContainer.create(componentContext).json(button).listener( object : ButtonContainerSpec.OnButtonClickListener {
                    override fun onButtonClick() {
                        listener.onButtonClick(button)
                    }
                })
            } else {
                // A node with no recognised key, such as an empty object, throws an exception that
                // contains the node's JSON.
                throw Exception("not support component:${json}")
            }
            // Every branch that reaches this line has assigned builder.
            return builder!!
        }
    }

    interface OnButtonClickListener{
        fun onButtonClick(json: JSONObject)
    }
}

/**
 * An unknown align-self value is skipped and the builder keeps its default; unlike parseYogaAlign,
 * there is no AUTO fallback and no space-between or space-around.
 */
private fun parseAlignSelf(builder: Component.Builder<*>, style: JSONObject) {
    if (style.has("align-self")) {
        val alignSelf = style.optString("align-self")
        when (alignSelf) {
            "stretch" -> builder.alignSelf(YogaAlign.STRETCH)
            "baseline" -> builder.alignSelf(YogaAlign.BASELINE)
            "center" -> builder.alignSelf(YogaAlign.CENTER)
            "flex-start" -> builder.alignSelf(YogaAlign.FLEX_START)
            "flex-end" -> builder.alignSelf(YogaAlign.FLEX_END)
        }
    }
}

/**
 * Each edge is set only when its own key exists, and the raw string is passed on; a shorthand
 * "padding" key is not read.
 */
private fun parsePadding(builder: Component.Builder<*>, style: JSONObject) {
    if (style.has("padding-top")) {
        builder.padding(YogaEdge.TOP, style.optString("padding-top"))
    }
    if (style.has("padding-bottom")) {
        builder.padding(YogaEdge.BOTTOM, style.optString("padding-bottom"))
    }
    if (style.has("padding-left")) {
        builder.padding(YogaEdge.LEFT, style.optString("padding-left"))
    }
    if (style.has("padding-right")) {
        builder.padding(YogaEdge.RIGHT, style.optString("padding-right"))
    }
}

/**
 * Follows the same rule as parsePadding, reading only the four per-edge margin keys.
 */
private fun parseMargin(builder: Component.Builder<*>, style: JSONObject) {
    if (style.has("margin-top")) {
        builder.margin(YogaEdge.TOP, style.optString("margin-top"))
    }
    if (style.has("margin-bottom")) {
        builder.margin(YogaEdge.BOTTOM, style.optString("margin-bottom"))
    }
    if (style.has("margin-left")) {
        builder.margin(YogaEdge.LEFT, style.optString("margin-left"))
    }
    if (style.has("margin-right")) {
        builder.margin(YogaEdge.RIGHT, style.optString("margin-right"))
    }
}

/**
 * Used for align-items; any value not listed maps to AUTO.
 */
fun parseYogaAlign(align: String): YogaAlign {
    return when (align) {
        "stretch" -> YogaAlign.STRETCH
        "baseline" -> YogaAlign.BASELINE
        "center" -> YogaAlign.CENTER
        "flex-start" -> YogaAlign.FLEX_START
        "flex-end" -> YogaAlign.FLEX_END
        "space-between" -> YogaAlign.SPACE_BETWEEN
        "space-around" -> YogaAlign.SPACE_AROUND
        else -> YogaAlign.AUTO
    }
}

/**
 * Unknown or null values fall back to FLEX_START, so a misspelt value behaves like flex-start.
 */
private fun parseYogaJustify(justify: String?): YogaJustify {
    return when (justify) {
        "center" -> YogaJustify.CENTER
        "flex-start" -> YogaJustify.FLEX_START
        "flex-end" -> YogaJustify.FLEX_END
        "space-between" -> YogaJustify.SPACE_BETWEEN
        "space-around" -> YogaJustify.SPACE_AROUND
        "space-evenly" -> YogaJustify.SPACE_EVENLY
        else -> YogaJustify.FLEX_START
    }
}

/*
 * Builds a clickable card from a JSON object holding one Text, filled from the "text" key and
 * colored from "style.color". Clicks go through the generated ButtonContainer.onClick handler to
 * onClick, which calls the required listener prop.
 */
package cn.talrira.feature.jsonrender.components.button

import android.graphics.Color
import android.view.View

import cn.talrira.feature.jsonrender.R

import com.facebook.litho.ClickEvent
import com.facebook.litho.Component
import com.facebook.litho.ComponentContext
import com.facebook.litho.annotations.LayoutSpec
import com.facebook.litho.annotations.OnCreateLayout
import com.facebook.litho.annotations.OnEvent
import com.facebook.litho.annotations.Prop
import com.facebook.litho.widget.Card
import com.facebook.litho.widget.Text
import com.facebook.yoga.YogaEdge

import org.json.JSONObject

@LayoutSpec
object ButtonContainerSpec {

    @OnCreateLayout
    fun onCreateLayout(c: ComponentContext, @Prop json: JSONObject): Component {

        // A missing or non-object "style" becomes an empty object, so the color lookup below gets
        // its "white" default.
        val style = json.optJSONObject("style") ?: JSONObject()
        return Card.create(c)
            .cardBackgroundColorRes(R.color.colorPrimary)
            .cornerRadiusDip(2f)
            .elevationDip(2f)
            .paddingDip(YogaEdge.ALL, 5f)
            .content(Text.create(c)
                .flex(1f)
                .text(json.optString("text"))
                .textColor(try {
                    // parseColor throws IllegalArgumentException for an unrecognized color string.
                    // It is caught so a bad value renders white instead of failing the layout.
                    Color.parseColor(style.optString("color", "white"))
                } catch (e: IllegalArgumentException) {
                    Color.WHITE
                }))
            .clickHandler(ButtonContainer.onClick(c))
            .build()
    }

    @OnEvent(ClickEvent::class)
    fun onClick(c: ComponentContext, view: View, @Prop listener: OnButtonClickListener) {
        listener.onButtonClick()
    }

    interface OnButtonClickListener {
        fun onButtonClick()
    }
}

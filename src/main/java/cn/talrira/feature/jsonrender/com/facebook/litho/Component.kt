/*
 * Turns a dimension string into the matching Litho builder setter for margin, padding, width or
 * height. A "px" suffix selects the pixel setter, a "%" anywhere selects the percent setter, and
 * anything else is read as dip.
 */
package cn.talrira.feature.jsonrender.com.facebook.litho

import com.facebook.litho.Component
import com.facebook.yoga.YogaEdge

fun Component.Builder<*>.margin(edge: YogaEdge, margin :String) {
    // For example "12px" becomes marginPx(edge, 12) and "50%" becomes marginPercent(edge, 50f).
    // "1.5px" throws NumberFormatException in toInt, as does any text that is not a number.
    if(margin.contains("px")){
        this.marginPx(edge, margin.replace("px","").toInt())
    }else if(margin.contains("%")){
        this.marginPercent(edge, margin.replace("%","").toFloat())
    }else{
        this.marginDip(edge, margin.toFloat())
    }
}
fun Component.Builder<*>.padding(edge: YogaEdge, padding :String) {
    if(padding.contains("px")){
        this.paddingPx(edge, padding.replace("px","").toInt())
    }else if(padding.contains("%")){
        this.paddingPercent(edge, padding.replace("%","").toFloat())
    }else{
        this.paddingDip(edge, padding.toFloat())
    }
}
fun Component.Builder<*>.width(width :String) {
    if(width.contains("px")){
        this.widthPx(width.replace("px","").toInt())
    }else if(width.contains("%")){
        this.widthPercent(width.replace("%","").toFloat())
    }else{
        this.widthDip(width.toFloat())
    }
}
fun Component.Builder<*>.height(height :String) {
    if(height.contains("px")){
        this.heightPx(height.replace("px","").toInt())
    }else if(height.contains("%")){
        this.heightPercent(height.replace("%","").toFloat())
    }else{
        this.heightDip(height.toFloat())
    }
}

/*
 * Recursively collects the descendants whose tag equals the given string. Each child's subtree is
 * searched before the child itself is checked, so nested matches come before their parent in the
 * list.
 */
package cn.talrira.watermarkview

import android.view.ViewGroup

internal fun ViewGroup.getViewsByTag(tag: String): ArrayList<WaterMarkText> {
    val views = arrayListOf<WaterMarkText>()
    val childCount = this.childCount
    for (i in 0 until childCount) {
        val child = this.getChildAt(i)
        if (child is ViewGroup) views.addAll(child.getViewsByTag(tag))
        child.tag?.let { if (it == tag) views.add(child as WaterMarkText) }
    }
    return views
}

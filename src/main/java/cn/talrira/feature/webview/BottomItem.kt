/*
 * Holds one bottom entry: its title, drawable resource id and click action.
 */
package cn.talrira.feature.webview

import android.view.View

data class BottomItem(
    val title: String,
    val drawableId: Int,
    val action: (view: View) -> Unit
)

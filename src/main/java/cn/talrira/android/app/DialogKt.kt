/*
 * Extension helpers that colour dialog titles. Two of them look up the platform's own view ids by
 * name in the dialog's decor view and recolour the views found there. They do nothing if an id or
 * view is missing, and they need the dialog window to be built already. The third helper puts the
 * colour into the title text as HTML.
 */
package cn.talrira.android.app

import android.app.AlertDialog
import android.app.Dialog
import android.text.Html
import android.view.View
import android.widget.TextView

import androidx.annotation.Keep

@Keep
fun Dialog.setTitleDividerColor(color: Int) {
    try {
        // getIdentifier returns 0 when the name is unknown, so findViewById then finds nothing and
        // the call does nothing.
        val titleDividerId = context.resources.getIdentifier("titleDivider", "id", "android");
        val dialogTitleDivider = window?.decorView?.findViewById<View>(titleDividerId)
        dialogTitleDivider?.setBackgroundColor(color)
    } catch (e : Exception) {
        e.printStackTrace()
    }
}

fun Dialog.setTitleColor(color: Int) {
    try {
        val title_id = context.resources.getIdentifier("alertTitle", "id", "android");
        val dialogTitle = window?.decorView?.findViewById<TextView>(title_id)
        dialogTitle?.setTextColor(color)
    } catch (e : Exception) {
        e.printStackTrace()
    }
}

@Keep
fun AlertDialog.Builder.setTitle(title: String, color: Int): AlertDialog.Builder {
    // Integer.toHexString has no leading zeros and keeps the alpha byte, so 0xFF336699 gives
    // "<font color='#ff336699'>" and an opaque colour gives eight hex digits.
    return this.setTitle(
        Html.fromHtml(
            "<font color='#${
                Integer.toHexString(color)
            }'>${title}</font>"
        )
    )
}

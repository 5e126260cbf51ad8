/*
 * Callback for a tap on a list item, given its adapter position and the tapped view.
 */
package com.talrira.feature.personal.messagecenter.subscribeservice.ui.util

import android.view.View

interface OnItemClickListener {
    fun onItemClicked(position: Int, view: View)
}

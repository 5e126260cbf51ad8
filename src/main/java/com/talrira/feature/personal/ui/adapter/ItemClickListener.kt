/*
 * Callback that adapters invoke with the tapped row view and its position.
 */
package com.talrira.feature.personal.ui.adapter

import android.view.View

interface ItemClickListener {
    fun onClick(view: View, position: Int)
}

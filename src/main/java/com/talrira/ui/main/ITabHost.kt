/*
 * Lets a caller hand its host a fragment to show as a titled tab.
 */
package com.talrira.ui.main

import androidx.fragment.app.Fragment

interface ITabHost {
    fun addTab(
        fragment: Fragment,
        title: String,
        icon: Int,
        tab_icon_pressed: Int,
        main_action_add_converstion: Int,
        id: String? = null,
    )
}

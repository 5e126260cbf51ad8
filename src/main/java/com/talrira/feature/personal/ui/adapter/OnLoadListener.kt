/*
 * Callback the login log adapter invokes when scrolling nears the end.
 */
package com.talrira.feature.personal.ui.adapter

interface OnLoadListener {
    fun OnLoadMore()
}

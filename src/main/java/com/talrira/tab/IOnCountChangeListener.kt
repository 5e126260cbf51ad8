/*
 * Callback that receives a new count; implementing it is optional.
 */
package com.talrira.tab

interface IOnCountChangeListener {
    fun onCountChange(count: Int) {}
}

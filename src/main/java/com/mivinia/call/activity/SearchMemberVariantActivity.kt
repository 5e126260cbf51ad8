/*
 * Search variant that focuses edit_et and calls showSoftInput on it once views are bound.
 */
package com.mivinia.call.activity

abstract class SearchMemberVariantActivity: SearchMemberActivity() {
    /****************************  UI显示  */
    override fun findViewById() {
        super.findViewById()
        edit_et?.apply {
            requestFocus()
            showSoftInput(this)
        }
    }
}

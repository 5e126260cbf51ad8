/*
 * Extends the address list fragment with a count-change listener that callers set through
 * setOnCountChangeListenerReal; update() does nothing.
 */
package com.mivinia.call.fragment

import com.talrira.tab.IOnCountChangeListener

abstract class AddressListVariantFragment : AddressListFragment() {

    var countChangeListener: IOnCountChangeListener? = null

    fun setOnCountChangeListenerReal(listener: IOnCountChangeListener) {
        countChangeListener = listener
    }

    fun update() {
    }

}

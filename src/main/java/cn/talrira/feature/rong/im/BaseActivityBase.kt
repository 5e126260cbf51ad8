/*
 * Lets subclasses attach a click handler to the inherited btn_right; when btn_right is null,
 * nothing is attached.
 */
package cn.talrira.feature.rong.im

import android.view.View

import com.talrira.im.base.BaseActivity

open class BaseActivityBase : BaseActivity() {
    open fun setBtnRightOnClickListener(function: (View)-> Unit) {
        btn_right?.setOnClickListener {
            function(it)
        }
    }
}

/*
 * Adds open helpers that set the text, visibility, enabled state and click handling of the
 * inherited title-bar buttons. Each helper does nothing when its button is null.
 */
package cn.talrira.feature.ui

import android.view.View
import com.talrira.im.base.BaseActivity

open class LoginActivityBase : BaseActivity() {


    open fun setRightText(id: Int) {
        mBtnRight?.setText(id)
    }


    open fun setRightVisibility2(visibility: Int) {
        mBtnRight?.visibility = visibility
    }


    open fun setRightClickListener(action: (View) -> Unit) {
        // The Kotlin lambda is converted to a View.OnClickListener.
        mBtnRight?.setOnClickListener(action)
    }

    open fun setLeftText(id: Int) {
        mBtnLeft?.setText(id)
    }

    open fun setRightEnable(enable: Boolean) {
        mBtnRight?.isEnabled = enable
    }
}

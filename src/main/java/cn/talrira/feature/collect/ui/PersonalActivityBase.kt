/*
 * Base activity that adds overridable helpers for text, visibility, enabled state and click
 * handling on the inherited mBtnRight and mBtnLeft buttons.
 */
package cn.talrira.feature.collect.ui

import android.view.View
import com.talrira.im.base.BaseActivity

open class PersonalActivityBase : BaseActivity() {
    /**
     * Each helper uses ?., so it does nothing while the button is null. The text argument is a
     * string resource id.
     */
    open fun setRightText(text:Int) {
        mBtnRight?.setText(text)
    }

    open fun setRightVisibility2(visible:Int) {
        mBtnRight?.visibility = visible
    }

    open fun setRightClickListener(action:View.()->Unit) {
        mBtnRight?.setOnClickListener(action)
    }

    open fun setLeftText(text:Int) {
        mBtnLeft?.setText(text)
    }

    open fun setRightEnable(enable: Boolean) {
        mBtnRight?.isEnabled = enable
    }
}

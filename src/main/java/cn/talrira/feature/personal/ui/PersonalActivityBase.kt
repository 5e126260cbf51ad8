/*
 * Wraps the inherited left and right title buttons in small setters; each call does nothing when
 * its button is null.
 */
package cn.talrira.feature.personal.ui

import android.view.View

import com.talrira.im.base.BaseActivity

open class PersonalActivityBase : BaseActivity() {
    fun setRightText(nameResId:Int){
        mBtnRight?.setText(nameResId)
    }

    fun setRightVisibility2(visibility: Int) {
        mBtnRight?.visibility = visibility
    }

    fun setRightClickListener(action:(View)->Unit){
        // The given action receives the clicked view.
        mBtnRight?.setOnClickListener {
            action(it)
        }
    }

    fun setLeftText(nameResId:Int){
        mBtnLeft?.setText(nameResId)
    }

    fun setRightEnable(enable : Boolean){
        mBtnRight?.isEnabled = enable
    }
}

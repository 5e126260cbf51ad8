/*
 * Base for the group notice edit screen. It holds an activity-scoped GroupNoticeModifyViewModel,
 * the isOwener flag, an empty activeRightBtn hook for subclasses and a helper that forces the soft
 * keyboard open for a view.
 */
package cn.talrira.feature.rong.im

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels

abstract class GroupNoticeModifyBaseActivity : BaseVariantActivity() {

    val viewModel: GroupNoticeModifyViewModel by viewModels()
    @JvmField
    var isOwener: Boolean = false;/* 是否为群主*/
    open fun activeRightBtn(){}

    fun showSoftInput(v: View?) {
        val imm =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //得到InputMethodManager的实例
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED)
    }

}

package cn.talrira.feature.filemanager.ui

import android.view.View
import com.talrira.im.base.BaseActivity

/**
 * Open so that file manager screens can extend BaseActivity through one common type.
 */
open class BaseActivityVariant : BaseActivity(){
    /**
     * Back button of the file manager title bars; screens override it to leave a mode first.
     */
    open fun onClickBack(view: View?) {
        finish()
    }
}

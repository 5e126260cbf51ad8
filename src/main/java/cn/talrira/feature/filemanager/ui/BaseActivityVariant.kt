package cn.talrira.feature.filemanager.ui

import com.talrira.im.base.BaseActivity

/**
 * Open so that file manager screens can extend BaseActivity through one common type.
 */
open class BaseActivityVariant : BaseActivity(){
}

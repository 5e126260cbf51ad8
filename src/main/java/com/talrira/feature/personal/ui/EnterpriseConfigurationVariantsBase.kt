/*
 * Shows the enterprise configuration layout and otherwise consists of open hooks for subclasses.
 * Three of them forward to toast, dialog and title-bar helpers. finishActivity and saveEnter have
 * empty bodies, so any saving or closing happens only through an override.
 */
package com.talrira.feature.personal.ui

import android.os.Bundle
import cn.talrira.feature.personal.ui.variant.VariantBaseActivity
import com.talrira.feature.personal.EnterAlertDialog
import com.talrira.feature.personal.R
import com.talrira.im.utils.ToastUtils

open class EnterpriseConfigurationVariantsBase : VariantBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enterprise_configuration)
    }

    open fun toast(msg: String) {
        ToastUtils.show(msg)
    }

    open fun showConfigurationSaveDialog() {
        EnterAlertDialog(this).show()
    }

    open fun finishActivity() {
    }

    open fun refreshRightVisibility(visible: Int) {
        setRightVisibility(visible)
    }

    open fun saveEnter() {
    }
}

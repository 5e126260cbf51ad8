package com.talrira.feature.personal

import android.app.Dialog
import android.os.Bundle
import com.talrira.feature.personal.databinding.EnterAlertDialogBinding
import com.talrira.feature.personal.ui.EnterpriseConfigurationVariantsBase

/**
 * Asks whether to keep the enterprise configuration chosen on the screen being left: save runs the
 * screen's saveEnter (which closes the screen itself); the other button closes it without saving.
 */
class EnterAlertDialog(private val activity: EnterpriseConfigurationVariantsBase) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = EnterAlertDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.myAlertTitle.text = activity.getString(R.string.personal_enterprise_setting_title)
        binding.myAlertButtonOk.text = activity.getString(R.string.personal_enterprise_config_button_save)
        binding.myAlertButtonNo.text = activity.getString(R.string.personal_enterprise_config_button_back)
        binding.myAlertButtonOk.setOnClickListener {
            dismiss()
            activity.saveEnter()
        }
        binding.myAlertButtonNo.setOnClickListener {
            dismiss()
            activity.finish()
        }
    }
}

/*
 * Connects the enterprise-config provider to AppUtils storage. Reads come straight from AppUtils,
 * while save and apply run the AppUtils step first and then the base class step.
 */
package com.talrira.feature.enterpriseconfig

import com.talrira.business.enterpriseconfig.EnterpriseConfigProvider
import com.talrira.feature.personal.api.EnterConfig
import com.talrira.im.utils.AppUtils

class MyEnterpriseConfigProvider: EnterpriseConfigProvider() {
    override fun getEnterpriseConfig(): EnterConfig {
       return AppUtils.getEnterConfig()
    }

    override fun saveEnterpriseConfig(enterConfig: EnterConfig) {
        AppUtils.saveEnterConfig(enterConfig)
       // The AppUtils copy is stored before the base class handles the same config.
       super.saveEnterpriseConfig(enterConfig)
    }

    override fun applyEnterpriseConfig() {
        AppUtils.Enterinit()
        // Enterinit has already run by the time the base class applies the config.
        super.applyEnterpriseConfig()
    }
}

/*
 * Base provider in which saving a config only re-applies it, and applying notifies BusinessContext
 * of a change. getEnterpriseConfig is left to subclasses.
 */
package com.talrira.business.enterpriseconfig

import com.talrira.business.BusinessContext
import com.talrira.feature.personal.api.EnterConfig

abstract class EnterpriseConfigProvider:IEnterpriseConfigProvider {
    override fun applyEnterpriseConfig() {
        BusinessContext.onEnterpriseConfigChanged()
    }

    override fun saveEnterpriseConfig(enterConfig: EnterConfig) {
        applyEnterpriseConfig()
    }
}

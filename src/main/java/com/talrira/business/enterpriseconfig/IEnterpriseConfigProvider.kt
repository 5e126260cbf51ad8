/*
 * Contract to read, save and apply enterprise config, where reading may return null.
 */
package com.talrira.business.enterpriseconfig

import com.talrira.feature.personal.api.EnterConfig

interface IEnterpriseConfigProvider {
	fun getEnterpriseConfig(): EnterConfig?
	fun saveEnterpriseConfig(config: EnterConfig)
	fun applyEnterpriseConfig()
}

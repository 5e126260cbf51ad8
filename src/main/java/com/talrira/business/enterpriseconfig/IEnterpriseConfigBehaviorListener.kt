/*
 * Listener for enterprise config changes, whose default implementation ignores the notification.
 */
package com.talrira.business.enterpriseconfig

interface IEnterpriseConfigBehaviorListener {
	fun onEnterpriseConfigChanged(){}
}

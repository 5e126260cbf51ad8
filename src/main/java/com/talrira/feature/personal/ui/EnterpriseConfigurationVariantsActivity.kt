/*
 * Open subclass that adds nothing to the enterprise configuration screen it extends.
 */
package com.talrira.feature.personal.ui

open class EnterpriseConfigurationVariantsActivity : EnterpriseConfigurationVariantsBase() {
}

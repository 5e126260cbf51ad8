/*
 * Serializable parameter holding one nullable privacy type string, null by default.
 */
package com.talrira.feature.personal.api

import java.io.Serializable

class PrivacySetParam : Serializable {

    var privacyType: String? = null
}

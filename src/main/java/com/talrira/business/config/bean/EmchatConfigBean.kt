/*
 * Holds chat and REST server settings as a serializable bean. Its restServer getter strips a
 * leading http or https scheme, so readers get only the text after it.
 */
package com.talrira.business.config.bean

open class EmchatConfigBean : java.io.Serializable {
    var chatServer: String? = null
    var chatPort: String? = null
    var restServer: String? = null
        get() {
            return if (field?.startsWith("http://") == true) {
                field?.substring(7)
            } else if (field?.startsWith("https://") == true) {
                field?.substring(8)
            } else {
                field
            }
        }
    var restPort: String? = null
    var dnsURL: String? = null
    var usingHttpsOnly: Boolean = false
    var app_key: String? = null
    var isPubliceCloud = true
}

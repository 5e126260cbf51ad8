/*
 * Serializable holder for an Oppo app key and app secret, null until set.
 */
package com.talrira.business.config.bean

open class OppoConfigBean : java.io.Serializable {
    var app_key: String? = null
    var app_secret: String? = null
}

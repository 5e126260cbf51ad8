/*
 * Serializable holder for a Xiaomi app id and app key, null until set.
 */
package com.talrira.business.config.bean

open class XiaomiConfigBean : java.io.Serializable {
    var app_id: String? = null
    var app_key: String? = null
}

package com.talrira.business.config.bean

open class OppoConfigBean {
    var app_key: String? = null
    var app_secret: String? = null
}

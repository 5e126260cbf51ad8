package com.talrira.business.config.bean

open class XiaomiConfigBean {
    var app_id: String? = null
    var app_key: String? = null
}

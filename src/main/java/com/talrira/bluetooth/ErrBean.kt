package com.talrira.bluetooth

/** The errCode/errMsg pair every bluetooth bridge answer carries to the page. */
open class ErrBean {
    var errCode: Int = 0
    var errMsg: String = ""
}

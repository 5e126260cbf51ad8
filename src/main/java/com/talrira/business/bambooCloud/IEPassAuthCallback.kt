/*
 * Authentication callback whose members all have empty defaults: three success forms and one
 * error.
 */
package com.talrira.business.bambooCloud

/**
 *云登陆认证的总回调接口
 */
interface IEPassAuthCallback {
    open fun success(deviceID: String, encryptString: String) {}

    open fun success() {}

    open fun success(str: String) {}

    open fun error(msg: String?) {}
}

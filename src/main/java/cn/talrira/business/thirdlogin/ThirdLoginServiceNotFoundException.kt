/*
 * Thrown by ThirdLoginManager when no service is registered for the configured login type. Its
 * constructors only forward to Exception's matching constructors.
 */
package cn.talrira.business.thirdlogin

class ThirdLoginServiceNotFoundException: Exception {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(cause: Throwable?) : super(cause)
    constructor(
        message: String?,
        cause: Throwable?,
        enableSuppression: Boolean,
        writableStackTrace: Boolean
    ) : super(message, cause, enableSuppression, writableStackTrace)
}

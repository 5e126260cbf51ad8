/*
 * ICallback with empty bodies for both onSuccess forms and onError, so subclasses override only
 * the callbacks they need.
 */
package com.talrira.common

/**
 * ICallback 的空实现，按需重写
 * @param T
 * @constructor
 */
open class ICallback2<T>: ICallback<T> {
    @Deprecated("")
    constructor() : super()

    constructor(modelClass: Class<T>) : super(modelClass)

    override fun onSuccess(data: T){}

    override fun onSuccess(){}

    override fun onError(){}
}

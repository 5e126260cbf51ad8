package com.talrira.business.collect

open class ICallback<T> {
    var modelClass: Class<T>? = null

    @Deprecated("")
    constructor()

    constructor(modelClass: Class<T>) : this() {
        this.modelClass = modelClass
    }

    /**
     * Both onSuccess methods are open and empty, so subclasses can override them.
     */
    open fun onSuccess(data: T) {

    }

    open fun onSuccess() {

    }

    open fun onError() {

    }
}

package com.talrira.business.collect

open class ICallback<T> {
    var modelClass: Class<T>? = null

    @Deprecated("")
    constructor()

    constructor(modelClass: Class<T>) : this() {
        this.modelClass = modelClass
    }

    /**
     * Both onSuccess methods are final and empty, so subclasses cannot override them.
     */
    fun onSuccess(data: T) {

    }

    fun onSuccess() {

    }

    open fun onError() {

    }
}

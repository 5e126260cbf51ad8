/*
 * Generic form of IAppstoreRequest, where success delivers a typed result instead of JSON.
 */
package com.talrira.feature.appstore

interface IAppstoreRequest2<T>{
    fun onSuccess(res: T);
    fun onFail(path: String?)
 }

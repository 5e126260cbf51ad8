/*
 * Host callbacks that DevelopActivity's demo buttons call when registered.
 */
package com.talrira.develop

interface IDevelopContext {

    fun onClickCordovaDemo()

    fun onClickJsapiDemo()

}

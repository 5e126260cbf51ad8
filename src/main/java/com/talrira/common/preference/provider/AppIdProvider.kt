/*
 * Abstract source of an application id string for preference code.
 */
package com.talrira.common.preference.provider

abstract class AppIdProvider {
    abstract val appId: String
}

/*
 * Contract for opening debug mode and reporting the anti-screenshot status flag.
 */
package com.talrira.business.debug

import android.content.Context

interface IDebugModuleProvider {
    fun openDebugMode(context: Context)
    fun antiScreenShootStatus(): Boolean
}

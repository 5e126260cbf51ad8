/*
 * Contract for getting an app signature number string from a Context.
 */
package com.talrira.business.nqskyuem

import android.content.Context

interface IAppSignProvider {
    fun getAppSignNum(context: Context): String
}

/*
 * Declares startAc, taking a nullable Context plus nullable username, mobile and code strings,
 * with no default body.
 */
package com.talrira.business.personal

import android.content.Context

interface IPersonalProvider {
    fun startAc(activity: Context?,
                username: String?,
                mobile: String?,
                code: String?)
}

/*
 * Declares startMultiLoginManageActivity taking a Context; its default body does nothing.
 */
package com.talrira.business.login

import android.content.Context

interface IMultiLoginProvider {
    fun startMultiLoginManageActivity(fragment: Context) {

    }
}

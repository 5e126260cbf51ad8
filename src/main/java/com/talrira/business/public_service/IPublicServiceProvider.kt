/*
 * Declares startDetail, taking a nullable Context, id and type, with no default body.
 */
package com.talrira.business.public_service

import android.content.Context

interface IPublicServiceProvider {
    fun startDetail(context: Context?, id: String?, type: String?)
}

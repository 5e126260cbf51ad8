/*
 * Callback reporting whether installing an app store application succeeded, with an error text on
 * failure.
 */
package com.talrira.feature.appstore

import com.talrira.feature.appstore.bean.AppstoreApplicationInfo

interface IAppInstall {
    fun onSuccess(app: AppstoreApplicationInfo)

    fun onFail(app: AppstoreApplicationInfo, err: String)
}

/*
 * Stores the Application and the callback, and initialises the Realm helper. init must run before
 * instance or getInstance() is read, or the lateinit access throws.
 */
package com.talrira.feature.appstore

import android.app.Application
import com.talrira.realm.AppstoreRealmUtils

class AppstoreContext {
    companion object {

        private var application: Application? = null

        fun init(application: Application, config: IAppstoreCallBack) {
            this.application = application
            AppstoreRealmUtils.getInstance().init(application)
            instance = config
        }

        /**
         * The rename keeps the property's getter from clashing with getInstance() on the JVM.
         */
        @get:JvmName("instance")
        lateinit var instance: IAppstoreCallBack

        fun getInstance(): IAppstoreCallBack = instance
    }
}

/*
 * Keeps the work bench callback that init stores, and every later lookup from Kotlin or Java
 * returns that one object.
 */
package com.talrira.feature.work

class WorkContext {
    companion object {

        private var callBack: IWorkCallBack? = null

        fun init(config: IWorkCallBack) {
            callBack = config
        }

        /**
         * Reading this before init throws.
         */
        val instance: IWorkCallBack
            /**
             * Renamed so its JVM getter does not clash with the static getInstance below.
             */
            @JvmName("instance") get() = callBack ?: throw IllegalStateException("WorkContext not initialised")

        @JvmStatic
        fun getInstance(): IWorkCallBack = instance
    }
}

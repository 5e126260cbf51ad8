/*
 * Notification with an empty default, sent once app config has initialized; override only if
 * needed.
 */
package com.talrira.business.config

import android.app.Application

interface IAppConfigBehaviorListener {

    /**
     * app配置初始化完毕后会得到通知
     *
     * @param application
     */
    fun onAppConfigInited(application: Application ) {}
}

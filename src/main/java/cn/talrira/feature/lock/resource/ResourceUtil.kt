/*
 * Holds the Application for string lookups; getString throws until init has stored it.
 */
package cn.talrira.feature.lock.resource

import android.app.Application

import androidx.annotation.StringRes

object ResourceUtil{
    lateinit var application: Application
    fun init(application: Application){
        this.application = application
    }
    fun getString(@StringRes resId: Int): String = application.getString(resId)
}

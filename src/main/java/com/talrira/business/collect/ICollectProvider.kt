/*
 * Collect contract in which only start is abstract. getCollect defaults to a new empty list. The
 * create, update, delete and save defaults do nothing and never invoke their callback.
 */
package com.talrira.business.collect

import android.app.Activity
import android.content.Context
import com.talrira.common.ICallback
import com.talrira.im.utils.AllCollectParam

interface ICollectProvider {
    fun getCollect(): MutableList<AllCollectParam> {
        return mutableListOf()
    }

    fun createcollect(context: Activity, title: String, address: String, callback: ICallback<*>) {}

    fun updatecollect(context: Activity, callback: ICallback<*>) {}

    fun start(context: Context)

    fun deleltcollect(context: Activity, id: String, callback: ICallback<*>) {}

    fun saveCollect(allCollectParamList: List<AllCollectParam>?) {}
}

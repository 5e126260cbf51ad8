/*
 * Looks up header background drawables named login_second_login_header1 through 6 in the app's own
 * package. It returns the IDs of those that exist, in suffix order.
 */
package com.talrira.feature.newlock

import android.content.Context

/**
 * 获取二次登录背景皮肤
 */
object SecondLoginSourceUtils {
    val HEADER_BACKGROUND_NAME =  "login_second_login_header"
    /**
     * 获取头部背景皮肤资源集合
     * @param context
     * @return
     */
    fun getResource(context: Context): Array<Int> {
        val list: ArrayList<Int> = ArrayList()
        // If a lookup throws, the IDs found before it are kept and the remaining lookups are
        // skipped.
        try {
            list.add(getCommonResources(context, HEADER_BACKGROUND_NAME + "1"))
            list.add(getCommonResources(context, HEADER_BACKGROUND_NAME + "2"))
            list.add(getCommonResources(context, HEADER_BACKGROUND_NAME + "3"))
            list.add(getCommonResources(context, HEADER_BACKGROUND_NAME + "4"))
            list.add(getCommonResources(context, HEADER_BACKGROUND_NAME + "5"))
            list.add(getCommonResources(context, HEADER_BACKGROUND_NAME + "6"))
        } catch (e: Exception) {
        }
        val integers: ArrayList<Int> = ArrayList()
        for(item in list){
            // getIdentifier returns 0 for a missing resource, so such entries are dropped. With
            // only suffixes 1 and 3 present, the array holds two IDs.
            if(item!=0)
                integers.add(item)
        }
        return integers.toTypedArray()
    }


    fun getCommonResources(context: Context, imageName: String) : Int {
        return  context.resources.getIdentifier(imageName, "drawable", context.packageName);
    }
}

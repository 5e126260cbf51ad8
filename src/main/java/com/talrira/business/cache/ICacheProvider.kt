package com.talrira.business.cache

import android.content.Context

interface ICacheProvider {

    /**
     * 获取缓存大小
     *
     * @param context
     * @return 文件字节数
     */
    fun getCacheSize(context: Context): Long

    /**
     * 清除缓存
     */
    fun clearCache(context: Context)
}

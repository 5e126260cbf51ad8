package com.veldetra.plugin

import io.realm.RealmObject

/**
 * 文件缓存记录
 */

open class FileCacheEntity : RealmObject() {
    //url
    var url: String? = null
    //本地保存文件名
    var name: String? = null
    //本地绝对路径，这是关键
    var localPath: String? = null
}

/*
 * In-memory model cache keyed by class simple name plus primary key, held in a companion map that
 * all subclasses and instances share.
 */
package com.talrira.im.db

abstract class DBCacheUtils2 : IDBInterface {

    companion object {
        var mModelMap2: MutableMap<String, Any> = HashMap()

        private fun <T> genKey2(modelClass: Class<T>, primaryKey: String): String {
            // For example, class User with key "42" yields "User_42".
            return modelClass.simpleName + "_" + primaryKey
        }
    }

    fun <T : Any> saveModel2(model: T, primaryKey: String) {
        mModelMap2[genKey2(model.javaClass, primaryKey)] = model
    }

    fun <T> getModel2(modelClass: Class<T>, primaryKey: String): T? {
        return mModelMap2[genKey2(modelClass, primaryKey)] as T?
    }

}

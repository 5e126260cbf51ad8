/*
 * Contract for one kind of lock: password storage, an enable switch, and whether the lock is set
 * and in use. hasLock, useLock and menuText have defaults that return false or an empty string.
 */
package com.talrira.feature.newlock

interface ILock {
    fun getPassword(): String?
    fun clearPassword()
    fun setPassword(password: String?)

    /**
     * 是否禁用该密码，（是否启动该功能)
     *
     * @return
     */
    /**
     * 设置是否禁用该密码，
     *
     * @param enable
     */
    var enable: Boolean

    /**
     * 当前密码是否设置，初始化的时候用
     *
     * @return
     */
    fun hasLock(): Boolean {
        return false
    }

    /**
     * 判断本地设定的是否使用该密码，如果默认使用输入false
     */
    val isSetLock: Boolean

    // 是否使用该类型的锁
    fun useLock(): Boolean {
        return false
    }

    val menuText: String
        get() = ""
}

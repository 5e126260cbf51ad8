/*
 * Each operation reports through ISignPadCallback; postSignature accepts a nullable path.
 */
package cn.talrira.signpad.api

/**
 * 用户获取用户签名和上传用户签名
 */
interface ISignPadApi {
    fun getSignature(callback: ISignPadCallback)
    fun postSignature(path: String?, callback: ISignPadCallback)
    fun removeSignature(callback: ISignPadCallback)
}

/*
 * Response that carries a signature path, which may be null.
 */
package cn.talrira.signpad.api

data class SignPadResponseData(
    val path: String?)

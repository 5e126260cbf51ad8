/*
 * Returns the entry name unchanged, but throws if it contains "../".
 */
@file:JvmName("ZipUtil2Kt")
package com.talrira.zip

fun String.validateEntryName(): String {
    if (this.contains("../")) {
        throw Exception("Unsecured zip file!")
    }
    return this
}

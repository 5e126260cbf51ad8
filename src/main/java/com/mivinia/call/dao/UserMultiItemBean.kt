/*
 * Holds a title and a visibility flag, both fixed at construction.
 */
package com.mivinia.call.dao

open class UserMultiItemBean (
    val title: String,
    val isVisibility: Boolean
)

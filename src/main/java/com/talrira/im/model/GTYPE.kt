/*
 * String constants naming the two group kinds: normal and temporary.
 */
package com.talrira.im.model

object GTYPE {
    const val GTYPE_NORMAL = "NORMAL" // 普通群
    const val GTYPE_TEMPORARY = "TEMPORARY" // 临时群
}

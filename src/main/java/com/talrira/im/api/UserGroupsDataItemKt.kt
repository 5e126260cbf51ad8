/*
 * Group search filter: true when the keyword occurs in the name or in RongContext's pinyin or
 * first-spell strings for it.
 */
package com.talrira.im.api

import com.talrira.im.RongContext
import kotlin.text.contains

fun UserGroupsDataItem?.predicateByKeyword(keyword: String): Boolean {
    // A null receiver or a null name throws here or at the check below.
    val name = this!!.name
    val letter = RongContext.instance.getPinYin(name)
    val firstSpell = RongContext.instance.getFirstSpell(name)
    return this.name!!.contains(keyword)
            || letter.contains(keyword)
            || firstSpell.contains(keyword)
}

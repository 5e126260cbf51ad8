/*
 * Tests a nullable contact against a keyword by substring match on its name, then on
 * PinyinUtils.getPingYin and getFirstSpell of it; a null contact or name never matches.
 */
package com.mivinia.call.activity

import com.mivinia.call.util.PinyinUtils

fun PublicServiceContactParam?.predicateByKeyword(keyword: String): Boolean {
    if (this == null) {
        return false
    }
    val name = name ?: return false
    if(name.contains(keyword)) return true
    val pingYin =  PinyinUtils.getPingYin(name)
    if (pingYin.contains(keyword)) return true
    val firstSpell = PinyinUtils.getFirstSpell(name)
    return firstSpell.contains(keyword)
}

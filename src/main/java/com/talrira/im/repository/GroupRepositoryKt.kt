/*
 * Matches a user whose realName contains the keyword, case-sensitively.
 */
@file:JvmName("GroupRepositoryKt")

package com.talrira.im.repository

import com.talrira.im.model.User

internal fun User.predicateByKeyword(keyword: String) = realName.contains(keyword)

/*
 * Adds a check that is true for owners and for groups where isManage is false.
 */
@file:JvmName("GroupFriendListActivityKt")

package com.talrira.im.ui.rong

import com.talrira.im.model.Group

internal fun Group.couldManage() = (isOwner || !isManage)

/*
 * Declares the string constant CYCLE_GROUP_LOGIN_ACTIVITY, which Java sees through the
 * LockActivityKt class.
 */
@file:JvmName("LockActivityKt")

package com.talrira.feature.newlock

const val CYCLE_GROUP_LOGIN_ACTIVITY = "LoginActivity"

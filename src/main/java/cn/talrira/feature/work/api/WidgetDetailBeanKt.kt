/*
 * Shared string constants for module, title and item types, which WidgetDetailBean compares using
 * case-sensitive equality.
 */
@file:JvmName("WidgetDetailBeanKt")

package cn.talrira.feature.work.api

const val APP_TITLE_TYPE_NIL = "nil"
const val APP_TITLE__TYPE_NORMAL = "normal"
const val APP_TYPE_TITLE = "title"
const val APP_TYPE_NAVBAR = "navBar"
const val APP_TYPE_TITLE_CARD = "titleCard"

const val APP_TYPE_APPSGROUP = "appsGroup"
const val APP_TYPE_HORIZONTALCARD = "horizontalCard"
const val APP_TYPE_NCARD = "nCard"
const val APP_TYPE_CAROUSEL = "carousel" //banner

const val TYPE_NATIVE = "Native"
const val TYPE_H5 = "H5"
const val TYPE_APPSTORE = "AppStore"

/*
 * Holds the preference key BurnPlugin uses to show its dialog once.
 */
@file:JvmName("BurnPluginKt")

package cn.talrira.im.rong.burn

const val KEY_BURN_READING_FIRST_TIME_USE = "burn_reading_first_time_use"

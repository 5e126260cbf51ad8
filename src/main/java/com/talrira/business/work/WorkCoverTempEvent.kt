/*
 * Event carrying one mutable showCover flag, which is false by default.
 */
package com.talrira.business.work

data class WorkCoverTempEvent(var showCover:Boolean = false)

/*
 * Calendar contract whose single query defaults to doing nothing, so overriding it is optional.
 */
package com.talrira.business.calendar

interface ICalendarProvider {

    /**
     * 工作台查询新日程
     */
    fun queryNewEvents() {}
}

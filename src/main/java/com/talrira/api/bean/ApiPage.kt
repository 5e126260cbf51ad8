package com.talrira.api.bean

/**
 * The "page" object of a paged API response: which page this is, its size and the totals.
 */
class ApiPage(
    var pageNo: Int = 0,
    var pageSize: Int = 0,
    var total: Int = 0,
    var totalPage: Int = 0
)

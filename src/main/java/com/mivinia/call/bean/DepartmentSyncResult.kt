/*
 * Wraps a department list, which starts out empty.
 */
package com.mivinia.call.bean

import com.mivinia.call.dao.DepartmentItem

class DepartmentSyncResult {
    var data: List<DepartmentItem> = arrayListOf()
}

/*
 * Wraps a department member list, which starts out empty.
 */
package com.mivinia.call.bean

import com.mivinia.call.dao.DepartmentMemberBean

class DepartmentMemberSyncResult {
    var data: List<DepartmentMemberBean> = arrayListOf()
}

/*
 * Response wrapper on BaseResultBean whose result is a DepartmentItem list; getResult returns null
 * until setResult assigns one.
 */
package com.mivinia.call.bean;

import com.mivinia.call.dao.DepartmentItem;
import com.mivinia.call.net.BaseResultBean;

import java.util.List;

public class Departmentbean extends BaseResultBean {
    private List<DepartmentItem> result;

    public List<DepartmentItem> getResult() {
        return result;
    }

    public void setResult(List<DepartmentItem> result) {
        this.result = result;
    }
}

/*
 * Response wrapper on BaseResultBean whose result is a DepartmentMemberBean list; getResult
 * returns null until setResult assigns one.
 */
package com.mivinia.call.bean;

import com.mivinia.call.dao.DepartmentMemberBean;
import com.mivinia.call.net.BaseResultBean;

import java.util.List;

public class MemberBean extends BaseResultBean {
    private List<DepartmentMemberBean> result;

    public List<DepartmentMemberBean> getResult() {
        return result;
    }

    public void setResult(List<DepartmentMemberBean> result) {
        this.result = result;
    }
}

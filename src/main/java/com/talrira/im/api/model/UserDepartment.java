/*
 * Plain Serializable holder for one department membership, with four string fields, their
 * accessors and no other logic; UserInfo keeps a list of these.
 */
package com.talrira.im.api.model;

import java.io.Serializable;

/**
 * One department the user belongs to: its organisation id, company, department name and the user's duty there.
 */
public class UserDepartment implements Serializable {

    /**
     * Every field is null until set, so callers must handle a missing organisation id, company,
     * department or duty name.
     */
    private String orgId;

    private String companyName;

    private String deptName;

    private String dutyName;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDutyName() {
        return dutyName;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }

}

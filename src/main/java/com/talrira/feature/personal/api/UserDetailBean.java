/*
 * Holds the user's details as plain properties: identity and IM id, icon, gender, contact numbers
 * and email, job number, department, company, duty and office location, and a list of departments.
 * Each property is read and written only through its own getter and setter, with no checks or
 * conversion, so a caller must allow for any of them being null.
 */
package com.talrira.feature.personal.api;

import com.talrira.im.api.model.UserDepartment;

import java.io.Serializable;
import java.util.List;

/**
 * The user's details as the server's user-info call ("i/user/userInfo") returns them.
 */
public class UserDetailBean implements Serializable {

    /**
     * Every field starts null; nothing in this class sets a default.
     */
    private String id;

    private String username;

    private String name;

    private String icon;

    private String gender;

    private String genderMemo;

    private String email;

    private String phone;

    private String mobile;

    private String jobNumber;

    private String imid;

    /**
     * deptId, deptName and deptFullName are independent fields. Nothing here keeps them matching
     * each other or the departments list.
     */
    private String deptId;

    private String deptName;

    private String deptFullName;

    private String companyName;

    private String dutyName;

    private String officeLocation;

    private List<UserDepartment> departments;

    public String getId() {
        return id;
    }

    /**
     * Setters store the value unchanged and accept null.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGenderMemo() {
        return genderMemo;
    }

    public void setGenderMemo(String genderMemo) {
        this.genderMemo = genderMemo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getImid() {
        return imid;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDeptFullName() {
        return deptFullName;
    }

    public void setDeptFullName(String deptFullName) {
        this.deptFullName = deptFullName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDutyName() {
        return dutyName;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }

    public String getOfficeLocation() {
        return officeLocation;
    }

    public void setOfficeLocation(String officeLocation) {
        this.officeLocation = officeLocation;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show in this
     * bean.
     */
    public List<UserDepartment> getDepartments() {
        return departments;
    }

    /**
     * Keeps the caller's list reference as it is; later changes to that list show here too.
     */
    public void setDepartments(List<UserDepartment> departments) {
        this.departments = departments;
    }

}

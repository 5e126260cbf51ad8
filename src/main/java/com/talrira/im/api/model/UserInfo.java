/*
 * Plain Serializable holder for the logged-in user's profile: identity, contact numbers, company
 * and department details and employee numbers, with getters and setters and no other logic. A
 * single department is kept in departmentName, deptFullName and deptId, while departments holds a
 * list of UserDepartment entries; nothing here keeps the two in step.
 */
package com.talrira.im.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * Details of the logged-in user as the server's user-info call gives them, kept in the "current_user_info" preference.
 */
public class UserInfo implements Serializable {

    /**
     * Every field except departments is a string, and all start null, so any getter can return
     * null.
     */
    private String id;

    private String imid;

    private String name;

    private String icon;

    /**
     * gender and genderMemo are stored independently; nothing here derives one from the other.
     */
    private String gender;

    private String genderMemo;

    private String email;

    /**
     * phone, telPhone, mobile and cellPhone are four separate fields, each set only through its
     * own setter; no getter falls back to another when its own value is null.
     */
    private String phone;

    private String telPhone;

    private String mobile;

    private String cellPhone;

    private String companyName;

    private String companyPhone;

    private String departmentName;

    private String deptFullName;

    private String deptId;

    /**
     * Serializing this object also serializes this list, so the list set here must itself be
     * Serializable or writing throws NotSerializableException.
     */
    private List<UserDepartment> departments;

    private String job;

    /**
     * employeeId and jobNumber are independent fields; neither is derived from the other.
     */
    private String employeeId;

    private String jobNumber;

    private String officeLocation;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImid() {
        return imid;
    }

    public void setImid(String imid) {
        this.imid = imid;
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

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDeptFullName() {
        return deptFullName;
    }

    public void setDeptFullName(String deptFullName) {
        this.deptFullName = deptFullName;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this object.
     */
    public List<UserDepartment> getDepartments() {
        return departments;
    }

    /**
     * Stores the caller's list as given; a null list stays null and is not replaced by an empty
     * one.
     */
    public void setDepartments(List<UserDepartment> departments) {
        this.departments = departments;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getOfficeLocation() {
        return officeLocation;
    }

    public void setOfficeLocation(String officeLocation) {
        this.officeLocation = officeLocation;
    }

}

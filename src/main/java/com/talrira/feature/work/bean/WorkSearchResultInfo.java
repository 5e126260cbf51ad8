/*
 * A mutable, serializable search row with one getter and setter per field and no logic of its own.
 * Callers fill it through setters. For a group, the work callback sets id, name, icon, section and
 * section name, and for a contact it also sets gender, duty and department. Opening a row from
 * search reads its id, address and name.
 */
package com.talrira.feature.work.bean;

import java.io.Serializable;

/**
 * One row of the work bench search: an app (section 0), a group (1) or a contact (2). The
 * contact fields (duty, department, mobile, email, phone, gender) are empty for apps and groups.
 */
public class WorkSearchResultInfo implements Serializable {
    /**
     * For an app row the app store receives it as the app id; for contact and group rows it holds
     * the id from their search result.
     */
    private String id;
    private String appId;
    private String name;
    /**
     * Handed to the app store together with id and name when the row is opened.
     */
    private String address;
    private String icon;
    private String type;
    private String operationType;
    /**
     * Holds 0, 1 or 2 as listed above; as an int it starts at 0, so a row whose section is never
     * set reads as an app.
     */
    private int section;
    /**
     * Heading text, set from string resources next to section in the work callback.
     */
    private String sectionName;
    private String currentVersion;
    private String installVersion;
    /**
     * This and the other boolean flags start false until set.
     */
    private boolean installed;
    private boolean fullscreen;
    private String titleColor;
    private boolean addressParam;
    private String userTokenAlias;
    /**
     * Contact rows from the work callback never hold null here, because a missing duty is stored
     * as an empty string.
     */
    private String dutyName;
    private String departmentName;
    private String mobile;
    private String email;
    private String phone;
    /**
     * Held as text, copied unchanged from the contact search.
     */
    private String gender;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getInstallVersion() {
        return installVersion;
    }

    public void setInstallVersion(String installVersion) {
        this.installVersion = installVersion;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public boolean isAddressParam() {
        return addressParam;
    }

    public void setAddressParam(boolean addressParam) {
        this.addressParam = addressParam;
    }

    public String getUserTokenAlias() {
        return userTokenAlias;
    }

    public void setUserTokenAlias(String userTokenAlias) {
        this.userTokenAlias = userTokenAlias;
    }

    public String getDutyName() {
        return dutyName;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}

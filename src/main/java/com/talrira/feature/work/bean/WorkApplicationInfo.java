/*
 * Realm-persisted description of one workspace application. It records how to show the app (name,
 * icon, title colour, section, sort order), how to open it (address, schema, access URL,
 * parameter, token alias) and its install and version state. WorkAppComparator sorts these objects
 * by section and then sortNo, and YMComparator sorts them by categoryId. WorkUser holds them in
 * its home list and its app-store list. The constructor sets the flag defaults, and the two
 * version getters turn a missing value into an empty string, so callers of those getters never
 * receive null.
 */
package com.talrira.feature.work.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class WorkApplicationInfo extends RealmObject {
    /**
     * id is the primary key, so two stored apps cannot share one.
     */
    @PrimaryKey
    private String id;
    private String sectionName;
    private String address;
    private String icon;
    private String bundleId;
    private String type;
    private String wType;
    private String titleColor;
    private String name;
    private String appId;
    private String schema;
    private String accessUrl;
    private String categoryName;
    private String environment;
    private String parameter;
    private String categoryId;
    private String currentVersion;
    private String installVersion;
    private int reminder;
    //是否全屏显示 1 是 / 0 否
    private boolean fullscreen;
    private boolean installed;
    /**
     * Boxed, unlike the other flags; the constructor stores false so that isDisplay, which unboxes
     * it into a primitive, starts with a value to return.
     */
    private Boolean display;
    private boolean defaultInstalled;
    private boolean canHide;
    private boolean addressParam;
    private String userTokenAlias;

    private int timestamp;
    //排序
    private int sortNo;
    //所属分组
    private int section;
    private boolean badge;

    private String operationType;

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

    public boolean isBadge() {
        return badge;
    }

    public void setBadge(boolean badge) {
        this.badge = badge;
    }

    public boolean isCanHide() {
        return canHide;
    }

    public void setCanHide(boolean canHide) {
        this.canHide = canHide;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public int getReminder() {
        return reminder;
    }

    public void setReminder(int reminder) {
        this.reminder = reminder;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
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

    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public String getwType() {
        return wType;
    }

    public void setwType(String wType) {
        this.wType = wType;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    /**
     * First sort key for WorkAppComparator, with sortNo only breaking ties. For example, an app
     * with section 1 and sortNo 2 comes before one with section 1 and sortNo 5. An app in section
     * 0 precedes both, whatever its sortNo.
     */
    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    /**
     * The return type is primitive, so the stored Boolean is unboxed here.
     */
    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(Boolean display) {
        this.display = display;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getAccessUrl() {
        return accessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    /**
     * YMComparator calls compareTo directly on this value, so the first argument's categoryId must
     * be non-null. The values are compared as strings, so "10" sorts before "9".
     */
    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public boolean isDefaultInstalled() {
        return defaultInstalled;
    }

    public void setDefaultInstalled(boolean defaultInstalled) {
        this.defaultInstalled = defaultInstalled;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Sets every boolean flag to false except addressParam, which starts true, and gives
     * userTokenAlias an empty string instead of null. All other string fields stay null, and the
     * int fields stay 0.
     */
    public WorkApplicationInfo() {
        this.display = false;
        this.fullscreen = false;
        this.installed = false;
        this.canHide = false;
        this.defaultInstalled = false;
        this.badge = false;
        this.addressParam = true;
        this.userTokenAlias = "";
    }

    @Override
    public String toString() {
        // Covers most fields but omits reminder, environment, canHide, addressParam,
        // userTokenAlias, currentVersion and installVersion. It reads the raw fields, so null
        // strings print as null.
        return "WorkApplicationInfo{" +
                "id='" + id + '\'' +
                ", display=" + display +
                ", schema='" + schema + '\'' +
                ", accessUrl='" + accessUrl + '\'' +
                ", address='" + address + '\'' +
                ", icon='" + icon + '\'' +
                ", bundleId='" + bundleId + '\'' +
                ", type='" + type + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", titleColor='" + titleColor + '\'' +
                ", parameter='" + parameter + '\'' +
                ", name='" + name + '\'' +
                ", appId='" + appId + '\'' +
                ", wType='" + wType + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", sectionName='" + sectionName + '\'' +
                ", fullscreen=" + fullscreen +
                ", installed=" + installed +
                ", defaultInstalled=" + defaultInstalled +
                ", timestamp=" + timestamp +
                ", section=" + section +
                ", badge=" + badge +
                ", sortNo=" + sortNo +
                ", operationType=" + operationType +
                '}';
    }

    /**
     * Maps a null field to "", so callers can display or compare the version without a null check;
     * storing null is still allowed and reads back as empty.
     */
    public String getCurrentVersion() {
        return currentVersion == null ? "" : currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    /**
     * Same null-to-empty mapping as getCurrentVersion.
     */
    public String getInstallVersion() {
        return installVersion == null ? "" : installVersion;
    }

    public void setInstallVersion(String installVersion) {
        this.installVersion = installVersion;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }
}

/*
 * Holds one app store entry as a Realm model: each public getter and setter forwards to the
 * matching realmGet$ or realmSet$ method, which in this class reads or writes a plain field. An
 * instance made with new keeps its values in those fields. When Realm's generated proxy subclass
 * overrides the realmGet$ and realmSet$ pairs, the same public accessors read and write the stored
 * row instead. markInstalled and markUninstalled change installed, installedVersion and
 * installedTimestamp together, so those three stay consistent. On a managed object every setter,
 * and both mark methods, must run inside a Realm write transaction.
 */
package com.talrira.feature.appstore.bean;

import io.realm.AppstoreApplicationInfoRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

/**
 * One application of the app store, as listed by the server and cached by Realm. The public
 * accessors go through the realmGet$ and realmSet$ methods so AppstoreApplicationInfoRealmProxy can
 * override them. It is Serializable so the detail screen can take it as an intent extra.
 */
public class AppstoreApplicationInfo extends RealmObject implements AppstoreApplicationInfoRealmProxyInterface, Serializable {
    /**
     * Realm keys the row by id, so two objects in one Realm cannot share an id: copyToRealm throws
     * on a duplicate, while copyToRealmOrUpdate overwrites the stored row with the new values.
     */
    @PrimaryKey
    private String id;
    private String categoryId;
    private String categoryName;
    private String name;
    /**
     * Boxed, unlike the other flags, so it can hold null when never set, whereas the primitive
     * booleans default to false; unboxing a null getDisplay() into a boolean throws a
     * NullPointerException.
     */
    private Boolean display;
    private String icon;
    private String version;
    private String installedVersion;
    private int reminder;
    private boolean badge;
    /**
     * Held as an int with a ceiling of 2147483647, and separate from installedTimestamp; neither
     * mark method writes it, so it changes only through setTimestamp.
     */
    private int timestamp;
    private String bundleId;
    private boolean hasUpdate;
    private boolean installed;
    /**
     * A long because markInstalled stores System.currentTimeMillis(): a present-day value around
     * 1,700,000,000,000 ms is far above the int ceiling of 2,147,483,647. Zero is both the value
     * of a new object and what markUninstalled writes.
     */
    private long installedTimestamp;
    private String type;
    private String address;
    private boolean addressParam;
    private String wType;
    private String parameter;
    private String schema;
    private String typeName;
    private String operationType;
    private String accessUrl;
    private boolean defaultInstalled;
    /**
     * Kept as text exactly as set; nothing here parses it as a number.
     */
    private String bundleSize;
    private String memo;
    private boolean fullscreen;
    /**
     * Second key of SectionComparator, compared only when two apps have equal section, in
     * ascending order: sortNo 1 comes before sortNo 2 within one section.
     */
    private int sortNo;
    private String userTokenAlias;
    /**
     * First key of SectionComparator, so it overrides sortNo: (section 0, sortNo 9) comes before
     * (section 1, sortNo 1).
     */
    private int section;
    /**
     * SectionComparator never reads this, so ordering follows the section number alone: two apps
     * with equal section but different sectionName values sort as one group.
     */
    private String sectionName;
    private String updateTime;
    private String titleColor;

    /**
     * Realm builds its proxies through a public no-argument constructor, so this one has to stay
     * even if other constructors are added.
     */
    public AppstoreApplicationInfo() {
        // Only Realm's generated proxy subclass passes this test and gets its object context
        // injected. An instance made with new skips it and behaves as a plain object until it is
        // copied into a Realm.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Marks the app installed at its current version, now.
     */
    public void markInstalled() {
        // setInstalled ends in realmSet$installed, so on a proxy all three writes land in the same
        // row. For a managed object the caller needs an open write transaction, or the first write
        // throws.
        setInstalled(true);
        // Copies the version known at this moment; a null version makes installedVersion null too,
        // the same state markUninstalled leaves. A later setVersion leaves installedVersion
        // behind, so the two differ until markInstalled runs again.
        realmSet$installedVersion(realmGet$version());
        // Wall-clock milliseconds, so the value shifts if the device clock is changed.
        realmSet$installedTimestamp(System.currentTimeMillis());
    }

    /**
     * Marks the app no longer installed: no installed version, no install time.
     */
    public void markUninstalled() {
        // Clears the flag first. On a managed object all three writes need the same open write
        // transaction.
        setInstalled(false);
        // null, not an empty string, marks no installed version, so code comparing it with version
        // has to handle null.
        realmSet$installedVersion(null);
        // Zero stands for no install time, the same value a new object starts with.
        realmSet$installedTimestamp(0);
    }

    /**
     * null only on an unmanaged instance where setId was never called.
     */
    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getCategoryId() {
        return realmGet$categoryId();
    }

    public void setCategoryId(String categoryId) {
        realmSet$categoryId(categoryId);
    }

    public String getCategoryName() {
        return realmGet$categoryName();
    }

    public void setCategoryName(String categoryName) {
        realmSet$categoryName(categoryName);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    /**
     * Returns the boxed value, null included; Boolean.TRUE.equals(getDisplay()) treats null as
     * false without risking an unboxing exception.
     */
    public Boolean getDisplay() {
        return realmGet$display();
    }

    public void setDisplay(Boolean display) {
        realmSet$display(display);
    }

    public String getIcon() {
        return realmGet$icon();
    }

    public void setIcon(String icon) {
        realmSet$icon(icon);
    }

    public String getVersion() {
        return realmGet$version();
    }

    public void setVersion(String version) {
        realmSet$version(version);
    }

    /**
     * null before any markInstalled or setInstalledVersion call, and again after markUninstalled.
     */
    public String getInstalledVersion() {
        return realmGet$installedVersion();
    }

    /**
     * Writes only the version: installed and installedTimestamp keep their values, unlike
     * markInstalled, which moves all three.
     */
    public void setInstalledVersion(String installedVersion) {
        realmSet$installedVersion(installedVersion);
    }

    public int getReminder() {
        return realmGet$reminder();
    }

    public void setReminder(int reminder) {
        realmSet$reminder(reminder);
    }

    public boolean isBadge() {
        return realmGet$badge();
    }

    public void setBadge(boolean badge) {
        realmSet$badge(badge);
    }

    public int getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(int timestamp) {
        realmSet$timestamp(timestamp);
    }

    public String getBundleId() {
        return realmGet$bundleId();
    }

    public void setBundleId(String bundleId) {
        realmSet$bundleId(bundleId);
    }

    /**
     * Returns the stored flag only; nothing here compares version with installedVersion to derive
     * it.
     */
    public boolean getHasUpdate() {
        return realmGet$hasUpdate();
    }

    public void setHasUpdate(boolean hasUpdate) {
        realmSet$hasUpdate(hasUpdate);
    }

    /**
     * Not checked against installedVersion: setInstalled(true) on its own leaves installedVersion
     * as it was, possibly null.
     */
    public boolean isInstalled() {
        return realmGet$installed();
    }

    /**
     * Both mark methods call this too; called directly it changes only the flag.
     */
    public void setInstalled(boolean installed) {
        realmSet$installed(installed);
    }

    /**
     * Zero on a new object and after markUninstalled; otherwise the epoch milliseconds of the last
     * markInstalled, unless setInstalledTimestamp stored something else.
     */
    public long getInstalledTimestamp() {
        return realmGet$installedTimestamp();
    }

    public void setInstalledTimestamp(long installedTimestamp) {
        realmSet$installedTimestamp(installedTimestamp);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getAddress() {
        return realmGet$address();
    }

    public void setAddress(String address) {
        realmSet$address(address);
    }

    public boolean isAddressParam() {
        return realmGet$addressParam();
    }

    public void setAddressParam(boolean addressParam) {
        realmSet$addressParam(addressParam);
    }

    public String getwType() {
        return realmGet$wType();
    }

    public void setwType(String wType) {
        realmSet$wType(wType);
    }

    public String getParameter() {
        return realmGet$parameter();
    }

    public void setParameter(String parameter) {
        realmSet$parameter(parameter);
    }

    public String getSchema() {
        return realmGet$schema();
    }

    public void setSchema(String schema) {
        realmSet$schema(schema);
    }

    public String getTypeName() {
        return realmGet$typeName();
    }

    public void setTypeName(String typeName) {
        realmSet$typeName(typeName);
    }

    public String getOperationType() {
        return realmGet$operationType();
    }

    public void setOperationType(String operationType) {
        realmSet$operationType(operationType);
    }

    public String getAccessUrl() {
        return realmGet$accessUrl();
    }

    public void setAccessUrl(String accessUrl) {
        realmSet$accessUrl(accessUrl);
    }

    public boolean isDefaultInstalled() {
        return realmGet$defaultInstalled();
    }

    public void setDefaultInstalled(boolean defaultInstalled) {
        realmSet$defaultInstalled(defaultInstalled);
    }

    public String getBundleSize() {
        return realmGet$bundleSize();
    }

    public void setBundleSize(String bundleSize) {
        realmSet$bundleSize(bundleSize);
    }

    public String getMemo() {
        return realmGet$memo();
    }

    public void setMemo(String memo) {
        realmSet$memo(memo);
    }

    public boolean isFullscreen() {
        return realmGet$fullscreen();
    }

    public void setFullscreen(boolean fullscreen) {
        realmSet$fullscreen(fullscreen);
    }

    /**
     * SectionComparator reads this only after section ties. Apps equal in both compare as 0, so a
     * stable sort keeps them in their input order.
     */
    public int getSortNo() {
        return realmGet$sortNo();
    }

    public void setSortNo(int sortNo) {
        realmSet$sortNo(sortNo);
    }

    public String getUserTokenAlias() {
        return realmGet$userTokenAlias();
    }

    public void setUserTokenAlias(String userTokenAlias) {
        realmSet$userTokenAlias(userTokenAlias);
    }

    public int getSection() {
        return realmGet$section();
    }

    public void setSection(int section) {
        realmSet$section(section);
    }

    public String getSectionName() {
        return realmGet$sectionName();
    }

    public void setSectionName(String sectionName) {
        realmSet$sectionName(sectionName);
    }

    public String getUpdateTime() {
        return realmGet$updateTime();
    }

    public void setUpdateTime(String updateTime) {
        realmSet$updateTime(updateTime);
    }

    public String getTitleColor() {
        return realmGet$titleColor();
    }

    public void setTitleColor(String titleColor) {
        realmSet$titleColor(titleColor);
    }

    /**
     * Here the getter returns the field. When a managed proxy overrides it to read the stored row,
     * code that reads the field directly instead of this method does not see the stored value.
     */
    @Override
    public String realmGet$id() {
        return id;
    }

    /**
     * Realm does not allow the primary key of a managed object to change, so on a proxy this works
     * only before the object is stored.
     */
    @Override
    public void realmSet$id(String value) {
        this.id = value;
    }

    @Override
    public String realmGet$categoryId() {
        return categoryId;
    }

    @Override
    public void realmSet$categoryId(String value) {
        this.categoryId = value;
    }

    @Override
    public String realmGet$categoryName() {
        return categoryName;
    }

    @Override
    public void realmSet$categoryName(String value) {
        this.categoryName = value;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public Boolean realmGet$display() {
        return display;
    }

    /**
     * Accepts null; a boxed Boolean field becomes a nullable column in Realm.
     */
    @Override
    public void realmSet$display(Boolean value) {
        this.display = value;
    }

    @Override
    public String realmGet$icon() {
        return icon;
    }

    @Override
    public void realmSet$icon(String value) {
        this.icon = value;
    }

    @Override
    public String realmGet$version() {
        return version;
    }

    @Override
    public void realmSet$version(String value) {
        this.version = value;
    }

    @Override
    public String realmGet$installedVersion() {
        return installedVersion;
    }

    /**
     * markInstalled passes the current version here, and markUninstalled passes null.
     */
    @Override
    public void realmSet$installedVersion(String value) {
        this.installedVersion = value;
    }

    @Override
    public int realmGet$reminder() {
        return reminder;
    }

    @Override
    public void realmSet$reminder(int value) {
        this.reminder = value;
    }

    @Override
    public boolean realmGet$badge() {
        return badge;
    }

    @Override
    public void realmSet$badge(boolean value) {
        this.badge = value;
    }

    @Override
    public int realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public void realmSet$timestamp(int value) {
        this.timestamp = value;
    }

    @Override
    public String realmGet$bundleId() {
        return bundleId;
    }

    @Override
    public void realmSet$bundleId(String value) {
        this.bundleId = value;
    }

    @Override
    public boolean realmGet$hasUpdate() {
        return hasUpdate;
    }

    @Override
    public void realmSet$hasUpdate(boolean value) {
        this.hasUpdate = value;
    }

    @Override
    public boolean realmGet$installed() {
        return installed;
    }

    @Override
    public void realmSet$installed(boolean value) {
        this.installed = value;
    }

    @Override
    public long realmGet$installedTimestamp() {
        return installedTimestamp;
    }

    /**
     * markInstalled passes the current time in milliseconds here, and markUninstalled passes 0.
     */
    @Override
    public void realmSet$installedTimestamp(long value) {
        this.installedTimestamp = value;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(String value) {
        this.type = value;
    }

    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public void realmSet$address(String value) {
        this.address = value;
    }

    @Override
    public boolean realmGet$addressParam() {
        return addressParam;
    }

    @Override
    public void realmSet$addressParam(boolean value) {
        this.addressParam = value;
    }

    @Override
    public String realmGet$wType() {
        return wType;
    }

    @Override
    public void realmSet$wType(String value) {
        this.wType = value;
    }

    @Override
    public String realmGet$parameter() {
        return parameter;
    }

    @Override
    public void realmSet$parameter(String value) {
        this.parameter = value;
    }

    @Override
    public String realmGet$schema() {
        return schema;
    }

    @Override
    public void realmSet$schema(String value) {
        this.schema = value;
    }

    @Override
    public String realmGet$typeName() {
        return typeName;
    }

    @Override
    public void realmSet$typeName(String value) {
        this.typeName = value;
    }

    @Override
    public String realmGet$operationType() {
        return operationType;
    }

    @Override
    public void realmSet$operationType(String value) {
        this.operationType = value;
    }

    @Override
    public String realmGet$accessUrl() {
        return accessUrl;
    }

    @Override
    public void realmSet$accessUrl(String value) {
        this.accessUrl = value;
    }

    @Override
    public boolean realmGet$defaultInstalled() {
        return defaultInstalled;
    }

    @Override
    public void realmSet$defaultInstalled(boolean value) {
        this.defaultInstalled = value;
    }

    @Override
    public String realmGet$bundleSize() {
        return bundleSize;
    }

    @Override
    public void realmSet$bundleSize(String value) {
        this.bundleSize = value;
    }

    @Override
    public String realmGet$memo() {
        return memo;
    }

    @Override
    public void realmSet$memo(String value) {
        this.memo = value;
    }

    @Override
    public boolean realmGet$fullscreen() {
        return fullscreen;
    }

    @Override
    public void realmSet$fullscreen(boolean value) {
        this.fullscreen = value;
    }

    @Override
    public int realmGet$sortNo() {
        return sortNo;
    }

    @Override
    public void realmSet$sortNo(int value) {
        this.sortNo = value;
    }

    @Override
    public String realmGet$userTokenAlias() {
        return userTokenAlias;
    }

    @Override
    public void realmSet$userTokenAlias(String value) {
        this.userTokenAlias = value;
    }

    @Override
    public int realmGet$section() {
        return section;
    }

    @Override
    public void realmSet$section(int value) {
        this.section = value;
    }

    @Override
    public String realmGet$sectionName() {
        return sectionName;
    }

    @Override
    public void realmSet$sectionName(String value) {
        this.sectionName = value;
    }

    @Override
    public String realmGet$updateTime() {
        return updateTime;
    }

    /**
     * Kept as a string; this class neither parses it nor compares it with timestamp.
     */
    @Override
    public void realmSet$updateTime(String value) {
        this.updateTime = value;
    }

    @Override
    public String realmGet$titleColor() {
        return titleColor;
    }

    /**
     * Stores the text as given; nothing in this class turns it into a colour value.
     */
    @Override
    public void realmSet$titleColor(String value) {
        this.titleColor = value;
    }
}

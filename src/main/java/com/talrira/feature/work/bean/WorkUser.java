/*
 * Realm-persisted per-user cache for the workspace screens. It holds the login name and token, the
 * help and mail URLs, the cached home banners, and the home and app-store app lists. Each app list
 * is paired with a string reference timestamp, and a separate timestamp tracks icon reminders. Two
 * counts describe the home grid layout, and a flag records whether a refresh was requested. Every
 * member is a plain getter or setter, so callers must keep lists and their timestamps consistent.
 */
package com.talrira.feature.work.bean;

import io.realm.RealmList;
import io.realm.RealmObject;

public class WorkUser extends RealmObject {
    private String name;
    private String token;
    /**
     * Field names here are the Realm column names, so renaming this field or any other changes the
     * stored schema.
     */
    private String user_email_url;
    private String help_url;
    //我的空间应用列表最新缓存中参考时间
    private String workHomeAppListTimeStamp;
    //我的空间应用图标提醒时间戳
    private String workHomeAppReminderTimeStamp;
    //应用市场应用列表最新缓存中参考时间
    private String appstoreAppListTimeStamp;
    //我的空间Banner缓存;
    private RealmList<ViewPagerInfo> workHomeViewPagerList;
    //我的空间应用列表缓存;
    private RealmList<WorkApplicationInfo> workHomeAppList;
    //我的空间加载应用数量(每屏显示应用的行数).
    private int workHomeAppListGroupCount;
    //我的空间加载应用列数(每行显示应用的数量).
    private int workHomeAppListHorCount;
    //是否点击了刷新,默认为false
    private boolean isWorkHomeAppRefrash;
    //应用市场应用列表缓存;
    private RealmList<WorkApplicationInfo> appstoreAppList;

    public int getWorkHomeAppListGroupCount() {
        return workHomeAppListGroupCount;
    }

    public void setWorkHomeAppListGroupCount(int workHomeAppListGroupCount) {
        this.workHomeAppListGroupCount = workHomeAppListGroupCount;
    }

    public boolean getIsWorkHomeAppRefrash() {
        return isWorkHomeAppRefrash;
    }

    public void setIsWorkHomeAppRefrash(boolean workHomeAppRefrash) {
        isWorkHomeAppRefrash = workHomeAppRefrash;
    }

    public String getHelp_url() {
        return help_url;
    }

    public void setHelp_url(String help_url) {
        this.help_url = help_url;
    }

    public String getUser_email_url() {
        return user_email_url;
    }

    public void setUser_email_url(String user_email_url) {
        this.user_email_url = user_email_url;
    }

    public String getWorkHomeAppReminderTimeStamp() {
        return workHomeAppReminderTimeStamp;
    }

    public void setWorkHomeAppReminderTimeStamp(String workHomeAppReminderTimeStamp) {
        this.workHomeAppReminderTimeStamp = workHomeAppReminderTimeStamp;
    }

    public String getAppstoreAppListTimeStamp() {
        return appstoreAppListTimeStamp;
    }

    public void setAppstoreAppListTimeStamp(String appstoreAppListTimeStamp) {
        this.appstoreAppListTimeStamp = appstoreAppListTimeStamp;
    }

    /**
     * Returns the live list; for a managed WorkUser, any change to it is written to the Realm and
     * must run inside a write transaction.
     */
    public RealmList<WorkApplicationInfo> getAppstoreAppList() {
        return appstoreAppList;
    }

    public void setAppstoreAppList(RealmList<WorkApplicationInfo> appstoreAppList) {
        this.appstoreAppList = appstoreAppList;
    }

    public RealmList<ViewPagerInfo> getWorkHomeViewPagerList() {
        return workHomeViewPagerList;
    }

    public void setWorkHomeViewPagerList(RealmList<ViewPagerInfo> workHomeViewPagerList) {
        this.workHomeViewPagerList = workHomeViewPagerList;
    }

    public String getWorkHomeAppListTimeStamp() {
        return workHomeAppListTimeStamp;
    }

    public void setWorkHomeAppListTimeStamp(String workHomeAppListTimeStamp) {
        this.workHomeAppListTimeStamp = workHomeAppListTimeStamp;
    }

    /**
     * Realm needs a public no-argument constructor to create instances; the counts start at 0, the
     * refresh flag at false, and every string and list at null.
     */
    public WorkUser() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Same live-list behaviour as getAppstoreAppList: edits to a managed list need a write
     * transaction.
     */
    public RealmList<WorkApplicationInfo> getWorkHomeAppList() {
        return workHomeAppList;
    }

    public void setWorkHomeAppList(RealmList<WorkApplicationInfo> workHomeAppList) {
        this.workHomeAppList = workHomeAppList;
    }

    public int getWorkHomeAppListHorCount() {
        return workHomeAppListHorCount;
    }

    public void setWorkHomeAppListHorCount(int workHomeAppListHorCount) {
        this.workHomeAppListHorCount = workHomeAppListHorCount;
    }
}

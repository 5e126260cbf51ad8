/*
 * A user record stored with Realm: a name used as the primary key, a token, home-page layout
 * counts, timestamps for list refreshes, help page addresses and a refresh flag. Each public
 * getter and setter goes through a matching realmGet$ or realmSet$ method instead of touching its
 * field. On a plain instance those methods read and write the fields. A subclass that implements
 * RealmObjectProxy can override them, so the same calls work on a managed object.
 */
package com.talrira.app.bean;

import io.realm.AppUserRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class AppUser extends RealmObject implements AppUserRealmProxyInterface {
    /**
     * Realm requires primary key values to be unique within the table, so two stored users cannot
     * share a name.
     */
    @PrimaryKey
    private String name;
    private String token;
    /**
     * The int fields start at 0 until set; the timestamps are kept as strings.
     */
    private int workHomeAppListHorCount;
    private int workHomeAppListGroupCount;
    private String workHomeAppListTimeStamp;
    private String workHomeAppReminderTimeStamp;
    private String appstoreAppListTimeStamp;
    private String help_url;                                //帮助文档地址
    private String user_email_url;                          //邮件帮助文档地址
    private boolean isWorkHomeAppRefrash;                   //首页应用是否刷新

    /**
     * Only when the instance is a RealmObjectProxy is its object context injected; a plain new
     * AppUser skips this and keeps its values in the fields.
     */
    public AppUser() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Like every public accessor below, this one delegates instead of reading the field, so that
     * an override of the realmGet$ method on a subclass takes effect.
     */
    public int getWorkHomeAppListGroupCount() {
        return realmGet$workHomeAppListGroupCount();
    }

    public void setWorkHomeAppListGroupCount(int workHomeAppListGroupCount) {
        realmSet$workHomeAppListGroupCount(workHomeAppListGroupCount);
    }

    /**
     * Follows the same delegation as the other accessors for the isWorkHomeAppRefrash field, which
     * defaults to false.
     */
    public boolean getIsWorkHomeAppRefrash() {
        return realmGet$isWorkHomeAppRefrash();
    }

    public void setIsWorkHomeAppRefrash(boolean workHomeAppRefrash) {
        realmSet$isWorkHomeAppRefrash(workHomeAppRefrash);
    }

    public String getHelp_url() {
        return realmGet$help_url();
    }

    public void setHelp_url(String help_url) {
        realmSet$help_url(help_url);
    }

    public String getUser_email_url() {
        return realmGet$user_email_url();
    }

    public void setUser_email_url(String user_email_url) {
        realmSet$user_email_url(user_email_url);
    }

    public String getWorkHomeAppReminderTimeStamp() {
        return realmGet$workHomeAppReminderTimeStamp();
    }

    public void setWorkHomeAppReminderTimeStamp(String workHomeAppReminderTimeStamp) {
        realmSet$workHomeAppReminderTimeStamp(workHomeAppReminderTimeStamp);
    }

    public String getAppstoreAppListTimeStamp() {
        return realmGet$appstoreAppListTimeStamp();
    }

    public void setAppstoreAppListTimeStamp(String appstoreAppListTimeStamp) {
        realmSet$appstoreAppListTimeStamp(appstoreAppListTimeStamp);
    }

    public String getWorkHomeAppListTimeStamp() {
        return realmGet$workHomeAppListTimeStamp();
    }

    public void setWorkHomeAppListTimeStamp(String workHomeAppListTimeStamp) {
        realmSet$workHomeAppListTimeStamp(workHomeAppListTimeStamp);
    }

    /**
     * The name is the primary key, so changing it on a stored object changes which row it
     * identifies.
     */
    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getToken() {
        return realmGet$token();
    }

    public void setToken(String token) {
        realmSet$token(token);
    }

    public int getWorkHomeAppListHorCount() {
        return realmGet$workHomeAppListHorCount();
    }
    public void setWorkHomeAppListHorCount(int workHomeAppListHorCount) {
        realmSet$workHomeAppListHorCount(workHomeAppListHorCount);
    }

    /**
     * The realmGet$ methods implement AppUserRealmProxyInterface with direct field reads, so on an
     * unmanaged object a getter returns exactly what the last setter stored.
     */
    @Override
    public String realmGet$appstoreAppListTimeStamp() {
        return appstoreAppListTimeStamp;
    }

    @Override
    public String realmGet$help_url() {
        return help_url;
    }

    @Override
    public boolean realmGet$isWorkHomeAppRefrash() {
        return isWorkHomeAppRefrash;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$token() {
        return token;
    }

    @Override
    public String realmGet$user_email_url() {
        return user_email_url;
    }

    @Override
    public int realmGet$workHomeAppListGroupCount() {
        return workHomeAppListGroupCount;
    }

    @Override
    public int realmGet$workHomeAppListHorCount() {
        return workHomeAppListHorCount;
    }

    @Override
    public String realmGet$workHomeAppListTimeStamp() {
        return workHomeAppListTimeStamp;
    }

    @Override
    public String realmGet$workHomeAppReminderTimeStamp() {
        return workHomeAppReminderTimeStamp;
    }

    /**
     * The realmSet$ methods write the fields directly and check nothing; null strings are stored
     * as given.
     */
    @Override
    public void realmSet$appstoreAppListTimeStamp(String appstoreAppListTimeStamp) {
        this.appstoreAppListTimeStamp = appstoreAppListTimeStamp;
    }

    @Override
    public void realmSet$help_url(String help_url) {
        this.help_url = help_url;
    }

    @Override
    public void realmSet$isWorkHomeAppRefrash(boolean isWorkHomeAppRefrash) {
        this.isWorkHomeAppRefrash = isWorkHomeAppRefrash;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$token(String token) {
        this.token = token;
    }

    @Override
    public void realmSet$user_email_url(String user_email_url) {
        this.user_email_url = user_email_url;
    }

    @Override
    public void realmSet$workHomeAppListGroupCount(int workHomeAppListGroupCount) {
        this.workHomeAppListGroupCount = workHomeAppListGroupCount;
    }

    @Override
    public void realmSet$workHomeAppListHorCount(int workHomeAppListHorCount) {
        this.workHomeAppListHorCount = workHomeAppListHorCount;
    }

    @Override
    public void realmSet$workHomeAppListTimeStamp(String workHomeAppListTimeStamp) {
        this.workHomeAppListTimeStamp = workHomeAppListTimeStamp;
    }

    /**
     * The last setter of the interface; a new field needs its own matching realmGet$ and realmSet$
     * pair, plus a public accessor that calls them.
     */
    @Override
    public void realmSet$workHomeAppReminderTimeStamp(String workHomeAppReminderTimeStamp) {
        this.workHomeAppReminderTimeStamp = workHomeAppReminderTimeStamp;
    }
}

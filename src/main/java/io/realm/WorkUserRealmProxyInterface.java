/*
 * Declares realmGet$/realmSet$ accessor pairs for a user record. It covers string and int
 * settings, timestamps held as strings, a refresh flag and three RealmList links: two to
 * WorkApplicationInfo and one to ViewPagerInfo, which is why both model types are imported.
 */
package io.realm;

import com.talrira.feature.work.bean.ViewPagerInfo;
import com.talrira.feature.work.bean.WorkApplicationInfo;

public interface WorkUserRealmProxyInterface {
    public String realmGet$token();
    public void realmSet$token(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$user_email_url();
    public void realmSet$user_email_url(String value);
    public String realmGet$help_url();
    public void realmSet$help_url(String value);
    public int realmGet$workHomeAppListHorCount();
    public void realmSet$workHomeAppListHorCount(int value);
    public int realmGet$workHomeAppListGroupCount();
    public void realmSet$workHomeAppListGroupCount(int value);
    public String realmGet$workHomeAppListTimeStamp();
    public void realmSet$workHomeAppListTimeStamp(String value);
    public String realmGet$workHomeAppReminderTimeStamp();
    public void realmSet$workHomeAppReminderTimeStamp(String value);
    public String realmGet$appstoreAppListTimeStamp();
    public void realmSet$appstoreAppListTimeStamp(String value);
    public boolean realmGet$isWorkHomeAppRefrash();
    public void realmSet$isWorkHomeAppRefrash(boolean value);
    /**
     * workHomeAppList and appstoreAppList share the WorkApplicationInfo element type, so the same
     * model class can appear in either list. The setters replace a whole RealmList rather than
     * single elements.
     */
    public RealmList<WorkApplicationInfo> realmGet$workHomeAppList();
    public void realmSet$workHomeAppList(RealmList<WorkApplicationInfo> value);
    public RealmList<WorkApplicationInfo> realmGet$appstoreAppList();
    public void realmSet$appstoreAppList(RealmList<WorkApplicationInfo> value);
    public RealmList<ViewPagerInfo> realmGet$workHomeViewPagerList();
    public void realmSet$workHomeViewPagerList(RealmList<ViewPagerInfo> value);
}

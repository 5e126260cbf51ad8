/*
 * Declares the realmGet$/realmSet$ accessor pairs for a persisted user record, one pair per stored
 * field with the suffix equal to the field name, following the same pattern as the configuration
 * record.
 */
package io.realm;

public interface AppUserRealmProxyInterface {
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$token();
    public void realmSet$token(String value);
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
    /**
     * The accessor suffix must match the stored field's spelling exactly, so renaming only this
     * method breaks the link to the column.
     */
    public boolean realmGet$isWorkHomeAppRefrash();
    public void realmSet$isWorkHomeAppRefrash(boolean value);
    /**
     * These two share names with fields of the configuration record but belong to a different
     * record. Writing one here does not change the other.
     */
    public String realmGet$user_email_url();
    public void realmSet$user_email_url(String value);
    public String realmGet$help_url();
    public void realmSet$help_url(String value);
}

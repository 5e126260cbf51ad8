/*
 * Declares the accessor pairs for the app-store application record, the one class the mediator
 * registers, with one realmGet$/realmSet$ pair per stored field.
 */
package io.realm;

public interface AppstoreApplicationInfoRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$categoryId();
    public void realmSet$categoryId(String value);
    public String realmGet$categoryName();
    public void realmSet$categoryName(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    /**
     * display is the only boxed Boolean here, so it alone can read back as null; unboxing it
     * unchecked throws NullPointerException.
     */
    public Boolean realmGet$display();
    public void realmSet$display(Boolean value);
    public String realmGet$icon();
    public void realmSet$icon(String value);
    public String realmGet$version();
    public void realmSet$version(String value);
    /**
     * version and installedVersion are stored separately, and hasUpdate below is its own boolean
     * rather than being derived from comparing them, so it has to be set explicitly.
     */
    public String realmGet$installedVersion();
    public void realmSet$installedVersion(String value);
    public int realmGet$reminder();
    public void realmSet$reminder(int value);
    public boolean realmGet$badge();
    public void realmSet$badge(boolean value);
    /**
     * The two timestamps differ in width: a value such as 3000000000 fits the long
     * installedTimestamp but exceeds the int range of timestamp.
     */
    public int realmGet$timestamp();
    public void realmSet$timestamp(int value);
    public String realmGet$bundleId();
    public void realmSet$bundleId(String value);
    public boolean realmGet$hasUpdate();
    public void realmSet$hasUpdate(boolean value);
    public boolean realmGet$installed();
    public void realmSet$installed(boolean value);
    public long realmGet$installedTimestamp();
    public void realmSet$installedTimestamp(long value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$address();
    public void realmSet$address(String value);
    public boolean realmGet$addressParam();
    public void realmSet$addressParam(boolean value);
    public String realmGet$wType();
    public void realmSet$wType(String value);
    public String realmGet$parameter();
    public void realmSet$parameter(String value);
    public String realmGet$schema();
    public void realmSet$schema(String value);
    public String realmGet$typeName();
    public void realmSet$typeName(String value);
    public String realmGet$operationType();
    public void realmSet$operationType(String value);
    public String realmGet$accessUrl();
    public void realmSet$accessUrl(String value);
    public boolean realmGet$defaultInstalled();
    public void realmSet$defaultInstalled(boolean value);
    public String realmGet$bundleSize();
    public void realmSet$bundleSize(String value);
    public String realmGet$memo();
    public void realmSet$memo(String value);
    public boolean realmGet$fullscreen();
    public void realmSet$fullscreen(boolean value);
    /**
     * sortNo and section are independent ints. Nothing here links section to sectionName, so they
     * can disagree if only one is set.
     */
    public int realmGet$sortNo();
    public void realmSet$sortNo(int value);
    public String realmGet$userTokenAlias();
    public void realmSet$userTokenAlias(String value);
    public int realmGet$section();
    public void realmSet$section(int value);
    public String realmGet$sectionName();
    public void realmSet$sectionName(String value);
    public String realmGet$updateTime();
    public void realmSet$updateTime(String value);
    public String realmGet$titleColor();
    public void realmSet$titleColor(String value);
}

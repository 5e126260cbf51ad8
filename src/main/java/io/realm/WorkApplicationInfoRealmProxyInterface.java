/*
 * Declares paired realmGet$ and realmSet$ accessors for the stored fields of an application
 * record, so an implementer has to supply both halves of every pair. Most fields are strings.
 * Counters and ordering values are int, and the flags are primitive boolean except display.
 */
package io.realm;

public interface WorkApplicationInfoRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public boolean realmGet$canHide();
    public void realmSet$canHide(boolean value);
    public String realmGet$bundleId();
    public void realmSet$bundleId(String value);
    public String realmGet$schema();
    public void realmSet$schema(String value);
    public String realmGet$parameter();
    public void realmSet$parameter(String value);
    public String realmGet$operationType();
    public void realmSet$operationType(String value);
    public String realmGet$address();
    public void realmSet$address(String value);
    /**
     * display is the only boxed Boolean here, so its accessors can carry null, while canHide,
     * installed and the other primitive flags can only carry true or false.
     */
    public Boolean realmGet$display();
    public void realmSet$display(Boolean value);
    public boolean realmGet$addressParam();
    public void realmSet$addressParam(boolean value);
    public String realmGet$environment();
    public void realmSet$environment(String value);
    public String realmGet$accessUrl();
    public void realmSet$accessUrl(String value);
    public String realmGet$appId();
    public void realmSet$appId(String value);
    public String realmGet$icon();
    public void realmSet$icon(String value);
    public String realmGet$categoryName();
    public void realmSet$categoryName(String value);
    public String realmGet$categoryId();
    public void realmSet$categoryId(String value);
    /**
     * sortNo, section, timestamp and reminder are primitive int values, so none of them can be
     * null, and an absent value has to be expressed as some number.
     */
    public int realmGet$sortNo();
    public void realmSet$sortNo(int value);
    public int realmGet$section();
    public void realmSet$section(int value);
    public String realmGet$sectionName();
    public void realmSet$sectionName(String value);
    /**
     * timestamp is a 32-bit int, so it tops out at 2,147,483,647. A value in epoch milliseconds,
     * already above a trillion, would not fit, unlike the long timestamp of the file bean.
     */
    public int realmGet$timestamp();
    public void realmSet$timestamp(int value);
    public int realmGet$reminder();
    public void realmSet$reminder(int value);
    public String realmGet$wType();
    public void realmSet$wType(String value);
    public String realmGet$titleColor();
    public void realmSet$titleColor(String value);
    public boolean realmGet$installed();
    public void realmSet$installed(boolean value);
    public String realmGet$installVersion();
    public void realmSet$installVersion(String value);
    public String realmGet$currentVersion();
    public void realmSet$currentVersion(String value);
    public boolean realmGet$defaultInstalled();
    public void realmSet$defaultInstalled(boolean value);
    public boolean realmGet$badge();
    public void realmSet$badge(boolean value);
    public boolean realmGet$fullscreen();
    public void realmSet$fullscreen(boolean value);
    public String realmGet$userTokenAlias();
    public void realmSet$userTokenAlias(String value);
}

/*
 * Declares paired realmGet$ and realmSet$ accessors for six stored fields: four strings (title,
 * title color, uri, address), an int sort number and a primitive boolean full-screen flag.
 */
package io.realm;

public interface ViewPagerInfoRealmProxyInterface {
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$titleColor();
    public void realmSet$titleColor(String value);
    public String realmGet$uri();
    public void realmSet$uri(String value);
    public String realmGet$address();
    public void realmSet$address(String value);
    public int realmGet$sortNo();
    public void realmSet$sortNo(int value);
    public boolean realmGet$isFullScreen();
    public void realmSet$isFullScreen(boolean value);
}

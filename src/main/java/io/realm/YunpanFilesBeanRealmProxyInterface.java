/*
 * Declares realmGet$/realmSet$ accessor pairs for a stored file record: strings for identifiers,
 * names, URL, status and a text size, plus two long values.
 */
package io.realm;

public interface YunpanFilesBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$folderId();
    public void realmSet$folderId(String value);
    public String realmGet$departFirstSpell();
    public void realmSet$departFirstSpell(String value);
    public String realmGet$departLetter();
    public void realmSet$departLetter(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$fileUrl();
    public void realmSet$fileUrl(String value);
    public String realmGet$fileSize();
    public void realmSet$fileSize(String value);
    /**
     * bytes is a numeric long while fileSize is a String, so the size is held in two forms and
     * nothing here keeps them consistent.
     */
    public long realmGet$bytes();
    public void realmSet$bytes(long value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
}

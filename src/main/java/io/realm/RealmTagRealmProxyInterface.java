/*
 * Declares realmGet$/realmSet$ accessor pairs for a tag's id, name, type and icon. The icon is a
 * plain string, not a linked object.
 */
package io.realm;

public interface RealmTagRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$icon();
    public void realmSet$icon(String value);
}

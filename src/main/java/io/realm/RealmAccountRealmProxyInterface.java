/*
 * Declares realmGet$/realmSet$ accessor pairs for an account's id, name, type and colour. The
 * colour is a nullable Integer and the other three are strings.
 */
package io.realm;

public interface RealmAccountRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$accountName();
    public void realmSet$accountName(String value);
    public Integer realmGet$accountColor();
    public void realmSet$accountColor(Integer value);
    public String realmGet$accountType();
    public void realmSet$accountType(String value);
}

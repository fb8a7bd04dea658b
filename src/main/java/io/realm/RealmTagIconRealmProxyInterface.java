/*
 * Declares realmGet$/realmSet$ accessor pairs for a tag icon's id and colour, both strings.
 */
package io.realm;

public interface RealmTagIconRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$color();
    public void realmSet$color(String value);
}

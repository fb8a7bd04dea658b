/*
 * Declares realmGet$/realmSet$ accessor pairs for a named bill template: id, type, name, remarks,
 * a creation time string, a nullable Double amount, and links to a RealmTag and a RealmAccount.
 * Unlike a bill, it has no record date, month or year.
 */
package io.realm;

import net.talnodor.accounting.model.RealmAccount;
import net.talnodor.accounting.model.RealmTag;

public interface RealmBillTemplateRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public RealmAccount realmGet$account();
    public void realmSet$account(RealmAccount value);
    public String realmGet$createTime();
    public void realmSet$createTime(String value);
    public RealmTag realmGet$tag();
    public void realmSet$tag(RealmTag value);
    public String realmGet$remarks();
    public void realmSet$remarks(String value);
    public Double realmGet$amount();
    public void realmSet$amount(Double value);
    public String realmGet$name();
    public void realmSet$name(String value);
}

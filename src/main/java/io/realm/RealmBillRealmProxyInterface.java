/*
 * Declares realmGet$/realmSet$ accessor pairs for a bill record: id, type, a nullable Double
 * amount, remarks, creation and record times, month and year strings, and links to a RealmTag and
 * a RealmAccount.
 */
package io.realm;

import java.util.Date;

import net.talnodor.accounting.model.RealmAccount;
import net.talnodor.accounting.model.RealmTag;

public interface RealmBillRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public Double realmGet$amount();
    public void realmSet$amount(Double value);
    /**
     * The record time and the creation time each appear twice, once as a String and once as a
     * Date, and each form has its own accessor pair.
     */
    public String realmGet$recordDate();
    public void realmSet$recordDate(String value);
    public Date realmGet$recordDateTime();
    public void realmSet$recordDateTime(Date value);
    public String realmGet$createTime();
    public void realmSet$createTime(String value);
    public Date realmGet$createDateTime();
    public void realmSet$createDateTime(Date value);
    public String realmGet$month();
    public void realmSet$month(String value);
    public String realmGet$year();
    public void realmSet$year(String value);
    /**
     * Tag and account are linked objects, not id strings.
     */
    public RealmTag realmGet$tag();
    public void realmSet$tag(RealmTag value);
    public RealmAccount realmGet$account();
    public void realmSet$account(RealmAccount value);
    public String realmGet$remarks();
    public void realmSet$remarks(String value);
}

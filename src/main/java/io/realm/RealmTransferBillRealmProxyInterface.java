/*
 * Declares realmGet$/realmSet$ accessor pairs for a transfer between two accounts: id, a nullable
 * Double amount, remarks, a creation time, and the transfer date as both a String and a Date.
 */
package io.realm;

import java.util.Date;

import net.talnodor.accounting.model.RealmAccount;

public interface RealmTransferBillRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$transferDate();
    public void realmSet$transferDate(String value);
    public Date realmGet$transferDateTime();
    public void realmSet$transferDateTime(Date value);
    /**
     * The source and destination are separate RealmAccount links, and nothing here requires them
     * to differ.
     */
    public RealmAccount realmGet$turnOutAccount();
    public void realmSet$turnOutAccount(RealmAccount value);
    public RealmAccount realmGet$turnInAccount();
    public void realmSet$turnInAccount(RealmAccount value);
    public Double realmGet$amount();
    public void realmSet$amount(Double value);
    public String realmGet$remarks();
    public void realmSet$remarks(String value);
    public String realmGet$createTime();
    public void realmSet$createTime(String value);
}

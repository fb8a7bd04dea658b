/*
 * Narrows a RealmBill query to bills linked to the given account, matching on that account's id
 * rather than on the object itself.
 */
package net.talnodor.accounting.realm

import io.realm.RealmQuery
import net.talnodor.accounting.model.RealmAccount
import net.talnodor.accounting.model.RealmBill

/**
 * 账户总账单查询 Lambda 类
 */
internal class AccountTotalBillQuery(private val account: RealmAccount) : (RealmQuery<RealmBill>) -> Unit {
    override fun invoke(query: RealmQuery<RealmBill>) {
        query.equalTo("account.id", account.id)
    }
}

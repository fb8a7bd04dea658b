/*
 * Narrows a RealmBill query to bills whose linked account id equals accountId, following the
 * account link by field path.
 */
package net.talnodor.accounting.realm

import io.realm.RealmQuery
import net.talnodor.accounting.model.RealmBill

/**
 * 账户账单计数查询 Lambda 类
 */
internal class AccountBillCountQuery(private val accountId: String) : (RealmQuery<RealmBill>) -> Unit {
    override fun invoke(query: RealmQuery<RealmBill>) {
        query.equalTo("account.id", accountId)
    }
}

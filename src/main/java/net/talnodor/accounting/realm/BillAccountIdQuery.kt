/*
 * Narrows a RealmBill query to bills whose linked account's id equals accountId, through the
 * account.id field path.
 */
package net.talnodor.accounting.realm

import io.realm.RealmQuery
import net.talnodor.accounting.model.RealmBill

/**
 * 账户账单查询 Lambda 类
 * 查询指定账户的所有 Bill 记录
 */
internal class BillAccountIdQuery(private val accountId: String) : (RealmQuery<RealmBill>) -> Unit {
    override fun invoke(query: RealmQuery<RealmBill>) {
        query.equalTo("account.id", accountId)
    }
}

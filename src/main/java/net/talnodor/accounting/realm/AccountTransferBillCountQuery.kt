/*
 * Matches RealmTransferBill records that have accountId on either side: the or() between the two
 * equality conditions lets a match on turnInAccount or on turnOutAccount count.
 */
package net.talnodor.accounting.realm

import io.realm.RealmQuery
import net.talnodor.accounting.model.RealmTransferBill

/**
 * 账户转账单计数查询 Lambda 类
 * 查询账户相关的所有转账单（包括转入和转出）
 */
internal class AccountTransferBillCountQuery(private val accountId: String) : (RealmQuery<RealmTransferBill>) -> Unit {
    override fun invoke(query: RealmQuery<RealmTransferBill>) {
        query.equalTo("turnInAccount.id", accountId)
        query.or()
        query.equalTo("turnOutAccount.id", accountId)
    }
}

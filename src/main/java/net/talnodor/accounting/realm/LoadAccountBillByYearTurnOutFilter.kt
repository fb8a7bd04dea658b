/*
 * Narrows a transfer query to transfers sent from one account whose transferDate text starts with
 * the year.
 */
package net.talnodor.accounting.realm

import io.realm.RealmQuery
import net.talnodor.accounting.model.RealmTransferBill

/**
 * 获取账户转账详情
 */
internal class LoadAccountBillByYearTurnOutFilter(
    private val accountId: String,
    private val year: String
) : (RealmQuery<RealmTransferBill>) -> Unit {
    override fun invoke(realmQuery: RealmQuery<RealmTransferBill>) {
        // Matches only the sending side; the turn-in filter covers transfers arriving at the
        // account.
        realmQuery.equalTo("turnOutAccount.id", accountId)
        realmQuery.beginsWith("transferDate", year)
    }
}

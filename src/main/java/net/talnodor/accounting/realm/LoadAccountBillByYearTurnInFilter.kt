/*
 * Narrows a transfer query to transfers received by one account whose transferDate text starts
 * with the year.
 */
package net.talnodor.accounting.realm

import io.realm.RealmQuery
import net.talnodor.accounting.model.RealmTransferBill

/**
 * 获取账户转账详情
 */
internal class LoadAccountBillByYearTurnInFilter(
        private val accountId: String,
        private val year: String
) : (RealmQuery<RealmTransferBill>) -> Unit {
    override fun invoke(realmQuery: RealmQuery<RealmTransferBill>) {
        // Matches only the receiving side; the turn-out filter covers transfers leaving the
        // account.
        realmQuery.equalTo("turnInAccount.id", accountId)
        realmQuery.beginsWith("transferDate", year)
    }
}

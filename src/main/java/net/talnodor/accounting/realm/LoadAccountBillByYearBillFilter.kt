/*
 * Narrows a bill query to one account's bills from one year by adding two conditions to the passed
 * query.
 */
package net.talnodor.accounting.realm

import io.realm.RealmQuery
import net.talnodor.accounting.model.RealmBill

/**
 * 获取账户收支详情
 */
internal class LoadAccountBillByYearBillFilter(
        private val accountId: String,
        private val year: String
) : (RealmQuery<RealmBill>) -> Unit {
    override fun invoke(realmQuery: RealmQuery<RealmBill>) {
        realmQuery.equalTo("account.id", accountId)
        // A string prefix match: year "2019" selects recordDate values beginning with "2019"; both
        // conditions combine as AND.
        realmQuery.beginsWith("recordDate", year)
    }
}

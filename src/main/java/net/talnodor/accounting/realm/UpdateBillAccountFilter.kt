/*
 * Narrows an account query to the stored account whose id matches the account referenced by the
 * given bill.
 */
package net.talnodor.accounting.realm

import io.realm.RealmQuery
import net.talnodor.accounting.model.RealmAccount
import net.talnodor.accounting.model.vo.BillVO

internal class UpdateBillAccountFilter(private val bill: BillVO) : (RealmQuery<RealmAccount>) -> Unit {
    override fun invoke(realmQuery: RealmQuery<RealmAccount>) {
        realmQuery.equalTo("id", bill.account.id)
    }
}

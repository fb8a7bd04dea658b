/*
 * Narrows an account query to records whose id equals the supplied AccountVO's id when the
 * instance is invoked on it.
 */
package net.talnodor.accounting.realm

import io.realm.RealmQuery
import net.talnodor.accounting.model.RealmAccount
import net.talnodor.accounting.model.vo.AccountVO

internal class ImportDefaultAccountFilter(private val vo: AccountVO) : (RealmQuery<RealmAccount>) -> Unit {
    override fun invoke(realmQuery: RealmQuery<RealmAccount>) {
        realmQuery.equalTo("id", vo.id)
    }
}

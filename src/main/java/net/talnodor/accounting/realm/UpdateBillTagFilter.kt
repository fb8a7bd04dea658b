/*
 * Narrows a tag query to the stored tag whose id matches the tag referenced by the given bill.
 */
package net.talnodor.accounting.realm

import io.realm.RealmQuery
import net.talnodor.accounting.model.RealmTag
import net.talnodor.accounting.model.vo.BillVO

internal class UpdateBillTagFilter(private val bill: BillVO) : (RealmQuery<RealmTag>) -> Unit {
    override fun invoke(realmQuery: RealmQuery<RealmTag>) {
        realmQuery.equalTo("id", bill.tag.id)
    }
}

/*
 * Narrows a RealmBill query to the record whose id field equals the given id.
 */
package net.talnodor.accounting.realm

import io.realm.RealmQuery
import net.talnodor.accounting.model.RealmBill

/**
 * 账单ID查询 Lambda 类
 */
internal class BillByIdQuery(private val id: String) : (RealmQuery<RealmBill>) -> Unit {
    override fun invoke(query: RealmQuery<RealmBill>) {
        query.equalTo("id", id)
    }
}

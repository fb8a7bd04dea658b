/*
 * Narrows a RealmAccount query to the single record whose id field equals the given id string.
 */
package net.talnodor.accounting.realm

import io.realm.RealmQuery
import net.talnodor.accounting.model.RealmAccount

/**
 * 账户ID查询 Lambda 类
 */
internal class AccountByIdQuery(private val id: String) : (RealmQuery<RealmAccount>) -> Unit {
    override fun invoke(query: RealmQuery<RealmAccount>) {
        query.equalTo("id", id)
    }
}

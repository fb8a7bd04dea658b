/*
 * Narrows a RealmBill query to bills linked to the given tag, comparing the tag.id field path with
 * that tag's id.
 */
package net.talnodor.accounting.realm

import io.realm.RealmQuery
import net.talnodor.accounting.model.RealmBill
import net.talnodor.accounting.model.RealmTag

/**
 * 标签账单查询 Lambda 类
 * 查询指定标签下的所有账单
 */
internal class TagBillsQuery(private val tag: RealmTag) : (RealmQuery<RealmBill>) -> Unit {
    override fun invoke(query: RealmQuery<RealmBill>) {
        query.equalTo("tag.id", tag.id)
    }
}

package net.talnodor.accounting.realm

import io.realm.RealmQuery
import net.talnodor.accounting.model.RealmBill

/**
 * 账单 ID 查询 Lambda 类
 * 查询指定 ID 的 Bill 记录
 */
internal class BillIdQuery(private val id: String) : (RealmQuery<RealmBill>) -> Unit {
    /**
     * Matches the bill id exactly. An unknown id gives an empty result rather than an error.
     */
    override fun invoke(query: RealmQuery<RealmBill>) {
        query.equalTo("id", id)
    }
}

package net.talnodor.accounting.realm

import io.realm.RealmQuery
import net.talnodor.accounting.model.RealmTransferBill

/**
 * 转账单 ID 查询 Lambda 类
 * 查询指定 ID 的 TransferBill 记录
 */
internal class TransferBillIdQuery(private val id: String) : (RealmQuery<RealmTransferBill>) -> Unit {
    /**
     * Matches the transfer id exactly. An unknown id gives an empty result rather than an error.
     */
    override fun invoke(query: RealmQuery<RealmTransferBill>) {
        query.equalTo("id", id)
    }
}

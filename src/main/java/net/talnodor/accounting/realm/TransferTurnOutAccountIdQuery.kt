/*
 * Narrows a RealmTransferBill query to transfers whose turnOutAccount link carries the given
 * accountId; transfers where that account is only the incoming side are not matched.
 */
package net.talnodor.accounting.realm

import io.realm.RealmQuery
import net.talnodor.accounting.model.RealmTransferBill

/**
 * 转出账户查询 Lambda 类
 * 查询指定账户作为转出账户的 TransferBill 记录
 */
internal class TransferTurnOutAccountIdQuery(private val accountId: String) : (RealmQuery<RealmTransferBill>) -> Unit {
    override fun invoke(query: RealmQuery<RealmTransferBill>) {
        query.equalTo("turnOutAccount.id", accountId)
    }
}

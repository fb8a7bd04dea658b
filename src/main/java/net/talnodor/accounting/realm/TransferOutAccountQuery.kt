/*
 * Narrows a RealmAccount query to the outgoing account of a transfer, matching id against
 * transferBill.turnOutAccount.id, which is read when invoke runs.
 */
package net.talnodor.accounting.realm

import io.realm.RealmQuery
import net.talnodor.accounting.model.RealmAccount
import net.talnodor.accounting.model.vo.TransferBillVo

/**
 * 转出账户查找 Lambda 类
 * 根据转账单信息查询转出账户
 */
internal class TransferOutAccountQuery(private val transferBill: TransferBillVo) : (RealmQuery<RealmAccount>) -> Unit {
    override fun invoke(query: RealmQuery<RealmAccount>) {
        query.equalTo("id", transferBill.turnOutAccount.id)
    }
}

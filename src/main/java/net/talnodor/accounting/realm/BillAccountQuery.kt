/*
 * Narrows a RealmAccount query to the account a BillVO points to; bill.account.id is read when
 * invoke runs, not at construction.
 */
package net.talnodor.accounting.realm

import io.realm.RealmQuery
import net.talnodor.accounting.model.RealmAccount
import net.talnodor.accounting.model.vo.BillVO

/**
 * 账单账户查询 Lambda 类
 * 查询账单关联的账户
 */
internal class BillAccountQuery(private val bill: BillVO) : (RealmQuery<RealmAccount>) -> Unit {
    override fun invoke(query: RealmQuery<RealmAccount>) {
        query.equalTo("id", bill.account.id)
    }
}

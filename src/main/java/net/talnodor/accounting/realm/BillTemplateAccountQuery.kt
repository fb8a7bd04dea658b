/*
 * Narrows a RealmAccount query to the account named by a BillVO, matching id against
 * bill.account.id when invoke runs.
 */
package net.talnodor.accounting.realm

import io.realm.RealmQuery
import net.talnodor.accounting.model.RealmAccount
import net.talnodor.accounting.model.vo.BillVO

/**
 * 账单模板账户查询 Lambda 类
 * 查询账单模板关联的账户
 */
internal class BillTemplateAccountQuery(private val bill: BillVO) : (RealmQuery<RealmAccount>) -> Unit {
    override fun invoke(query: RealmQuery<RealmAccount>) {
        query.equalTo("id", bill.account.id)
    }
}

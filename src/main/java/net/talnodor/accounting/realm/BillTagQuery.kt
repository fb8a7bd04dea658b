/*
 * Narrows a RealmTag query to the tag a BillVO refers to, matching id against bill.tag.id, which
 * is read at invoke time.
 */
package net.talnodor.accounting.realm

import io.realm.RealmQuery
import net.talnodor.accounting.model.RealmTag
import net.talnodor.accounting.model.vo.BillVO

/**
 * 账单标签查询 Lambda 类
 * 查询账单关联的标签
 */
internal class BillTagQuery(private val bill: BillVO) : (RealmQuery<RealmTag>) -> Unit {
    override fun invoke(query: RealmQuery<RealmTag>) {
        query.equalTo("id", bill.tag.id)
    }
}

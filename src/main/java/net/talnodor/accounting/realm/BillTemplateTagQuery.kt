/*
 * Narrows a RealmTag query to the tag named by a BillVO, matching id against bill.tag.id when
 * invoke runs.
 */
package net.talnodor.accounting.realm

import io.realm.RealmQuery
import net.talnodor.accounting.model.RealmTag
import net.talnodor.accounting.model.vo.BillVO

/**
 * 账单模板标签查询 Lambda 类
 * 查询账单模板关联的标签
 */
internal class BillTemplateTagQuery(private val bill: BillVO) : (RealmQuery<RealmTag>) -> Unit {
    override fun invoke(query: RealmQuery<RealmTag>) {
        query.equalTo("id", bill.tag.id)
    }
}

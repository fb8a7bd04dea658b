/*
 * Narrows a RealmBill query to bills whose recordDateTime falls between startTime and endTime,
 * with both ends included by Realm's between.
 */
package net.talnodor.accounting.realm

import io.realm.RealmQuery
import net.talnodor.accounting.model.RealmBill
import java.util.Date

/**
 * 账单时间范围查询 Lambda 类
 */
internal class BillDateRangeQuery(
    private val startTime: Date,
    private val endTime: Date
) : (RealmQuery<RealmBill>) -> Unit {
    override fun invoke(query: RealmQuery<RealmBill>) {
        query.between("recordDateTime", startTime, endTime)
    }
}

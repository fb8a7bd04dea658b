/*
 * Narrows a RealmTransferBill query to transfers whose transferDateTime lies between startTime and
 * endTime, with both bounds included by Realm's between.
 */
package net.talnodor.accounting.realm

import io.realm.RealmQuery
import net.talnodor.accounting.model.RealmTransferBill
import java.util.Date

/**
 * 转账单时间范围查询 Lambda 类
 */
internal class TransferDateRangeQuery(
    private val startTime: Date,
    private val endTime: Date
) : (RealmQuery<RealmTransferBill>) -> Unit {
    override fun invoke(query: RealmQuery<RealmTransferBill>) {
        query.between("transferDateTime", startTime, endTime)
    }
}

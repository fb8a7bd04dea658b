/*
 * Narrows a bill query to bills of one type whose recordDateTime lies within a time window.
 */
package net.talnodor.accounting.realm

import io.realm.RealmQuery
import net.talnodor.accounting.model.RealmBill
import java.util.Date

internal class StatisticBillFilter(
        val startTime: Date,
        val endTime: Date,
        val type: String
) :
        (RealmQuery<RealmBill>) -> Unit {
    override fun invoke(filter: RealmQuery<RealmBill>) {
        // Realm's between includes both endpoints, so bills stamped exactly at startTime or
        // endTime are counted.
        filter.between("recordDateTime", startTime, endTime)
        filter.equalTo("type", type)
    }
}

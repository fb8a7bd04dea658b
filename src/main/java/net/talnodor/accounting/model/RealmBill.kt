/*
 * Realm model for one bill that links the RealmTag and RealmAccount it is recorded under, with
 * field-name constants for queries.
 */
package net.talnodor.accounting.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/**
 * 账单Bill Realm Object
 */
open class RealmBill(
        @PrimaryKey var id: String? = "",
        var tag: RealmTag? = RealmTag(),
        var account: RealmAccount? = RealmAccount(),
        var amount: Double? = 0.0,
        var type: String? = "",
        var recordDate: String? = "",
        var recordDateTime: Date? = Date(),
        var month: String? = "",
        var year: String? = "",
        var createTime: String? = "",
        var createDateTime: Date? = Date(),
        var remarks: String? = ""
) : RealmObject() {

    companion object {
        const val BILL_ID = "id"
        /**
         * Dotted names address a field of the linked object, letting a query filter bills by tag
         * or account id.
         */
        const val BILL_TAG_ID = "tag.id"
        const val BILL_ACCOUNT_ID = "account.id"
        /**
         * Queries by date use the Date field recordDateTime, not the string recordDate.
         */
        const val BILL_DATE = "recordDateTime"
        const val BILL_TYPE = "type"
        const val BILL_YEAR = "year"
        const val BILL_CREATE_TIME = "createTime"
    }
}

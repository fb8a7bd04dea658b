/*
 * Realm-stored transfer of an amount between two linked accounts, keyed by id, keeping the date
 * both as text and as a Date.
 */
package net.talnodor.accounting.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class RealmTransferBill(
    /**
     * 账单id
     */
    @PrimaryKey
    var id: String? = "",
    /**
     * 转入账户
     */
    var turnInAccount: RealmAccount? = RealmAccount(),
    /**
     * 转出账户
     */
    var turnOutAccount: RealmAccount? = RealmAccount(),
    /**
     * 金额
     */
    var amount: Double? = 0.0,
    /**
     * 交易日期
     */
    var transferDate: String? = "",
    /**
     * 交易日期(datetime)
     */
    var transferDateTime: Date? = Date(),
    /**
     * 备注
     */
    var remarks: String? = "",
    /**
     * 创建时间
     */
    var createTime: String? = ""
): RealmObject() {
    companion object {
        const val TRANSFER_BILL_ID = "id"
        /**
         * Names the Date field, not the text transferDate.
         */
        const val TRANSFER_BILL_DATE = "transferDateTime"
        /**
         * Dotted paths reach through the linked RealmAccount to its id field.
         */
        const val TRANSFER_BILL_IN_ACCOUNT_ID = "turnInAccount.id"
        const val TRANSFER_BILL_OUT_ACCOUNT_ID = "turnOutAccount.id"
    }
}

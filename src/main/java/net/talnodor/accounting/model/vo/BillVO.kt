/*
 * Mutable record of one bill, linking a tag and an account to an amount, a type, dates and
 * remarks.
 */
package net.talnodor.accounting.model.vo

data class BillVO(
    var id: String,
    var tag: TagVO,
    var account: AccountVO,
    var amount: Double,
    var type: String,
    var recordDate: String,
    var month: String,
    var year: String,
    var createTime: String,
    var remarks: String
)

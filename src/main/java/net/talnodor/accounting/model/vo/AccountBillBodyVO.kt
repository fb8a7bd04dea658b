/*
 * Plain holder for one bill row: id, amount, type, tag, date.
 */
package net.talnodor.accounting.model.vo

data class AccountBillBodyVO (
    var id: String = "",

    var amount: Double = 0.0,

    var type: String = "",

    var tag: TagVO = TagVO(),

    var date: String = ""
)

/*
 * Plain holder for one month's income and expenditure totals.
 */
package net.talnodor.accounting.model.vo

data class AccountBillHeaderVO (
    var month: String = "",

    var incomeMoney: Double = 0.0,

    var expenditureMoney: Double = 0.0
)

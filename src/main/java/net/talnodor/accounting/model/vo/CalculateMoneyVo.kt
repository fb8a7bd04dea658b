/*
 * Holds expenditure and income totals, both starting at zero when not given.
 */
package net.talnodor.accounting.model.vo

data class CalculateMoneyVo(
    var expenditureMoney: Double = 0.00,
    var incomeMoney: Double = 0.00
)

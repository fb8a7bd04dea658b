package net.talnodor.accounting.model.vo

/**
 * 账单列表中的日期头：日期以及收入、支出合计
 */
data class BillDateHeaderVO(
        var date: String = "",
        var incomeMoney: Double = 0.0,
        var expenditureMoney: Double = 0.0
)

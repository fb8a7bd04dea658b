package net.talnodor.accounting.model.vo

/**
 * 每条转账账单vo
 */
data class BillAndTransferBodyVO(
        var id: String = "",
        var tag: TagVO = TagVO(),
        var accountOne: AccountVO = AccountVO(),
        var accountTwo: AccountVO = AccountVO(),
        var amount: Double = 0.0,
        var type: String = "",
        var recordDate: String = "",
        var remark: String = "",
        var createTime: String = ""
)

package net.talnodor.accounting.model.vo

/**
 * 转账记录
 */
data class TransferBillVo(      var id: String = "",
                                 var turnInAccount:AccountVO, //转入账户
                                 var turnOutAccount: AccountVO, //转出账户
                                 var amount: Double, //金额
                                 var transferDate: String, //日期
                                 var remarks: String //备注
)

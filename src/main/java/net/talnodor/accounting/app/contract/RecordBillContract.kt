/*
 * MVP contract for recording a bill: the presenter supplies accounts and the tags for a type key,
 * then saves a bill, a transfer, or a bill as a named template. The view gets lists, a transfer UI
 * refresh and a save result with a message.
 */
package net.talnodor.accounting.app.contract

import net.talnodor.accounting.model.vo.AccountVO
import net.talnodor.accounting.model.vo.BillVO
import net.talnodor.accounting.model.vo.TagVO
import net.talnodor.accounting.model.vo.TransferBillVo
import net.talnodor.accounting.mvp.BasePresenter
import net.talnodor.accounting.mvp.BaseView

object RecordBillContract{


    interface View : BaseView {

        fun accountList(list: List<AccountVO>)
        fun refreshTagList(tags: List<TagVO>)

        fun refreshTransferUI()
        fun saveBillCallBack(success: Boolean, message: String)
    }

    interface Presenter : BasePresenter<View> {
        fun getAccountList()
        fun getTagList(type_key: String)

        fun saveBill(bill: BillVO)
        fun saveTransfer(transfer: TransferBillVo)

        fun saveBillTemp(bill: BillVO, templateName: String)


    }
}

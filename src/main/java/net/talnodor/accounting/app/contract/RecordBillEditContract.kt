/*
 * MVP contract for editing an existing bill: the presenter fetches it by id along with tags and
 * accounts, then updates or deletes it. The view has separate callbacks for load errors, other
 * failures and a successful finish.
 */
package net.talnodor.accounting.app.contract

import net.talnodor.accounting.model.vo.AccountVO
import net.talnodor.accounting.model.vo.BillVO
import net.talnodor.accounting.model.vo.TagVO
import net.talnodor.accounting.mvp.BasePresenter
import net.talnodor.accounting.mvp.BaseView

object RecordBillEditContract{


    interface View : BaseView {
        fun loadBill(billVo: BillVO)
        fun loadTagList(tags: List<TagVO>)
        fun loadAccountList(list: List<AccountVO>)
        fun loadDataError(message: String)
        fun fail(message: String)
        fun successFinish()
    }

    interface Presenter : BasePresenter<View> {

        fun getBill(id: String)
        fun getTagList(type_key: String)
        fun getAccountList()
        fun updateBill(bill: BillVO)

        fun deleteBill(id: String)
    }
}

/*
 * MVP contract for an account's detail screen: the presenter loads one year of bills for an
 * account id, and the view receives them as Group values typed by bill header and bill body.
 */
package net.talnodor.accounting.app.contract

import net.talnodor.accounting.model.vo.AccountBillBodyVO
import net.talnodor.accounting.model.vo.AccountBillHeaderVO
import net.talnodor.accounting.mvp.BasePresenter
import net.talnodor.accounting.mvp.BaseView
import net.zoneland.x.bpm.mobile.v1.zoneXBPM.core.component.adapter.group.Group

object AccountDetailContract{


    interface View : BaseView {
        fun loadBillByYear(list: List<Group<AccountBillHeaderVO, AccountBillBodyVO>>)

    }

    interface Presenter : BasePresenter<View> {
        fun loadBillByYear(year:String,accountId:String)

    }
}

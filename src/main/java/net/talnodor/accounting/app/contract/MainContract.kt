/*
 * MVP contract for the main screen: the presenter loads one year's bills, and the view receives
 * them grouped with the same date header and bill-and-transfer body types as the home record tab.
 */
package net.talnodor.accounting.app.contract

import net.talnodor.accounting.model.vo.BillAndTransferBodyVO
import net.talnodor.accounting.model.vo.BillDateHeaderVO
import net.talnodor.accounting.mvp.BasePresenter
import net.talnodor.accounting.mvp.BaseView
import net.zoneland.x.bpm.mobile.v1.zoneXBPM.core.component.adapter.group.Group

/**
 * main

 */

object MainContract{


    interface View : BaseView {

        fun loadRunningAccountResult(groupList: List<Group<BillDateHeaderVO, BillAndTransferBodyVO>>)
    }

    interface Presenter : BasePresenter<View> {

        fun loadBillByYear(year: String)

    }
}

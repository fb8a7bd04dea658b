/*
 * MVP contract for the home record tab: the presenter loads bills for a time range, deletes a
 * transfer bill and exports a range, while the view gets grouped bill data, the export's file path
 * and a delete message.
 */
package net.talnodor.accounting.app.contract

import net.talnodor.accounting.model.vo.BillAndTransferBodyVO
import net.talnodor.accounting.model.vo.BillDateHeaderVO
import net.talnodor.accounting.mvp.BasePresenter
import net.talnodor.accounting.mvp.BaseView
import net.zoneland.x.bpm.mobile.v1.zoneXBPM.core.component.adapter.group.Group

/**
 * 记录

 */
object HomeFlowFragmentContract{


    interface View : BaseView {

        fun returnBillData(groupList: List<Group<BillDateHeaderVO, BillAndTransferBodyVO>>)

        fun exportFinish(filePath: String?)

        fun deleteTransferBillFinish(message: String?)
    }

    interface Presenter : BasePresenter<View> {


        fun loadBill(startTime: String, endTime: String, monthMode: Boolean)
        fun deleteTranferBill(id: String)

        fun exportBill(startTime: String, endTime: String)

    }
}

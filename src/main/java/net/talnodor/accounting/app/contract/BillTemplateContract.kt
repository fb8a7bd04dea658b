/*
 * MVP contract for the bill template list: the presenter loads every template, and the view
 * receives them grouped under String keys.
 */
package net.talnodor.accounting.app.contract

import net.talnodor.accounting.model.vo.BillTemplateVO
import net.talnodor.accounting.mvp.BasePresenter
import net.talnodor.accounting.mvp.BaseView
import net.zoneland.x.bpm.mobile.v1.zoneXBPM.core.component.adapter.group.Group

object BillTemplateContract{


    interface View : BaseView {

        fun templates(list: List<Group<String, BillTemplateVO>>)
    }

    interface Presenter : BasePresenter<View> {

        fun loadAllTemplates()
    }
}

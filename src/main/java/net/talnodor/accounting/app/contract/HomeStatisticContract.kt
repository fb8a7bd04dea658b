/*
 * MVP contract for the chart tab: the presenter tallies bills between two dates, expenditure when
 * isExpenditure is true, and the view receives per-tag statistics.
 */
package net.talnodor.accounting.app.contract

import net.talnodor.accounting.model.vo.TagStatisticVO
import net.talnodor.accounting.mvp.BasePresenter
import net.talnodor.accounting.mvp.BaseView

/**
 * 图表

 */



object HomeStatisticContract{

    interface View : BaseView {

        fun statisticBill(list: List<TagStatisticVO>)
    }

    interface Presenter : BasePresenter<View> {

        fun statisticBillByTime(startDate: String, endDate: String, isExpenditure: Boolean)
    }
}

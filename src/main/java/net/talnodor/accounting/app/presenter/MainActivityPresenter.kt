/*
 * Loads one calendar year of bills and transfers and shapes them into month groups for the main
 * screen's running-account list. Fetching and grouping run on io and the result is delivered on
 * the main thread. Errors are only logged, so the view gets no callback when the load fails.
 */
package net.talnodor.accounting.app.presenter

import com.orhanobut.logger.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.talnodor.accounting.app.contract.MainContract
import net.talnodor.accounting.app.enums.BillTypeEnum
import net.talnodor.accounting.model.vo.BillAndTransferBodyVO
import net.talnodor.accounting.model.vo.BillDateHeaderVO
import net.talnodor.accounting.mvp.BasePresenterImpl
import net.talnodor.accounting.realm.MouseRealmDataService
import net.talnodor.accounting.utils.ext.DateHelper
import net.zoneland.x.bpm.mobile.v1.zoneXBPM.core.component.adapter.group.Group

class MainActivityPresenter : BasePresenterImpl<MainContract.View>(), MainContract.Presenter {

    /**
     * The year's bills and transfers, newest first, grouped by month ("yyyy-MM") with each month's
     * income and expenditure; transfers are listed but counted in neither.
     */
    override fun loadBillByYear(year: String) {
        Logger.i("查询当年$year")
        val startDate = DateHelper.convertStringToDate("$year-01-01", DateHelper.sdf_string)
        val endDate = DateHelper.convertStringToDate("$year-12-31", DateHelper.sdf_string)
        // The sort must come before groupBy, which keeps first-seen key order and element order.
        // Months therefore come out newest first, and each month's entries stay ordered by
        // recordDate, then createTime, both descending. For example, entries dated in March, then
        // January, then March again come out as a March group holding both March entries, followed
        // by a January group. A recordDate shorter than seven characters makes substring throw,
        // and the failure is only logged.
        MouseRealmDataService().findBillAndTransferByYear(startDate, endDate)
                .subscribeOn(Schedulers.io())
                .map { list ->
                    list.sortedWith(compareByDescending<BillAndTransferBodyVO> { it.recordDate }.thenByDescending { it.createTime })
                            .groupBy { it.recordDate.substring(0, 7) }
                            .map { (month, bills) ->
                                Group(BillDateHeaderVO(month,
                                        bills.filter { it.type == BillTypeEnum.INCOME.key }.sumByDouble { it.amount },
                                        bills.filter { it.type == BillTypeEnum.EXPENDITURE.key }.sumByDouble { it.amount }), bills)
                            }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ mView?.loadRunningAccountResult(it) }, { Logger.e(it, "") })
    }

}

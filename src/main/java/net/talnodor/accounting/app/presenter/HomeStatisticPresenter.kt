/*
 * Turns a start and end date string plus an expenditure-or-income switch into a statistics query
 * and passes the result to the view. Date parsing runs synchronously on the caller's thread, the
 * query on io, and delivery on the main thread. A failure in either stage ends with the view
 * receiving an empty list.
 */
package net.talnodor.accounting.app.presenter

import com.orhanobut.logger.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.talnodor.accounting.app.contract.HomeStatisticContract
import net.talnodor.accounting.app.enums.BillTypeEnum
import net.talnodor.accounting.mvp.BasePresenterImpl
import net.talnodor.accounting.realm.MouseRealmDataService
import net.talnodor.accounting.utils.ext.DateHelper

/**
 * 统计Presenter类
 */
class HomeStatisticPresenter : BasePresenterImpl<HomeStatisticContract.View>(), HomeStatisticContract.Presenter {
    override fun statisticBillByTime(startTime: String, endTime: String, isExpenditure: Boolean) {
        Logger.i("startTime:$startTime, endTime:$endTime")
        // Shared fallback, so both parse errors caught below and stream errors from subscribe
        // leave the view with an empty list.
        val backEmpty = { mView?.statisticBill(emptyList()) }
        // The try covers only the synchronous part: parsing and setting up the subscription.
        // Errors raised later inside the stream go to the error lambda instead.
        try {
            val startDate = DateHelper.convertStringToDate(startTime, DateHelper.sdf_string)
            val endDate = DateHelper.convertStringToDate(endTime, DateHelper.sdf_string)
            // Only two types can be queried: expenditure when the flag is true, income otherwise.
            val type = if (isExpenditure) BillTypeEnum.EXPENDITURE.key else BillTypeEnum.INCOME.key
            MouseRealmDataService().statisticBillByTime(startDate, endDate, type)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { mView?.statisticBill(it) },
                            {
                                Logger.e(it, "")
                                backEmpty()
                            }
                    )
        } catch (e: Exception) {
            Logger.e(e, "")
            backEmpty()
        }

    }

}

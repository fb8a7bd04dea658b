/*
 * Loads one account's bills for a year and turns them into month groups, each a header with that
 * month's income and expenditure totals plus the month's bills. The query and the grouping in
 * flatMap run on the io scheduler, and the result reaches the view on the Android main thread. Any
 * error is logged, and the view gets an empty list instead.
 */
package net.talnodor.accounting.app.presenter

import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.talnodor.accounting.app.contract.AccountDetailContract
import net.talnodor.accounting.app.enums.BillTypeEnum
import net.talnodor.accounting.model.vo.AccountBillBodyVO
import net.talnodor.accounting.model.vo.AccountBillHeaderVO
import net.talnodor.accounting.mvp.BasePresenterImpl
import net.talnodor.accounting.realm.MouseRealmDataService
import net.zoneland.x.bpm.mobile.v1.zoneXBPM.core.component.adapter.group.Group

class AccountDetailPresenter : BasePresenterImpl<AccountDetailContract.View>(), AccountDetailContract.Presenter {
    override fun loadBillByYear(year: String, accountId: String) {
        MouseRealmDataService().loadAccountBillByYear(year, accountId)
                .subscribeOn(Schedulers.io())
                .flatMap {
                    // group the bills by month (yyyy-MM), newest first
                    val groupList = arrayListOf<Group<AccountBillHeaderVO, AccountBillBodyVO>>()
                    // Holds one running header per month key, and totals are added onto it as
                    // later bills of the same month arrive.
                    val headerMap = hashMapOf<String, AccountBillHeaderVO>()
                    var child = arrayListOf<AccountBillBodyVO>()
                    // Descending order on the date string keeps each month's bills together, so a
                    // month is finished as soon as a bill with another month prefix appears.
                    val sortList = it.sortedByDescending { it.date }
                    sortList.forEachIndexed { index, item ->
                        val billMonth = item.date!!.substring(0, 7)
                        if (headerMap.containsKey(billMonth)) {
                            val header = headerMap[billMonth]
                            // Only income and expenditure bills change the totals, and a transfer
                            // stays in the list without touching either sum: income 100, then
                            // expenditure 30, then a transfer gives totals 100.0 and 30.0.
                            val incomeMoney = header?.incomeMoney ?: 0.0
                            val expMoney = header?.expenditureMoney ?: 0.0
                            if (item.type == BillTypeEnum.INCOME.key) {
                                header?.incomeMoney = item.amount + incomeMoney
                            } else if (item.type == BillTypeEnum.EXPENDITURE.key) {
                                header?.expenditureMoney = item.amount + expMoney
                            }
                            child.add(item)
                        } else {
                            // A new month closes the previous one, whose group is built from the
                            // previous bill's month header and the child list collected so far,
                            // before child is replaced.
                            if (index != 0) {
                                val lastMonth = sortList[index - 1].date!!.substring(0, 7)
                                val header = headerMap[lastMonth]!!
                                groupList.add(Group(header, child))
                            }
                            child = arrayListOf()
                            if (item.type == BillTypeEnum.INCOME.key) {
                                headerMap[billMonth] = AccountBillHeaderVO(billMonth, item.amount, 0.0)
                            } else if (item.type == BillTypeEnum.EXPENDITURE.key) {
                                headerMap[billMonth] = AccountBillHeaderVO(billMonth, 0.0, item.amount)
                            } else if (item.type == BillTypeEnum.TRANSFER.key) {
                                headerMap[billMonth] = AccountBillHeaderVO(billMonth, 0.0, 0.0)
                            }
                            child.add(item)
                        }
                        // The last bill flushes its own month, since no later month change will do
                        // it; an empty bill list adds no group and emits an empty list.
                        if (index == sortList.size - 1) {
                            val o = headerMap[billMonth]!!
                            groupList.add(Group(o, child))
                        }
                    }
                    Observable.just(groupList)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView?.loadBillByYear(it)
                }, {
                    Logger.e(it, "", "")
                    mView?.loadBillByYear(arrayListOf())
                })
    }
}

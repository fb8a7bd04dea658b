/*
 * Loads all accounts for the list and fills each row's expenditure and income text views with that
 * account's totals. Both calls query on the io scheduler and handle results on the Android main
 * thread; a load error gives the view an empty list, while a totals error is only logged.
 */
package net.talnodor.accounting.app.presenter

import android.widget.TextView
import com.orhanobut.logger.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.talnodor.accounting.app.contract.AccountListContract
import net.talnodor.accounting.mvp.BasePresenterImpl
import net.talnodor.accounting.realm.MouseRealmDataService
import net.talnodor.accounting.utils.ext.twoDecimalString

class AccountListPresenter : BasePresenterImpl<AccountListContract.View>(), AccountListContract.Presenter {
    override fun loadAllAccount() {

        val view = mView ?: return
        MouseRealmDataService().findAllAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.loadAllAccount(it)
                }, {
                    Logger.e(it, "", null)
                    view.loadAllAccount(ArrayList(0))
                })
    }

    override fun calMoney(expenditureMoneyTV: TextView, incomeMoneyTV: TextView, id: String) {
        // With no attached view, nothing is calculated.
        mView ?: return
        MouseRealmDataService().calMoneyByAccount(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The pair's first value is the expenditure and the second the income, and
                    // each is shown with two decimals after "- " or "+ ".
                    val (expenditureMoney, incomeMoney) = it
                    // the views may have been recycled for another account meanwhile
                    val expTag = expenditureMoneyTV.tag as String
                    if (expTag == id) {
                        expenditureMoneyTV.text = "- " + expenditureMoney.twoDecimalString()
                    }
                    val inTag = incomeMoneyTV.tag as String
                    if (inTag == id) {
                        incomeMoneyTV.text = "+ " + incomeMoney.twoDecimalString()
                    }
                }, {
                    Logger.e(it, "", null)
                })
    }
}

/*
 * Feeds the ledger home screen: per-account expenditure and income totals, and the account list.
 * Queries run on io and results are applied on the main thread. calMoney writes straight into the
 * two TextViews it is given. Each write is guarded by the view's tag, so a TextView whose tag has
 * moved to another account id by the time the query finishes is left alone. loadAllAccount falls
 * back to an empty list on error.
 */
package net.talnodor.accounting.app.presenter

import android.widget.TextView
import com.orhanobut.logger.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.talnodor.accounting.app.contract.HomeAccountFragmentContract
import net.talnodor.accounting.mvp.BasePresenterImpl
import net.talnodor.accounting.realm.MouseRealmDataService
import net.talnodor.accounting.utils.ext.twoDecimalString

/**
 * 账本的主界面
 */
class HomeAccountFragmentPresenter : BasePresenterImpl<HomeAccountFragmentContract.View>(), HomeAccountFragmentContract.Presenter {

    override fun calMoney(expenditureMoneyTV: TextView?, incomeMoneyTV: TextView?, id: String) {
        MouseRealmDataService().calMoneyByAccount(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { (expenditureMoney, incomeMoney) ->
                            val expTag = expenditureMoneyTV?.tag as String
                            // A null TextView or a non-String tag makes the cast above throw. The
                            // callback then stops before either text is set, including the income
                            // one.
                            if (expTag == id) {
                                expenditureMoneyTV.text = "- ${expenditureMoney.twoDecimalString()}"
                            }
                            val inTag = incomeMoneyTV?.tag as String
                            if (inTag == id) {
                                incomeMoneyTV.text = "+ ${incomeMoney.twoDecimalString()}"
                            }
                        },
                        { Logger.e(it, "", null) }
                )
    }

    override fun loadAllAccount() {
        MouseRealmDataService().findAllAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { mView?.loadAllAccount(it) },
                        {
                            Logger.e(it, "", null);
                            // On failure the view still gets a callback, with an empty list,
                            // instead of none.
                            mView?.loadAllAccount(arrayListOf())
                        }
                )
    }
}

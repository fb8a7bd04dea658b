/*
 * Serves the account edit screen: it loads one account, saves a new or changed account, and
 * deletes an account only when it has no bills. Data calls run on the io scheduler and report on
 * the Android main thread, and failures are logged and reported as a failed load, a false save or
 * a false delete.
 */
package net.talnodor.accounting.app.presenter

import android.text.TextUtils
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.talnodor.accounting.R
import net.talnodor.accounting.app.contract.AccountEditContract
import net.talnodor.accounting.model.vo.AccountVO
import net.talnodor.accounting.mvp.BasePresenterImpl
import net.talnodor.accounting.realm.MouseRealmDataService

class AccountEditPresenter : BasePresenterImpl<AccountEditContract.View>(), AccountEditContract.Presenter {
    override fun loadAccountInfo(id: String) {

        // The view is captured here, so the result goes to this view even if it is detached later;
        // with no view, nothing is loaded.
        val view = mView ?: return

        MouseRealmDataService().getAccount(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.loadAccountInfo(it)
                }, {
                    Logger.e(it, "", "")
                    view.loadAccountInfoFail()
                })

    }

    override fun saveOrUpdateAccount(id: String?, accountName: String, accountType: String, accountColor: Int) {
        val view = mView ?: return

        // An empty or null id means a new account, saved with an empty id, and any other id
        // updates that account.
        val observable = if (TextUtils.isEmpty(id)) {
            MouseRealmDataService().saveAccount(AccountVO("", accountName, accountType, accountColor))
        } else {
            MouseRealmDataService().updateAccount(AccountVO(id!!, accountName, accountType, accountColor))
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.saveOrUpdateAccount(it)
                }, {
                    Logger.e(it, "", "")
                    view.saveOrUpdateAccount(false)
                })

    }

    override fun deleteAccount(id: String) {
        val mouse = MouseRealmDataService()
        // Set inside flatMap on the io thread and read by both callbacks on the main thread, this
        // carries the reason text to the view and stays empty when a delete was attempted.
        var message = ""
        mouse.findAccountBillCount(id)
                .subscribeOn(Schedulers.io())
                .flatMap {
                    Logger.i("total size: " + it)
                    // an account that still has bills must not be deleted
                    if (it > 0) {
                        message = mView?.context?.getString(R.string.message_account_delete_error_has_bill) ?: "该账户下有关联的账单数据，无法删除！"
                        Observable.just(false)
                    } else {
                        mouse.deleteAccount(id)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView?.deleteAccount(it, message)
                }, {
                    Logger.e(it, "", "")
                    // On failure the view gets the stored message followed by the error's message.
                    mView?.deleteAccount(false, message + it.message)
                })
    }
}

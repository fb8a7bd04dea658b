/*
 * Backs the bill-recording screen by running data-service queries and saves on the io scheduler
 * and delivering each result to the attached view on the Android main thread. Tag and account
 * lists come back sorted by their totalNumber, highest first. Bills, transfers and templates are
 * saved through separate service calls, but all three report to the same saveBillCallBack. Each
 * method builds its own MouseRealmDataService, and the only state shared between methods is mView.
 */
package net.talnodor.accounting.app.presenter

import com.orhanobut.logger.Logger

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import net.talnodor.accounting.app.contract.RecordBillContract
import net.talnodor.accounting.app.enums.BillTypeEnum
import net.talnodor.accounting.model.vo.AccountVO
import net.talnodor.accounting.model.vo.BillVO
import net.talnodor.accounting.model.vo.TagVO
import net.talnodor.accounting.model.vo.TransferBillVo
import net.talnodor.accounting.mvp.BasePresenterImpl
import net.talnodor.accounting.realm.MouseRealmDataService

class RecordBillActivityPresenter : BasePresenterImpl<RecordBillContract.View>(), RecordBillContract.Presenter {
    override fun getTagList(typeKey: String) {
        // A transfer needs no tag list, so the view is only told to switch to its transfer layout
        // and no query runs.
        if (typeKey == BillTypeEnum.TRANSFER.key) {
            mView?.refreshTransferUI()
        } else {
            MouseRealmDataService().findTagListByType(typeKey).subscribeOn(Schedulers.io()).flatMap {
                // Wrapping the sorted copy in Observable.just keeps one list per emission; for
                // example, totals 5, 12 and 3 reach the view as 12, 5, 3.
                Observable.just(it.sortedByDescending { tag -> tag.totalNumber })
            }.observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<List<TagVO>> {
                mView?.refreshTagList(it)
            }, Consumer<Throwable> {
                // On a failed query the view still gets an empty list, so the tag area is redrawn
                // rather than left waiting.
                mView?.refreshTagList(ArrayList())
                Logger.e(it, "获取tag list 异常")
            })
        }
    }

    override fun saveTransfer(transfer: TransferBillVo) {
        MouseRealmDataService().createTransferBill(transfer).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<TransferBillVo> {
            mView?.saveBillCallBack(true, "")
        }, Consumer<Throwable> {
            Logger.e(it, "", "")
            // The view always gets a non-null string, which is empty when the throwable carries no
            // message.
            mView?.saveBillCallBack(false, it.message ?: "")
        })
    }

    override fun saveBill(bill: BillVO) {

        MouseRealmDataService().createBill(bill).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<BillVO> {
            mView?.saveBillCallBack(true, "")
        }, Consumer<Throwable> {
            Logger.e(it, "", "")
            mView?.saveBillCallBack(false, it.message ?: "")
        })
    }

    /**
     * A template is stored under the given name, and its result goes to the same callback as a
     * normal save, so the view cannot tell the two apart.
     */
    override fun saveBillTemp(bill: BillVO, name: String) {
        MouseRealmDataService().createBillTemplate(bill, name).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Boolean> {
            mView?.saveBillCallBack(true, "")
        }, Consumer<Throwable> {
            Logger.e(it, "", "")
            mView?.saveBillCallBack(false, it.message ?: "")
        })
    }

    override fun getAccountList() {
        // The query runs only if a view is attached when this method is called, and the result
        // goes to that captured view, not to whatever mView holds when the query finishes.
        mView?.let { view ->
            MouseRealmDataService().findAllAccount().subscribeOn(Schedulers.io()).flatMap {
                Observable.just(it.sortedByDescending { account -> account.totalNumber })
            }.observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<List<AccountVO>> { list ->
                view.accountList(list)
            }, Consumer<Throwable> {
                // Account-loading errors are only logged, and the view receives no call.
                Logger.e(it, "", "")
            })
        }
    }
}

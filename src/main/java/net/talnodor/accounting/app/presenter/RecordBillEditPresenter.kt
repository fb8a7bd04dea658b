/*
 * Drives the edit screen for a single existing bill: it loads the bill by id, loads the tag and
 * account choices, and then applies either an update or a delete. Every service call runs on the
 * io scheduler and reports back on the main thread through mView, so a detached view simply
 * receives nothing. Failure messages are built from a string resource fetched through the view's
 * context, followed by the throwable's message.
 */
package net.talnodor.accounting.app.presenter

import com.orhanobut.logger.Logger

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import net.talnodor.accounting.R
import net.talnodor.accounting.app.contract.RecordBillEditContract
import net.talnodor.accounting.model.vo.AccountVO
import net.talnodor.accounting.model.vo.BillVO
import net.talnodor.accounting.model.vo.TagVO
import net.talnodor.accounting.mvp.BasePresenterImpl
import net.talnodor.accounting.realm.MouseRealmDataService

class RecordBillEditPresenter : BasePresenterImpl<RecordBillEditContract.View>(), RecordBillEditContract.Presenter {
    override fun getBill(id: String) {
        Logger.i("id: $id")
        MouseRealmDataService().findBill(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<BillVO> {
            Logger.i("bill: $it")
            mView?.loadBill(it)
        }, Consumer<Throwable> {
            // The resource text and the exception message are joined with no separator between
            // them.
            mView?.loadDataError("${mView?.context?.getString(R.string.message_main_load_data_error)}${it.message}")
            Logger.e(it, "获取bill 异常")
        })
    }

    override fun getTagList(typeKey: String) {

        MouseRealmDataService().findTagListByType(typeKey).subscribeOn(Schedulers.io()).flatMap {
            // Tags are ordered by totalNumber, highest first, the same ordering the recording
            // screen uses.
            Observable.just(it.sortedByDescending { tag -> tag.totalNumber })
        }.observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<List<TagVO>> {
            mView?.loadTagList(it)
        }, Consumer<Throwable> {
            // A failed tag query still hands the view an empty list.
            mView?.loadTagList(ArrayList())
            Logger.e(it, "获取tag list 异常")
        })
    }

    override fun getAccountList() {
        // Unlike the tag list, accounts are passed on in the order the service returns them, and
        // errors are only logged.
        MouseRealmDataService().findAllAccount().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<List<AccountVO>> { list ->
            mView?.loadAccountList(list)
        }, Consumer<Throwable> {
            Logger.e(it, "", "")
        })
    }

    override fun updateBill(bill: BillVO) {
        MouseRealmDataService().updateBill(bill).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BillVO> {
                    mView?.successFinish()
                }, Consumer<Throwable> { e ->
                    Logger.e(e, "")
                    // Here a comma separates the resource text from the exception message.
                    mView?.fail("${mView?.context?.getString(R.string.message_bill_update_error)},${e.message}")
                })
    }

    override fun deleteBill(id: String) {
        MouseRealmDataService().deleteBill(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Boolean> {
                    // Any emitted Boolean, true or false, is treated as success; the value itself
                    // is ignored.
                    mView?.successFinish()
                }, Consumer<Throwable> { e ->
                    Logger.e(e, "")
                    mView?.fail("${mView?.context?.getString(R.string.message_bill_delete_error)},${e.message}")
                })
    }
}

/*
 * Drives the tag-management screen. Each call creates a fresh MouseRealmDataService, runs the
 * query or delete on the IO scheduler and hands the result to the view on the Android main thread.
 * The view is reached only through the nullable mView, so a result that arrives after the view is
 * gone is dropped. Errors go to PresenterErrorHandler.
 */
package net.talnodor.accounting.app.presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import net.talnodor.accounting.app.PresenterErrorHandler
import net.talnodor.accounting.app.contract.ManagerTagContract
import net.talnodor.accounting.mvp.BasePresenterImpl
import net.talnodor.accounting.realm.MouseRealmDataService

class ManagerTagPresenter : BasePresenterImpl<ManagerTagContract.View>(), ManagerTagContract.Presenter {
    override fun loadTagListByType(type: String) {
        MouseRealmDataService().findTagListByType(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            mView?.showTagList(it)
                        }, PresenterErrorHandler(mView, true) { }
                )


    }

    override fun deleteTags(set: HashSet<String>) {
        // The HashSet holds no duplicate ids, but its iteration order is unspecified, so the list
        // passed on has no guaranteed order.
        MouseRealmDataService().deleteTags(set.toList())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            mView?.callbackDeleteTags(it)
                        },
                        PresenterErrorHandler(mView, true) {
                            // On failure the view still gets a callback, with false, so it learns
                            // the delete did not succeed.
                            mView?.callbackDeleteTags(false)
                        }
                )
    }
}

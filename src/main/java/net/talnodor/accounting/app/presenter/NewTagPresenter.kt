/*
 * Drives the screen for creating or editing a tag. loadIcons builds the list of selectable icons
 * from TagIconEnum. saveTag and updateTag write through a fresh MouseRealmDataService. All three
 * do their work on the IO scheduler and deliver to the view on the Android main thread, through
 * the nullable mView. On success, saveTag and updateTag report through the same
 * callbackSaveOrUpdateTag. Their error handlers add no view callback, so the view hears of
 * failures only through PresenterErrorHandler.
 */
package net.talnodor.accounting.app.presenter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import net.talnodor.accounting.app.PresenterErrorHandler
import net.talnodor.accounting.app.contract.NewTagContract
import net.talnodor.accounting.app.enums.TagIconEnum
import net.talnodor.accounting.model.vo.TagIconVO
import net.talnodor.accounting.model.vo.TagVO
import net.talnodor.accounting.mvp.BasePresenterImpl
import net.talnodor.accounting.realm.MouseRealmDataService

class NewTagPresenter : BasePresenterImpl<NewTagContract.View>(), NewTagContract.Presenter {
    override fun loadIcons() {
        // Emits a single list holding every icon, then completes.
        Observable.create<List<TagIconVO>> {
            try {
                // Maps each enum constant to a TagIconVO of its id and resource id, in declaration
                // order.
                it.onNext(TagIconEnum.values().map { it ->
                    TagIconVO(it.id, it.resId)

                }.toList())
            } catch (e: Exception) {
                it.onError(e)
            }
            it.onComplete()

        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView?.showIcons(it)
                }, PresenterErrorHandler(mView, true) { })
    }

    override fun saveTag(name: String, icon: String, type: String) {
        MouseRealmDataService().createTag(TagVO("", name, icon, type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // The value emitted by createTag is ignored, and any success is
                            // reported as true.
                            mView?.callbackSaveOrUpdateTag(true)
                        },
                        PresenterErrorHandler(mView, true) { }
                )

    }

    override fun updateTag(tag: TagVO) {
        MouseRealmDataService().updateTag(tag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // Uses the same callback as saveTag, so the view cannot tell whether
                            // an update or a create succeeded.
                            mView?.callbackSaveOrUpdateTag(true)
                        },
                        PresenterErrorHandler(mView, true) { }
                )
    }
}

/*
 * Loads default tags, tag icon colors and accounts from bundled JSON raw resources, imports them
 * through MouseRealmDataService, then tells the view whether it finished. Each of the three
 * Observables reads and parses one kind of data and flatMaps the parsed list into its import call.
 * Observable.concat subscribes to them one after another, so tags are imported before icon colors
 * and icon colors before accounts. Results are observed on the Android main thread.
 */
package net.talnodor.accounting.app.presenter

import com.google.gson.Gson
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.talnodor.accounting.MouseApplication
import net.talnodor.accounting.R
import net.talnodor.accounting.app.PresenterErrorHandler
import net.talnodor.accounting.app.contract.SplashContract
import net.talnodor.accounting.model.vo.AccountVO
import net.talnodor.accounting.model.vo.DefaultAccountJsonVO
import net.talnodor.accounting.model.vo.DefaultTagJsonVO
import net.talnodor.accounting.model.vo.TagIconColorVO
import net.talnodor.accounting.model.vo.TagVO
import net.talnodor.accounting.mvp.BasePresenterImpl
import net.talnodor.accounting.realm.MouseRealmDataService
import net.talnodor.accounting.utils.Streams

class SplashPresenter : BasePresenterImpl<SplashContract.View>(), SplashContract.Presenter {

    /**
     * Logs each import result as it arrives; an error in any task ends the concat chain, so the
     * tasks after it are never subscribed.
     */
    override fun checkInitData() {
        // Only this first task sets subscribeOn(Schedulers.io()), so its resource reading and
        // parsing run off the main thread.
        val tagTask = Observable.create(ObservableOnSubscribe<ArrayList<TagVO>> { t ->
            try {
                val expense = MouseApplication.instance.resources.openRawResource(R.raw.tag_default_expense)
                val jsonExpense = Streams.readStreamToString(expense)
                Logger.i(jsonExpense)
                val income = MouseApplication.instance.resources.openRawResource(R.raw.tag_default_income)
                val jsonIncome = Streams.readStreamToString(income)
                Logger.i(jsonIncome)
                val gson = Gson()
                val expenseJsonVO = gson.fromJson(jsonExpense, DefaultTagJsonVO::class.java)
                val incomeJsonVO = gson.fromJson(jsonIncome, DefaultTagJsonVO::class.java)
                // Expense tags go into the combined list before income tags, and importDefaultTag
                // receives that order.
                val all = ArrayList<TagVO>()
                all.addAll(expenseJsonVO.list)
                all.addAll(incomeJsonVO.list)
                t.onNext(all)
            } catch (e: Exception) {
                // A missing resource or malformed JSON is sent downstream as an error, so the
                // import flatMap never runs for this task.
                t.onError(e)
            }
            t.onComplete()
        }).subscribeOn(Schedulers.io())
                .flatMap { list ->
                    MouseRealmDataService().importDefaultTag(list)
                }

        val tagIconTask = Observable.create(ObservableOnSubscribe<ArrayList<TagIconColorVO>> { t ->
            try {
                val colorfile = MouseApplication.instance.resources.openRawResource(R.raw.tag_icon_color)
                val json = Streams.readStreamToString(colorfile)
                val gson = Gson()
                // Each top-level key/value pair of the JSON object becomes one TagIconColorVO, so
                // an object with two entries yields a list of two.
                val map = gson.fromJson<HashMap<String, String>>(json, HashMap::class.java)
                val colorlist = ArrayList<TagIconColorVO>()
                colorlist.addAll(map.entries.map { TagIconColorVO(it.key, it.value) })
                t.onNext(colorlist)
            } catch (e: Exception) {
                t.onError(e)
            }
            t.onComplete()
        }).flatMap { list -> MouseRealmDataService().importTagIconColor(list) }

        val accountTask = Observable.create(ObservableOnSubscribe<ArrayList<AccountVO>> { t ->
            try {
                val accountdefault = MouseApplication.instance.resources.openRawResource(R.raw.account_default)
                val json = Streams.readStreamToString(accountdefault)
                val gson = Gson()
                val jsonVO = gson.fromJson(json, DefaultAccountJsonVO::class.java)
                val list = ArrayList<AccountVO>()
                list.addAll(jsonVO.list)
                t.onNext(list)
            } catch (e: Exception) {
                t.onError(e)
            }
            t.onComplete()
        }).flatMap { list -> MouseRealmDataService().importDefaultAccount(list) }


        Observable.concat(tagTask, tagIconTask, accountTask)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ flag ->
                                Logger.i("import success, $flag")
                           }, PresenterErrorHandler(mView, true, {
                                    // The lambda handed to PresenterErrorHandler reports false to
                                    // the view when any task fails.
                                    mView?.checkInitDataFinish(false)
                            }), {
                                // onComplete fires only after accountTask completes, and concat
                                // reaches accountTask only when both earlier tasks have completed.
                                mView?.checkInitDataFinish(true)
                            })
    }
}

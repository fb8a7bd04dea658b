/*
 * Loads every bill template off the main thread, groups the templates by the display name of their
 * type, and hands the groups to the view on the main thread. The grouping runs inside flatMap on
 * the io scheduler. On error it logs and shows an error toast, but only if the view still has a
 * context.
 */
package net.talnodor.accounting.app.presenter

import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.talnodor.accounting.R
import net.talnodor.accounting.app.contract.BillTemplateContract
import net.talnodor.accounting.app.enums.BillTypeEnum
import net.talnodor.accounting.common.Toasty
import net.talnodor.accounting.model.vo.BillTemplateVO
import net.talnodor.accounting.mvp.BasePresenterImpl
import net.talnodor.accounting.realm.MouseRealmDataService
import net.zoneland.x.bpm.mobile.v1.zoneXBPM.core.component.adapter.group.Group

class BillTemplatePresenter : BasePresenterImpl<BillTemplateContract.View>(), BillTemplateContract.Presenter {
    override fun loadAllTemplates() {
        MouseRealmDataService().findAllBillTemplate()
                .subscribeOn(Schedulers.io())
                .flatMap {
                    val resultList = ArrayList<Group<String, BillTemplateVO>>()
                    // Keyed by type name rather than raw type key, so any keys that map to the
                    // same name end up in one group.
                    val map = HashMap<String, ArrayList<BillTemplateVO>>()
                    it.forEach { i: BillTemplateVO ->
                        val type = i.type
                        val typeName = BillTypeEnum.getTypeNameByKey(type)
                        if (map.containsKey(typeName)) {
                            map[typeName]?.add(i)
                        } else {
                            map[typeName] = arrayListOf(i)
                        }
                    }
                    // Group order follows HashMap iteration order, not the order of types or
                    // templates. Within a group, templates keep the order the data service emitted
                    // them.
                    map.entries.forEach { entry ->
                        resultList.add(Group(entry.key, entry.value))
                    }
                    Observable.just(resultList)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ mView?.templates(it) }, { Logger.e(it, "", ""); mView?.context?.let { ctx -> Toasty.error(ctx, ctx.getString(R.string.message_main_load_data_error)) } })

    }
}

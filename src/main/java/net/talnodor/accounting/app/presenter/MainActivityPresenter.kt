package net.talnodor.accounting.app.presenter

import com.orhanobut.logger.Logger
import net.talnodor.accounting.app.contract.MainContract
import net.talnodor.accounting.mvp.BasePresenterImpl

class MainActivityPresenter : BasePresenterImpl<MainContract.View>(), MainContract.Presenter {

    /**
     * Only logs the year; nothing is queried and the view is not called.
     */
    override fun loadBillByYear(year: String) {
        Logger.i("查询当年$year")
    }

}

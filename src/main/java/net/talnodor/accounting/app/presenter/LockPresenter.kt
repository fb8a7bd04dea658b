package net.talnodor.accounting.app.presenter

import net.talnodor.accounting.app.contract.LockContract
import net.talnodor.accounting.mvp.BasePresenterImpl

/**
 * 应用锁界面presenter
 */
class LockPresenter : BasePresenterImpl<LockContract.View>(), LockContract.Presenter {
}

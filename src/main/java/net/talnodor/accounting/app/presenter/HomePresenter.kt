package net.talnodor.accounting.app.presenter

import net.talnodor.accounting.app.contract.HomeContract
import net.talnodor.accounting.mvp.BasePresenterImpl

/**
 * 与view交互的prensenter
 */
class HomePresenter : BasePresenterImpl<HomeContract.View>(), HomeContract.Presenter

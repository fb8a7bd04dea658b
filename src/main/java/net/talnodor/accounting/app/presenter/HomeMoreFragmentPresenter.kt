/*
 * Binds the HomeMoreFragmentContract view to BasePresenterImpl and adds no methods or state of its
 * own.
 */
package net.talnodor.accounting.app.presenter

import net.talnodor.accounting.app.contract.HomeMoreFragmentContract
import net.talnodor.accounting.mvp.BasePresenterImpl

class HomeMoreFragmentPresenter:BasePresenterImpl<HomeMoreFragmentContract.View>(),HomeMoreFragmentContract.Presenter

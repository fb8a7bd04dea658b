/*
 * Lets a presenter be given a view before it is used and released from it afterwards.
 */
package net.talnodor.accounting.mvp

/**
 * Presenter基类
 */
interface BasePresenter<V : BaseView> {

    fun attachView(view: V)

    fun detachView()
}

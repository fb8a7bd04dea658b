/*
 * Subclasses reach the view through mView and must allow for it being null, for example with
 * mView?.
 */
package net.talnodor.accounting.mvp

/**
 * Holds the attached view; mView is null before attachView and after detachView.
 */
abstract class BasePresenterImpl<V : BaseView> : BasePresenter<V> {

    protected var mView: V? = null

    override fun attachView(view: V) {
        mView = view
    }

    override fun detachView() {
        mView = null
    }
}

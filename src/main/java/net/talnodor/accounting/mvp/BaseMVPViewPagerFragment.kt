/*
 * Ties a presenter to a pager page's life: the presenter gets the fragment as its view in onCreate
 * and loses it in onDestroy. The layout comes from layoutResId and is inflated without attaching,
 * leaving that to the fragment machinery. onResume and setUserVisibleHint each run lazyLoad only
 * when the page is both visible and resumed, whichever of the two becomes true last. A page
 * therefore loads again each time it returns to view. The show methods route messages to Toasty.
 */
package net.talnodor.accounting.mvp

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import net.talnodor.accounting.common.Toasty

/**
 * Fragment基类 for the pages of a ViewPager: initUI runs each time the view is created, lazyLoad
 * each time the page is shown (selected in the pager, or resumed while selected).
 */
abstract class BaseMVPViewPagerFragment<V : BaseView, P : BasePresenter<in V>> : Fragment(), BaseView {

    protected abstract var mPresenter: P

    abstract fun layoutResId(): Int

    abstract fun initUI()

    abstract fun lazyLoad()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the page add its own entries to the options menu.
        setHasOptionsMenu(true)
        // The cast to V is unchecked; a subclass must implement V itself.
        mPresenter.attachView(this as V)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            lazyLoad()
        }
    }

    /**
     * FragmentPagerAdapter sets the hint before the page's view exists too; that case loads in
     * onResume instead.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isResumed) {
            lazyLoad()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun showError(error: String) {
        // context!! throws once the fragment is detached, so these methods may only be called
        // while it is attached.
        Toasty.error(context!!, error)
    }

    override fun showError(stringId: Int) {
        Toasty.error(context!!, getString(stringId))
    }

    override fun showMessage(message: String) {
        Toasty.info(context!!, message)
    }

    override fun showMessage(stringId: Int) {
        Toasty.info(context!!, getString(stringId))
    }
}

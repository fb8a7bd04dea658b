/*
 * Feeds the four home tabs to a ViewPager and tracks the one on screen: setPrimaryItem stores each
 * newly primary page in a weak reference, and getCurrentFragment reads it back.
 */
package net.talnodor.accounting.app.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

import java.lang.ref.WeakReference

import net.talnodor.accounting.app.fragment.HomeAccountFragment
import net.talnodor.accounting.app.fragment.HomeFlowFragment
import net.talnodor.accounting.app.fragment.HomeMoreFragment
import net.talnodor.accounting.app.fragment.HomeStatisticFragment

/**
 * home

 */

class HomeFragmentPageAdapter(fragmentManger: FragmentManager) : FragmentPagerAdapter(fragmentManger) {

    /**
     * Must equal the number of positions getItem handles, 0 through 3.
     */
    private val ITEM_COUNT = 4
    private var mFragmentWeakReference: WeakReference<Fragment>? = null


    /**
     * Positions outside 0..3 give null, and getCount keeps the pager inside that range.
     */
    override fun getItem(position: Int): Fragment? {
        when (position) {
            0 -> return HomeFlowFragment.newInstance()
            1 -> return HomeAccountFragment.newInstance()
            2 -> return HomeStatisticFragment.newInstance()
            3 -> return HomeMoreFragment.newInstance()
        }
        return null
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        super.setPrimaryItem(container, position, item)
        // Weak, so the adapter never keeps a discarded fragment alive.
        mFragmentWeakReference = WeakReference<Fragment>(item as Fragment)
    }


    override fun getCount() = ITEM_COUNT


    /**
     * Null until some page has become primary, or once that fragment has been collected.
     */
    fun getCurrentFragment(): Fragment? {
        return mFragmentWeakReference?.get()
    }
}

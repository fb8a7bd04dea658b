/*
 * Home screen that shows pages in a ViewPager and keeps a bottom navigation bar in step with them.
 * Picking a navigation item moves the pager to the matching index. Swiping the pager checks the
 * menu item at the same position, so menu order must match page order. The back key goes to a
 * double-press exit helper. The bar's shifting mode is switched off through reflection, and if
 * that fails the bar keeps its default look.
 */
package net.talnodor.accounting.app.activity

import android.os.Bundle
import android.support.design.internal.BottomNavigationItemView
import android.support.design.internal.BottomNavigationMenuView
import android.support.design.widget.BottomNavigationView
import android.support.v7.view.menu.MenuItemImpl
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.MenuItem
import kotlinx.android.synthetic.main.activity_home.*

import com.orhanobut.logger.Logger

import java.lang.reflect.Field

import net.talnodor.accounting.R
import net.talnodor.accounting.app.adapter.HomeFragmentPageAdapter
import net.talnodor.accounting.app.contract.HomeContract
import net.talnodor.accounting.app.presenter.HomePresenter
import net.talnodor.accounting.mvp.BaseMVPActivity
import net.zoneland.x.bpm.mobile.v1.zoneXBPM.utils.DoubleClickExit

class HomeActivity : BaseMVPActivity<HomeContract.View, HomeContract.Presenter>(), HomeContract.View {
    override var mPresenter: HomeContract.Presenter = HomePresenter()

    override fun contentLayout(): Int = R.layout.activity_home
    override fun beforeOnCreate() {
        super.beforeOnCreate()
        setSwipeBack(false)
        setHideNavigationIcon(true)
    }
    override fun mvpActivityOnCreate(savedInstanceState: Bundle?) {
        val homeActivityTitle = getString(R.string.app_name)
        setToolbarTitle(homeActivityTitle)
        // The adapter is built lazily with the support fragment manager on this first access.
        view_pager_home.adapter = viewPageAdapter
        // This runs after the content layout is set, because it needs the bar's inflated child
        // views.
        cancelBottomNavigationViewShifterMod()
        initListener()
    }

    private val viewPageAdapter: HomeFragmentPageAdapter by lazy {
        HomeFragmentPageAdapter(supportFragmentManager)
    }

    private val doubleClickExitHelper: DoubleClickExit by lazy {
        DoubleClickExit(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The helper's return value decides whether the back press is consumed, and all other keys
        // get default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            doubleClickExitHelper.onKeyDown(keyCode, event)
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    private fun initListener() {
        bottom_navigation_view_home.setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {

                // Any id not listed maps to page 0. For example, the statistic item gives 2 and
                // moves the pager to its third page.
                val index = when(item.itemId) {
                    R.id.nav_menu_item_account -> 1
                    R.id.nav_menu_item_statistic -> 2
                    R.id.nav_menu_item_more -> 3
                    else -> 0
                }
                // The guard stops the pager from being set again when it already shows that page.
                if(view_pager_home.currentItem != index) {
                    view_pager_home.currentItem = index
                }
                // Returning true lets the bar show the tapped item as selected.
                return true
            }
        })

        view_pager_home.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The page position is used directly as the menu index, so each page needs a menu
                // item at the same position.
                val item = bottom_navigation_view_home.menu.getItem(position)
                item.isChecked = true
            }

        })
    }

    private fun cancelBottomNavigationViewShifterMod() {
        val menuView = bottom_navigation_view_home.getChildAt(0) as BottomNavigationMenuView
        try {
            // The private field is looked up by name on the menu view, so a missing field throws
            // and is caught below.
            val shiftingMode :Field = menuView.javaClass.getDeclaredField("mShiftingMode")
            shiftingMode.isAccessible = true
            shiftingMode.setBoolean(menuView, false)
            shiftingMode.isAccessible = false
            for (i in 0 until  menuView.childCount) {
                Logger.i("menu index $i")
                val itemView = menuView.getChildAt(i) as BottomNavigationItemView
                // Each item has shifting turned off and its checked state re-applied from its menu
                // data, so the view matches the current selection.
                itemView.setShiftingMode(false)
                val itemImpl: MenuItemImpl = itemView.getItemData()
                itemView.setChecked(itemImpl.isChecked())
            }
        } catch (e: Exception) {
            // Any reflection or cast failure is only logged, and the bar stays in its default
            // mode.
            Logger.e(e,"")
        }

    }

}

/*
 * Builds each screen's window from settings that subclasses fill in through setEssentialParameters
 * before any window work starts. onCreate wraps the content layout in a FrameLayout and reuses a
 * toolbar from that layout or adds one from R.layout.toolbar. It puts the title in a centred
 * TextView and pushes the content below the toolbar with a top margin. Swipe-back support is
 * started, post-created and destroyed under the same swipeBack flag. Subclass hooks run in order:
 * initUI at the end of onCreate, then lazyLoadData on every onResume.
 */
package net.talnodor.accounting.app

import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.jude.swipbackhelper.SwipeBackHelper
import com.orhanobut.logger.Logger

import net.talnodor.accounting.R
import net.talnodor.accounting.utils.ImmersedStatusBarUtils

abstract class BaseActivity : AppCompatActivity() {

  lateinit var _contentView: View
  protected var toolbar: Toolbar? = null

  /**
   * -1 means no content layout is inflated; the same sentinel in menuResID means no options menu
   * is inflated.
   */
  open var layoutResID = -1

  open var hideActionBar = false

  open var displayHome = false

  open var actionBarCenterTitle: String? = null

  open var swipeBack = true

  open var menuResID = -1

  /**
   * 必备参数设置
   */
  abstract fun setEssentialParameters()

  /**
   * 初始化
   */
  open fun initUI() {}

  /**
   * 懒加载数据
   */
  open fun lazyLoadData() {}

  override fun onCreate(savedInstanceState: Bundle?) {
    // Runs before anything else so that the layout, toolbar, swipe and menu settings are in place
    // when onCreate reads them.
    setEssentialParameters()
    ImmersedStatusBarUtils.setImmersedStatusBarAfterInitContentView(this)
    super.onCreate(savedInstanceState)

    val frame = FrameLayout(this)
    if (layoutResID != -1) {
      _contentView = layoutInflater
              .inflate(layoutResID, null)
      frame.addView(_contentView)
      setContentView(frame)
      ImmersedStatusBarUtils
              .setContentViewTopPaddingWithStatusBarHeight(this, _contentView)
    }
    if (!hideActionBar) {
      // A toolbar with this id in the content layout takes priority; only when none is found is
      // the shared toolbar layout inflated.
      toolbar = findViewById(R.id.toolbar) as Toolbar?
      if (toolbar == null) {
        toolbar = layoutInflater.inflate(R.layout.toolbar, null) as Toolbar
        // Only the inflated toolbar goes in, at full width and wrap-content height; one from the
        // layout already has its parent. It is added after the content, so it is drawn on top of it
        // in the same frame.
        frame.addView(toolbar, ViewGroup.LayoutParams(-1, -2))
      }
      ImmersedStatusBarUtils.setContentViewTopPaddingWithStatusBarHeight(this, toolbar!!)
      // The built-in title is blanked so that only the centred toolbar_title view shows text,
      // taken from actionBarCenterTitle or else the activity title.
      toolbar?.title = ""
      val mToolbarTitle = findViewById(R.id.toolbar_title) as TextView
      mToolbarTitle.text = actionBarCenterTitle ?: title

      setSupportActionBar(toolbar)
      if (displayHome) {
        toolbar?.setNavigationIcon(R.mipmap.ic_back_mtrl_white_alpha)
        toolbar?.setNavigationOnClickListener { view -> finish() }
      }
    }
    if (hideActionBar) {
      supportActionBar?.hide()
    }

    if (!hideActionBar) {
      var actionBarHeight = 0
      val tv = TypedValue()
      // The content's top margin is the theme's actionBarSize in pixels, e.g. 56dp at density 2
      // gives 112.
      if (theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
        actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                resources.displayMetrics)
      }
      // The cast holds because the content was added to a FrameLayout above.
      val clp = _contentView.layoutParams as FrameLayout.LayoutParams
      Logger.d("actionBar height:$actionBarHeight")
      if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        // Below Lollipop the status bar height is added, e.g. 112 plus a 48 px bar gives a 160 px
        // margin.
        actionBarHeight += ImmersedStatusBarUtils.getStatusBarHeight(this)
      }
      Logger.d("actionBar height:$actionBarHeight")
      if (toolbar == null) {
        actionBarHeight = 0
      }
      clp.topMargin = actionBarHeight
    }
    if (swipeBack) {
      Logger.d("swipe back open")
      SwipeBackHelper.onCreate(this)
      SwipeBackHelper.getCurrentPage(this) //获取当前页面
              .setSwipeBackEnable(true)    //设置是否可滑动
          .setScrimColor(ContextCompat.getColor(this, R.color.colorPrimary))             //底层阴影颜色
    }
    // Runs last, so subclasses see the toolbar and the content already in place.
    initUI()
  }

  override fun onResume() {
    super.onResume()
    // Runs on every return to the foreground, not only the first.
    lazyLoadData()
  }

  override fun onPostCreate(savedInstanceState: Bundle?) {
    super.onPostCreate(savedInstanceState)
    if (swipeBack) {
      SwipeBackHelper.onPostCreate(this)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    if (swipeBack) {
      SwipeBackHelper.onDestroy(this)
    }
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    if (menuResID == -1) {
      return super.onCreateOptionsMenu(menu)
    } else {
      menuInflater.inflate(menuResID, menu)
      return true
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == android.R.id.home) {
      // Finishes without consuming the event; super still receives the item.
      this.finish()
    }
    return super.onOptionsItemSelected(item)
  }

}

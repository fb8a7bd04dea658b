/*
 * Base activity that connects a presenter to its view and builds the screen around a subclass
 * layout. onCreate runs beforeOnCreate to set the flags, calls ImmersedStatusBarUtils and then
 * super, and attaches the presenter. It then calls layoutContentView, which wraps contentLayout()
 * in a FrameLayout, sets up or hides a toolbar and registers swipe-back. Last, it hands over to
 * mvpActivityOnCreate. The swipeBack flag is read again in onPostCreate and onDestroy, so it must
 * not change after creation. The presenter is detached in onDestroy, and the error and message
 * overloads show toasts.
 */
package net.talnodor.accounting.mvp

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import com.jude.swipbackhelper.SwipeBackHelper
import com.orhanobut.logger.Logger
import net.talnodor.accounting.R
import net.talnodor.accounting.common.Toasty
import net.talnodor.accounting.utils.ImmersedStatusBarUtils
import net.talnodor.accounting.utils.ext.gone
import net.talnodor.accounting.utils.ext.visible

/**
 *  Activity基类
 */
abstract class BaseMVPActivity<V: BaseView, T: BasePresenter<in V>> : AppCompatActivity() , BaseView{
    lateinit var _contentView: View

    override fun getContext(): Context = this

    private var hideActionBar = false

    private var hideNavigationIcon = false

    /** 使用toolbarTitle或toolbarCustom**/
    protected var toolbar: Toolbar? = null
    open var toolbarFrameEmptyBlock: FrameLayout? = null
    open var toolbarTitle: TextView? = null

    // 是否开启滑动返回
    private var swipeBack = true
    // 是否开启finish效果
    private var openFinishAnimation: Boolean = true

    /**
     * Must be initialised by the subclass before onCreate runs, because attachView is called on it
     * there.
     */
    protected abstract var mPresenter : T

    /**
     * Override this to change the flags. It runs before any layout, and the values set here match
     * the field defaults.
     */
    open fun beforeOnCreate() {
        setSwipeBack(true)
        setHideActionBar(false)
    }

    open fun getSwipeBack(): Boolean {
        return this.swipeBack
    }

    open fun setSwipeBack(swipeBack: Boolean) {
        this.swipeBack = swipeBack
    }

    open fun getHideActionBar(): Boolean {
        return this.hideActionBar
    }

    open fun setHideActionBar(hideActionBar: Boolean) {
        this.hideActionBar = hideActionBar
    }

    open fun getHideNavigationIcon(): Boolean {

        return hideNavigationIcon
    }

    open fun setHideNavigationIcon(hideNavigationIcon: Boolean) {
        this.hideNavigationIcon = hideNavigationIcon
    }

    open fun getOpenFinishAnimation(): Boolean {
        return openFinishAnimation
    }

    open fun setOpenFinishAnimation(openFinishAnimation: Boolean) {
        this.openFinishAnimation = openFinishAnimation
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        beforeOnCreate()
        // Runs before super.onCreate and before any content view has been set.
        ImmersedStatusBarUtils.setImmersedStatusBarAfterInitContentView(this)
        super.onCreate(savedInstanceState)

        // Requires the subclass itself to implement V. Because of erasure, the generic cast is not
        // checked at this point.
        mPresenter.attachView(this as V)

        layoutContentView()

        // Subclass setup runs last, so the toolbar, _contentView and the presenter are all ready
        // when it starts.
        mvpActivityOnCreate(savedInstanceState)

    }

    abstract fun mvpActivityOnCreate(savedInstanceState: Bundle?)

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Paired with SwipeBackHelper.onCreate in layoutContentView and with onDestroy below, all
        // guarded by the same flag.
        if(this.getSwipeBack()) {
            SwipeBackHelper.onPostCreate(this)
        }
    }

    override fun finish() {
        super.finish()

        if (getOpenFinishAnimation()) {
            // Called straight after finish so that the closing transition uses these animations.
            overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
        }
    }

    override fun onDestroy() {

        super.onDestroy()

        mPresenter.detachView()

        if(this.getSwipeBack()) {
            SwipeBackHelper.onDestroy(this)
        }
    }

    override fun showError(error: String) {
        Toasty.error(this, error)
    }

    override fun showError(stringId: Int) {
        val string = getString(stringId)

        Toasty.error(this, string)
    }

    override fun showMessage(message: String) {
        Toasty.info(this, message)
    }

    override fun showMessage(stringId: Int) {
        val string = getString(stringId)

        Toasty.info(this, string)
    }

    /**
     * Title mode and custom mode exclude each other. When hideActionBar is true, both views stay
     * null and these calls do nothing.
     */
    fun setToolbarTitle(title: String) {
        toolbarFrameEmptyBlock?.gone()
        toolbarTitle?.visible()
        toolbarTitle?.text = title
    }

    fun <K : View> setToolbarCustom(view: K) {
        toolbarTitle?.gone()

        toolbarFrameEmptyBlock?.visible()
        // Views are added without removing earlier ones, so repeated calls stack views in the
        // frame.
        toolbarFrameEmptyBlock?.addView(view)
    }

    /**
     * 处理界面视图

     * @see .setHideActionBar
     */
    private fun layoutContentView() {
        val frame = FrameLayout(this)

        // Inflating with a null root drops the root's layout params. addView then gives the view
        // FrameLayout.LayoutParams, which is what the cast in the margin step relies on.
        this._contentView = layoutInflater.inflate(contentLayout(), null)
        frame.addView(this._contentView)
        setContentView(frame)

        ImmersedStatusBarUtils.setContentViewTopPaddingWithStatusBarHeight(this, _contentView)

        // 判断是否有Actionbar
        if (!getHideActionBar()) {
            // 优先级toolbar -自定义 -默认
            this.toolbar = findViewById<Toolbar>(R.id.toolbar)
            if (this.toolbar == null) {
                this.toolbar = layoutInflater.inflate(R.layout.toolbar, null) as Toolbar

                // Only this inflated toolbar is added (one from the content layout already has its
                // parent). Added after the content, so the toolbar draws on top; the content is
                // moved down by topMargin instead.
                frame.addView(this.toolbar, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT))
            }

            ImmersedStatusBarUtils.setContentViewTopPaddingWithStatusBarHeight(this, this.toolbar as Toolbar)

            // The built-in title is blanked so that only toolbar_title shows text. Both lookups
            // search the whole window and stay null if neither toolbar holds those ids.
            this.toolbar?.title = ""
            this.toolbarTitle = findViewById<TextView>(R.id.toolbar_title)
            this.toolbarFrameEmptyBlock = findViewById(R.id.toolbar_frame) as FrameLayout?


            setSupportActionBar(this.toolbar)

            //支持navigationBack
            if (!getHideNavigationIcon()) {
                this.toolbar?.setNavigationIcon(R.mipmap.ic_back_mtrl_white_alpha)
                this.toolbar?.setNavigationOnClickListener { finish() }
            }

            var actionBarHeight = 0
            val tv = TypedValue()
            // If actionBarSize resolves to 56dp at density 3, the height is 168px. If the
            // attribute does not resolve, the height stays 0.
            if (theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
            }

            val clp = this._contentView.layoutParams as FrameLayout.LayoutParams
            Logger.d("actionBar height:" + actionBarHeight)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Below Lollipop the status bar height is added, so a 72px bar gives 168 + 72 =
                // 240px.
                actionBarHeight += ImmersedStatusBarUtils.getStatusBarHeight(this)
            }
            Logger.d("actionBar height:" + actionBarHeight)
            if (this.toolbar == null) {
                actionBarHeight = 0
            }

            // The content is pushed below the toolbar, even when the toolbar sits inside the
            // content layout itself.
            clp.topMargin = actionBarHeight


        } else {
            // setSupportActionBar is never called in this branch, so only an action bar supplied
            // by the theme can be hidden.
            if (supportActionBar != null) {
                supportActionBar?.hide()
            }
        }

        if (this.getSwipeBack()) {
            Logger.d("swipe back open")
            // This registers the page with the helper. getCurrentPage then enables the gesture and
            // sets the scrim to the primary colour.
            SwipeBackHelper.onCreate(this)
            SwipeBackHelper.getCurrentPage(this)
                    .setSwipeBackEnable(true)
                    .setScrimColor(ContextCompat.getColor(this, R.color.colorPrimary))
        }


    }

    /**
     * 设置布局视图

     * @return layout
     */
    abstract fun contentLayout(): Int
}

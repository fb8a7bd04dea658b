/*
 * Runs the main bill screen: it shows one year's bills grouped under date headers with income and
 * expense totals, a year picker, a side drawer and a switchable wallpaper behind the content. On
 * each resume and after each year choice the presenter is asked to load bills for the current year
 * string, and it answers through loadRunningAccountResult, which refills the shared groups list
 * the adapter reads. The wallpaper is either a color resource on contentFrame or a blurred picture
 * in a tagged ImageView kept at child index 0. Picking a custom wallpaper runs a chain: permission
 * check, picture chooser, clip screen, then onActivityResult stores the choice. The presenter is
 * attached at the end of onCreate and detached in onDestroy.
 */
package net.talnodor.accounting.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.orhanobut.logger.Logger
import com.wx.wheelview.adapter.ArrayWheelAdapter
import com.wx.wheelview.widget.WheelView
import kotlinx.android.synthetic.main.activity_main.*
import net.talnodor.accounting.Mouse
import net.talnodor.accounting.MouseApplication
import net.talnodor.accounting.R
import net.talnodor.accounting.app.contract.MainContract
import net.talnodor.accounting.app.enums.BillTypeEnum
import net.talnodor.accounting.app.enums.NipponColors
import net.talnodor.accounting.app.enums.TagIconEnum
import net.talnodor.accounting.app.fragment.MainMenuFragment
import net.talnodor.accounting.app.presenter.MainActivityPresenter
import net.talnodor.accounting.common.CommonRecyclerViewHolder
import net.talnodor.accounting.common.Toasty
import net.talnodor.accounting.model.vo.BillAndTransferBodyVO
import net.talnodor.accounting.model.vo.BillDateHeaderVO
import net.talnodor.accounting.ui.WallPaperWindow
import net.talnodor.accounting.utils.BlurBitmapUtil
import net.talnodor.accounting.utils.ImmersedStatusBarUtils
import net.talnodor.accounting.utils.MaterialDialogUtils
import net.talnodor.accounting.utils.ext.DateHelper
import net.talnodor.accounting.utils.ext.getColorFromAttribute
import net.talnodor.accounting.utils.ext.gone
import net.talnodor.accounting.utils.ext.twoDecimalString
import net.talnodor.accounting.utils.ext.visible
import net.zoneland.x.bpm.mobile.v1.zoneXBPM.core.component.adapter.group.Group
import net.zoneland.x.bpm.mobile.v1.zoneXBPM.core.component.adapter.group.GroupRecyclerViewAdapter
import org.jetbrains.anko.onClick

class MainActivity : AppCompatActivity(), MainContract.View {

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult to recognise the
     * storage permission answer.
     */
    private val REQUEST_CODE_ASK_PERMISSIONS: Int = 120

    /**
     * Marks the picture chooser result, the first of the two screens in the custom wallpaper flow.
     */
    private val CHOOSE_WALL_PAPER_REQUEST_CODE = 1024

    /**
     * Marks the clip screen result, the second step, which only starts after a picture was chosen.
     */
    private val CLIP_WALL_PAPER_REQUEST_CODE = 1025

    private val mToolbar: Toolbar by lazy {
        findViewById(R.id.toolbar) as Toolbar
    }

    val mPresenter: MainActivityPresenter by lazy {
        MainActivityPresenter()
    }

    /**
     * Year shown and loaded, as the string DateHelper returns; chooseMonth replaces it and it is
     * compared with yearList entries to preselect the wheel.
     */
    var year: String = DateHelper.thisYear()

    /**
     * Fixed to true, so headers show the month number instead of the full date.
     */
    val isMonthMode: Boolean = true

    /**
     * Set in onCreate; openWallPaperPopWindow and the wallpaper listener need it initialised
     * first.
     */
    lateinit var wallPaperPop: WallPaperWindow

    /**
     * Shared backing list for the adapter; loadRunningAccountResult clears and refills it in
     * place, so the same adapter instance sees new data after notifyDataSetChanged.
     */
    val groups = arrayListOf<Group<BillDateHeaderVO, BillAndTransferBodyVO>>()
    val adapter: GroupRecyclerViewAdapter<BillDateHeaderVO, BillAndTransferBodyVO> by lazy {
        object : GroupRecyclerViewAdapter<BillDateHeaderVO, BillAndTransferBodyVO>(groups, R.layout.item_main_bill_list_header, R.layout.item_main_bill_list_body) {

            override fun onBindHeaderViewHolder(holder: CommonRecyclerViewHolder, header: BillDateHeaderVO, position: Int) {
                val date = header.date
                if (isMonthMode) {
                    // Reads characters 5 and 6 of the header date as the month, so a date shaped
                    // like yyyy-MM-… with "03" there shows 3 followed by the month label; the
                    // leading zero is dropped by toInt, and a null date throws here.
                    val month = date!!.substring(5, 7).toInt()
                    holder.setText(R.id.billDateInItemMainBillListTV, month.toString() + getString(R.string.month))
                } else {
                    holder.setText(R.id.billDateInItemMainBillListTV, date)
                }
                val i = header.incomeMoney
                val e = header.expenditureMoney
                // Net for the header is income minus expenditure, e.g. income 100.0 and
                // expenditure 30.5 give 69.5, each shown through twoDecimalString inside the
                // bracketed line.
                val result = i - e
                val income = getString(R.string.bill_type_income)
                val expenditure = getString(R.string.bill_type_expenditure)
                val all = "[ $income : ${i.twoDecimalString()} , $expenditure : ${e.twoDecimalString()} ] = ${result.twoDecimalString()}"
                holder.setText(R.id.calMoneyInItemMainBillListTV, all)
            }

            /**
             * Binds one bill row; the sign, color, icon and tap action depend on the bill type
             * key.
             */
            override fun onBindChildViewHolder(holder: CommonRecyclerViewHolder, child: BillAndTransferBodyVO, position: Int) {
                val iconImage = holder.getView(R.id.tagIconInItemMainBillListImage) as ImageView
                val tagTv = holder.getView(R.id.tagNameInItemMainBillListTV) as TextView
                val typeTv = holder.getView(R.id.typeInItemMainBillListTV) as TextView
                val moneyTv = holder.getView(R.id.moneyInItemMainBillListTV) as TextView
                val dayTv = holder.getView(R.id.dateInItemMainBillListTV) as TextView
                val weekTv = holder.getView(R.id.weekInItemMainBillListTV) as TextView
                moneyTv.text = child.amount.twoDecimalString()
                val date = child.recordDate
                // Characters 8 and 9 of recordDate are taken as the day of month, so "…-07" shows
                // 7; a shorter or non-numeric date throws.
                val day = date.substring(8, 10).toInt()
                dayTv.text = day.toString()
                weekTv.text = DateHelper.convertDayToWeek(date)
                val type = child.type
                // Expenditure rows show a minus sign in the accent color and income rows a plus
                // sign in the primary color; both use the tag's icon and name.
                if (type == BillTypeEnum.EXPENDITURE.key) {
                    iconImage.setImageResource(TagIconEnum.getResById(child.tag.icon))
                    tagTv.text = child.tag.name
                    typeTv.text = "-"
                    typeTv.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.colorAccent))
                    moneyTv.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.colorAccent))
                    // The listener is set on every bind because row views are recycled, so each
                    // tap opens the bill currently bound to that row.
                    holder.convertView.onClick {
                        gotoUpdateBill(child.id)
                    }
                } else if (type == BillTypeEnum.INCOME.key) {
                    iconImage.setImageResource(TagIconEnum.getResById(child.tag.icon))
                    tagTv.text = child.tag.name
                    typeTv.text = "+"
                    typeTv.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.colorPrimary))
                    moneyTv.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.colorPrimary))
                    holder.convertView.onClick {
                        gotoUpdateBill(child.id)
                    }
                } else if (type == BillTypeEnum.TRANSFER.key) {
                    // Transfer rows use the fixed transfer icon, show both account names joined by
                    // a dash, no sign, and the theme's primary text color.
                    iconImage.setImageResource(TagIconEnum.transfer.resId)
                    tagTv.text = "${child.accountOne.accountName} - ${child.accountTwo.accountName}"
                    typeTv.text = ""
                    moneyTv.setTextColor(this@MainActivity.getColorFromAttribute(R.attr.primaryTextColor))
                    holder.convertView.onClick {

                    }
                }

            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Immersive status bar setup is split around setContentView because the padding call needs
        // linear_activity_main_content, which exists only after the layout is inflated.
        ImmersedStatusBarUtils.setImmersedStatusBarAfterInitContentView(this)
        setContentView(R.layout.activity_main)
        ImmersedStatusBarUtils.setContentViewTopPaddingWithStatusBarHeight(this, linear_activity_main_content)
        // An empty title keeps the toolbar from showing a label, leaving the navigation icon and
        // menu.
        mToolbar.title = ""
        setSupportActionBar(mToolbar)
        mToolbar.setNavigationIcon(R.mipmap.ic_nav_mtrl_white_alpha)
        mToolbar.setNavigationOnClickListener {
            drawer_activity_main.openDrawer(Gravity.START)
        }
        wallPaperPop = WallPaperWindow(this)
        /**
         * 壁纸设置监听
         */
        wallPaperPop.wallListener = object : WallPaperWindow.WallPaperChooseListener {
            // A preset id is stored at once, the custom picture view is removed if present so the
            // color underneath shows, and the color is applied; the custom id only starts the
            // permission flow and the stored id changes later, when clipping succeeds. The popup
            // closes in both cases.
            override fun clickWall(id: Int) {
                if (id != Mouse.WALL_PAPER_CUSTOM_ID) {
                    //非自定义壁纸
                    MouseApplication.instance.storageWallPaperCurrentId(id)
                    val background = contentFrame.findViewWithTag<ImageView>(Mouse.WALL_PAPER_CUSTOM_PICTURE_IMAGE_TAG)
                    if (background != null) {
                        contentFrame.removeView(background)
                    }
                    contentFrame.setBackgroundResource(NipponColors.getColorByKey(id))
                } else {
                    //自定义壁纸
                    checkStoragePermission()
                }
                wallPaperPop.dismiss()
            }
        }
        // Restores the saved wallpaper at startup, using the same color or picture split as the
        // chooser listener.
        if (MouseApplication.instance.wallPaperCurrentId != Mouse.WALL_PAPER_CUSTOM_ID) {
            contentFrame.setBackgroundResource(NipponColors.getColorByKey(MouseApplication.instance.wallPaperCurrentId))
        } else {
            val background = ImageView(this)
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            background.layoutParams = params
            background.scaleType = ImageView.ScaleType.FIT_XY
            // When the custom file is missing, the bundled main_background image is shown instead
            // of a blurred picture.
            if (Mouse.checkCustomWallPaperExist(this)) {
                val wallPath = Mouse.customWallPaperPath(this)
                val bitmap = BitmapFactory.decodeFile(wallPath)
                //高斯模糊
                val blurBack = BlurBitmapUtil.blurBitmap(this, bitmap, 8f)
                background.setImageBitmap(blurBack)
            } else {
                background.setImageResource(R.mipmap.main_background)
            }
            // Index 0 places the picture behind every other child of contentFrame, and the tag
            // lets later code find it to replace or remove it.
            contentFrame.addView(background, 0)
            background.tag = Mouse.WALL_PAPER_CUSTOM_PICTURE_IMAGE_TAG
        }
        recyclerViewInMain.adapter = adapter
        recyclerViewInMain.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        tvMainYear.text = year
        linearMainTopMonthChooser.onClick { chooseMonth() }
        imageInMainAddBtn.onClick {
            startActivity(Intent(this@MainActivity, RecordBillActivity::class.java))
            overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
        }
        // Attached after the views exist; the first load comes from onResume, which runs after
        // onCreate.
        mPresenter.attachView(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume makes bills added or edited in the record screens appear on
        // return.
        mPresenter.loadBillByYear("" + year)
    }

    override fun getContext(): Context {
        return this
    }

    override fun showError(error: String) {

    }

    override fun showError(stringId: Int) {

    }

    override fun showMessage(message: String) {

    }

    override fun showMessage(stringId: Int) {

    }

    /**
     * Totals are summed over all group headers, e.g. groups with expenditures 10.0 and 5.5 give
     * 15.5; an empty result hides the list area and shows the empty block instead.
     */
    override fun loadRunningAccountResult(groupList: List<Group<BillDateHeaderVO, BillAndTransferBodyVO>>) {
        groups.clear()
        groups.addAll(groupList)
        if (groups.isNotEmpty()) {
            var i = 0.0
            var e = 0.0
            groups.forEach {
                e += it.header.expenditureMoney
                i += it.header.incomeMoney
            }
            // Plain Double concatenation is used here, so totals show as 15.5 rather than through
            // twoDecimalString as in the headers.
            expenditureMoneyTotal.text = getString(R.string.bill_type_expenditure) + ":" + e
            incomeMoneyTotal.text = getString(R.string.bill_type_income) + ":" + i

            llInMain.visible()
            linearInMainEmptyBlock.gone()
            adapter.notifyDataSetChanged()
        } else {
            llInMain.gone()
            linearInMainEmptyBlock.visible()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_main_add -> {
                startActivity(Intent(this, RecordBillActivity::class.java))
                overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Closes the drawer first, lets the window prepare its contents, then slides it up from the
     * bottom of the content view.
     */
    fun openWallPaperPopWindow() {
        drawer_activity_main.closeDrawer(Gravity.START)
        wallPaperPop.beforeOpenWindow()
        wallPaperPop.animationStyle = R.style.popWindowAnim
        wallPaperPop.showAtLocation(linear_activity_main_content, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Closes the drawer before opening the account list, with the same slide animation as the
     * other screens.
     */
    fun goToAccountListActivity() {
        drawer_activity_main.closeDrawer(Gravity.START)
        startActivity(Intent(this, AccountListActivity::class.java))
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
    }

    fun goToTemplateListActivity() {
        drawer_activity_main.closeDrawer(GravityCompat.START)
        startActivity(Intent(this, BillTemplateActivity::class.java))
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
    }


    /**
     * Only RESULT_OK results with one of the two wallpaper codes are handled here and return
     * early; anything else goes to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CHOOSE_WALL_PAPER_REQUEST_CODE) {
                val picture = data?.getStringExtra(PictureChooseActivity.FANCY_PICTURE_PICKER_SINGLE_RESULT_KEY)
                Logger.i("choose picture : $picture")
                // A null or empty path shows an error toast; otherwise the path is handed to the
                // clip screen, whose result arrives with CLIP_WALL_PAPER_REQUEST_CODE.
                if (!TextUtils.isEmpty(picture)) {
                    val bundle = Bundle()
                    bundle.putString(ClipWallPaperActivity.CLIP_WALL_CHOOSE_FILE_KEY, picture)
                    val intent = Intent(this, ClipWallPaperActivity::class.java)
                    intent.putExtras(bundle)
                    startActivityForResult(intent, CLIP_WALL_PAPER_REQUEST_CODE)
                    overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
                } else {
                    Toasty.error(this, getString(R.string.wall_paper_message_choose_picture_error))
                }
                return
            } else if (requestCode == CLIP_WALL_PAPER_REQUEST_CODE) {
                // A null intent or a missing extra both count as false, which leaves the wallpaper
                // unchanged.
                val result = data?.getBooleanExtra(ClipWallPaperActivity.CLIP_WALL_RESULT_KEY, false) ?: false
                if (result) {
                    MouseApplication.instance.storageWallPaperCurrentId(Mouse.WALL_PAPER_CUSTOM_ID)
                    val background = contentFrame.findViewWithTag<ImageView>(Mouse.WALL_PAPER_CUSTOM_PICTURE_IMAGE_TAG)
                    // The view is absent when the previous wallpaper was a color, because
                    // clickWall removes it; then a new one is built and tagged, otherwise the
                    // existing one gets the newly clipped picture.
                    if (background == null) {
                        val backgroundInner = ImageView(this)
                        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                        backgroundInner.layoutParams = params
                        backgroundInner.scaleType = ImageView.ScaleType.FIT_XY
                        val wallPath = Mouse.customWallPaperPath(this)
                        val bitmap = BitmapFactory.decodeFile(wallPath)
                        //高斯模糊
                        val blurBack = BlurBitmapUtil.blurBitmap(this, bitmap, 8f)
                        backgroundInner.setImageBitmap(blurBack)
                        contentFrame.addView(backgroundInner, 0)
                        backgroundInner.tag = Mouse.WALL_PAPER_CUSTOM_PICTURE_IMAGE_TAG
                    } else {
                        val wallPath = Mouse.customWallPaperPath(this)
                        val bitmap = BitmapFactory.decodeFile(wallPath)
                        //高斯模糊
                        val blurBack = BlurBitmapUtil.blurBitmap(this, bitmap, 8f)
                        background.setImageBitmap(blurBack)
                    }
                    // The drawer menu fragment, found by its tag string, is told to refresh so its
                    // background follows the new wallpaper.
                    val fragment = supportFragmentManager.findFragmentByTag(getString(R.string.main_menu_tag)) as MainMenuFragment
                    fragment.refreshMenuBackground()
                }
                return
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            // Only the first result is checked because a single permission is requested; an empty
            // array, as when the request is interrupted, is treated as denied.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startChooseWall()
            } else {
                Toasty.info(this, getString(R.string.wall_paper_message_permission_deny))
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }


    /**
     * The extras come from RecordBillEditActivity.startEdit and are attached only when that
     * returns a bundle.
     */
    internal fun gotoUpdateBill(id: String) {
        val bundle = RecordBillEditActivity.startEdit(id)
        val intent = Intent(this, RecordBillEditActivity::class.java)
        if (bundle != null)
            intent.putExtras(bundle)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
    }

    /**
     * 检查权限
     */
    private fun checkStoragePermission() {
        // Below API 23 storage permission is granted at install, so the chooser opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            val hasWriteStoragePermission = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                // The hint toast comes first when a rationale should be shown; the permission is
                // requested in every case.
                if (shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toasty.info(this, getString(R.string.wall_paper_message_permission))
                }
                requestWritePermission()
                return
            }
        }
        startChooseWall()

    }

    private fun requestWritePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_CODE_ASK_PERMISSIONS)
        }
    }

    private fun startChooseWall() {
        //自定义壁纸
        startActivityForResult(Intent(this, PictureChooseActivity::class.java), CHOOSE_WALL_PAPER_REQUEST_CODE)
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
    }


    /**
     * Twenty-one years, oldest first, from this year minus 20 up to this year; built once, on
     * first use by chooseMonth.
     */
    private val yearList by lazy {
        val result = arrayListOf<String>()
        val year = DateHelper.thisYear().toInt()
        for (i in 20 downTo 0) {
            result.add((year - i).toString())
        }
        result
    }

    /**
     * Month labels "01" to "12", zero padded to two characters.
     */
    private val monthList by lazy {
        val result = arrayListOf<String>()
        for (i in 1..12) {
            val s = if (i < 10) {
                "0$i"
            } else {
                i.toString()
            }
            result.add(s)
        }
        result
    }


    /**
     * Opens a dialog with a year wheel; the positive button reads the selected entry, updates year
     * and its label, and reloads bills. The wheel starts at the entry equal to year, or at index 0
     * when year is not in yearList.
     */
    private fun chooseMonth() {
        val yearWheelDialog = MaterialDialogUtils.openCustomViewDialog(this,
                getString(R.string.main_choose_year),
                R.layout.dialog_choose_year_month,
                MaterialDialog.SingleButtonCallback { dialog, _ ->
                    val wheel = dialog.findViewById(R.id.wheelViewYear) as WheelView<String>
                    year = wheel.selectionItem as String
                    tvMainYear.text = year
                    mPresenter.loadBillByYear("" + year)

                }
        )
        val yearWheel = yearWheelDialog.findViewById(R.id.wheelViewYear) as WheelView<String>
        yearWheel.setWheelData(yearList)
        yearWheel.setWheelAdapter(ArrayWheelAdapter(this))
        yearWheel.setSkin(WheelView.Skin.Holo)
        var yearPosition = 0
        yearList.forEachIndexed { index, s ->
            if (year == s) {
                yearPosition = index
            }
        }
        yearWheel.setSelection(yearPosition)
    }

    inner class MyDrawerListener : DrawerLayout.DrawerListener {
        override fun onDrawerStateChanged(newState: Int) {

        }

        /**
         * With scale = 1 - slideOffset, a closed drawer gives menu scale 0.7, alpha 0.6 and
         * content at full size in place; fully open gives menu scale 1, alpha 1, and content at
         * 0.8 shifted right by the menu width. Pivot at the left edge and vertical middle keeps
         * the shrinking content anchored to its left side.
         */
        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            val contentView = drawer_activity_main.getChildAt(0)
            val menuView = drawerView
            val scale = (1 - slideOffset)
            val leftScale = 1 - 0.3f * scale
            val rightScale = 0.8f + scale * 0.2f
            menuView.scaleX = leftScale
            menuView.scaleY = leftScale
            menuView.alpha = 0.6f + 0.4f * (1 - scale)
            contentView.translationX = menuView.measuredWidth * (1 - scale)
            contentView.pivotX = 0f
            contentView.pivotY = (contentView.measuredHeight / 2).toFloat()
            contentView.invalidate()
            contentView.scaleX = rightScale
            contentView.scaleY = rightScale
        }

        override fun onDrawerClosed(drawerView: View) {
        }

        override fun onDrawerOpened(drawerView: View) {
        }
    }
}

/*
 * Checks the four home tabs against one fixed set of stored bills. It covers the flow list by year
 * and by custom range, the xls export and its share intent, the account cards, the statistics pie
 * and its tap detail, the more tab's permission answers, and the back key. Tests that read food,
 * other, salary, cash or card must call startWithBills first, since it fills those lateinit
 * fields; the others set home directly. Dialog helpers act on the latest dialog and then idle, so
 * the assertions after them read the refreshed screen.
 */
package net.talnodor.accounting

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.SystemClock
import android.support.v4.app.Fragment
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.github.mikephil.charting.charts.PieChart
import com.vicpin.krealmextensions.queryAll
import com.wx.wheelview.widget.WheelView
import jxl.Workbook
import net.talnodor.accounting.app.activity.HomeActivity
import net.talnodor.accounting.app.fragment.HomeAccountFragment
import net.talnodor.accounting.app.fragment.HomeFlowFragment
import net.talnodor.accounting.app.fragment.HomeMoreFragment
import net.talnodor.accounting.app.fragment.HomeStatisticFragment
import net.talnodor.accounting.model.RealmAccount
import net.talnodor.accounting.model.RealmTag
import net.talnodor.accounting.model.vo.AccountVO
import net.talnodor.accounting.model.vo.TransferBillVo
import net.talnodor.accounting.realm.MouseRealmDataService
import net.talnodor.accounting.utils.FileUtil
import net.talnodor.accounting.utils.ext.DateHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
// A tall screen, so every row of the lists is laid out and can be read.
@Config(qualifiers = "w400dp-h2000dp")
class HomeJobsTest {

    /**
     * Kept as a string for the pickers and date strings; toInt() - 1 gives the year before.
     */
    private val year = DateHelper.thisYear()
    private lateinit var home: HomeActivity
    private lateinit var food: RealmTag
    private lateinit var other: RealmTag
    private lateinit var salary: RealmTag
    private lateinit var cash: RealmAccount
    private lateinit var card: RealmAccount

    /** First start, then bills stored as the record presenter stores them. */
    private fun startWithBills() {
        home = startApp() as HomeActivity
        val tags = RealmTag().queryAll()
        // food and other are the first two expenditure tags, so they are different tags with
        // separate slices and columns.
        food = tags.filter { it.type == "expenditure" }[0]
        other = tags.filter { it.type == "expenditure" }[1]
        salary = tags.first { it.type == "income" }
        val accounts = RealmAccount().queryAll()
        cash = accounts[0]
        card = accounts[1]
        // This year: expenses 10 on Jan 15, 30 on Mar 3 and 5 on Dec 31, 45 in all, and income 100
        // on Dec 31. Last year has only food 7 on Jun 1.
        storeBill(food, cash, 10.0, "$year-01-15")
        storeBill(other, cash, 30.0, "$year-03-03")
        storeBill(food, card, 5.0, "$year-12-31")
        storeBill(salary, cash, 100.0, "$year-12-31")
        storeBill(food, cash, 7.0, "${year.toInt() - 1}-06-01")
        // Going by the asserted texts, cash pays the 20 and card receives it: the flow row reads
        // cash - card, and the card shows + 20.00.
        MouseRealmDataService().createTransferBill(TransferBillVo("", AccountVO(card.id!!), AccountVO(cash.id!!),
                20.0, "$year-03-03", "")).subscribe()
    }

    /**
     * The bottom navigation click plus idle lets the tab's fragment attach; first throws if none
     * of type T is there.
     */
    private inline fun <reified T : Fragment> tab(navId: Int): T {
        home.findViewById<View>(navId).performClick()
        idle()
        return home.supportFragmentManager.fragments.filterIsInstance<T>().first()
    }

    private fun click(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        idle()
    }

    private fun pickYear(year: String) {
        val dialog = latestDialog() as MaterialDialog
        val wheel = dialog.findViewById(R.id.wheelViewYear) as WheelView<*>
        // indexOf gives the wheel row holding the year string, so that year must be among the
        // wheel's entries.
        wheel.performItemClick(null, wheel.wheelData.indexOf(year), 0)
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        idle()
    }

    /** In the range picker the user sets the start and the end date (months from 0) and presses OK. */
    private fun pickRange(start: IntArray, end: IntArray) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val pickers = ArrayList<DatePicker>()
        fun walk(v: View) {
            if (v is DatePicker) pickers.add(v) else if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        // DatePickers are collected in tree order; the first is taken as the start and the second
        // as the end.
        walk(dialog.window!!.decorView)
        pickers[0].updateDate(start[0], start[1], start[2])
        pickers[1].updateDate(end[0], end[1], end[2])
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** The app asked for exactly these permissions; the user allows or denies them in the system's dialog. */
    private fun answerPermissions(allow: Boolean, vararg permissions: String) {
        // Fails unless the last request named exactly these permissions, in this order.
        assertEquals(permissions.toList(), shadowOf(home).lastRequestedPermission.requestedPermissions.toList())
        if (allow) shadowOf(home.application).grantPermissions(*permissions)
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // The framework asks for permissions by starting a system activity for result. Feeding
        // back its result with the standard names and results extras lets the activity receive
        // onRequestPermissionsResult as after a real dialog.
        shadowOf(home).receiveResult(shadowOf(home).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(permissions.size) { result }))
        idle()
    }

    @Test
    fun flowListsTheYearByMonthThenAPickedYearThenACustomRange() {
        startWithBills()
        val flow = home.supportFragmentManager.fragments.filterIsInstance<HomeFlowFragment>().first()
        val root = flow.view!!
        // With this year picked, the December header sets that month's 100 income against 5 of
        // expense: 100 - 5 = 95. The year totals are 10 + 30 + 5 = 45 spent and 100 earned.
        click(root, R.id.ll_home_flow_choose_time_year_block)
        pickYear(year)
        val rows = texts(root)
        assertTrue(rows.toString(), rows.containsAll(listOf("12月", "3月", "1月", "${cash.accountName} - ${card.accountName}")))
        assertTrue(rows.contains("[ 收入 : 100.00 , 支出 : 5.00 ] = 95.00"))
        assertTrue(root.findViewById<TextView>(R.id.tv_home_flow_expenditure_total).text.endsWith("45.00"))
        assertTrue(root.findViewById<TextView>(R.id.tv_home_flow_income_total).text.endsWith("100.00"))

        click(root, R.id.ll_home_flow_choose_time_year_block)
        pickYear("${year.toInt() - 1}")
        // Last year holds only the June bill of 7.00, so there is no December group.
        assertTrue(texts(root).containsAll(listOf("6月", "7.00")))
        assertFalse(texts(root).contains("12月"))

        click(root, R.id.cb_home_flow_choose_time_custom)
        click(root, R.id.ll_home_flow_choose_time_custom_block)
        // Months count from 0, so this is Jan 16 to Mar 3 of this year. The Jan 15 bill is one day
        // before the start, so only the Mar 3 expense of 30 and the transfer of 20 remain.
        pickRange(intArrayOf(year.toInt(), 0, 16), intArrayOf(year.toInt(), 2, 3))
        val custom = texts(root)
        assertTrue(custom.toString(), custom.containsAll(listOf("3月", "30.00", "20.00", "$year-03-03")))
        assertFalse(custom.contains("1月") || custom.contains("12月"))
    }

    @Test
    fun exportWritesTheXlsAndOffersToShareIt() {
        startWithBills()
        val flow = home.supportFragmentManager.fragments.filterIsInstance<HomeFlowFragment>().first()
        flow.onOptionsItemSelected(RoboMenuItem(R.id.menu_main_export))
        // Denying first must bring up the permission message; the second try allows it and goes on
        // to the export dialog.
        answerPermissions(false, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        assertTrue(home.texts().contains(home.getString(R.string.message_read_write_permission)))
        flow.onOptionsItemSelected(RoboMenuItem(R.id.menu_main_export))
        answerPermissions(true, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        (latestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        idle()
        val result = latestDialog() as MaterialDialog
        // The result dialog names the documents folder, where the .xls is then looked for; single
        // fails unless there is exactly one.
        assertTrue(result.contentView!!.text.contains(Mouse.ROOT_DOCUMENTS_DIR))

        val file = FileUtil.documentsDir()!!.listFiles()!!.single { it.name.endsWith(".xls") }
        val book = Workbook.getWorkbook(file)
        assertEquals(listOf("账单列表", "支出", "收入"), book.sheetNames.toList())
        // getCell takes column, then row. Row 6 of the bill list sheet must hold the totals, the
        // same 45 and 100 as in the flow tab.
        assertEquals("合计，总支出：45.00, 总收入：100.00", book.getSheet(0).getCell(0, 6).contents)
        val exp = book.getSheet(1)
        // The food column is found by its header. Its row 1 is this year's food spend, 10 + 5 =
        // 15, without last year's 7.
        assertEquals("15.00", exp.getCell(exp.findCell(food.name).column, 1).contents)
        assertEquals("100.00", book.getSheet(2).getCell(0, 1).contents)

        // Neutral shares the file: the chooser wraps an inner intent whose stream uri must carry
        // the app's FileProvider authority.
        result.getActionButton(DialogAction.NEUTRAL).performClick()
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val uri = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("net.talnodor.accounting.fileProvider", uri.authority)
    }

    @Test
    fun accountsTabShowsEachCardWithItsTotalsAndTheAddCard() {
        startWithBills()
        val list = tab<HomeAccountFragment>(R.id.nav_menu_item_account).view!!.findViewById<ViewGroup>(R.id.rv_home_account_list)
        val shown = texts(list)
        // Cash pays 10 + 30 + 7 in expenses plus the 20 transferred out, 67 in all, against 100 of
        // income. Card has the 5 expense and the 20 received. Both years count here, unlike in the
        // flow tab.
        assertTrue(shown.toString(), shown.containsAll(listOf(cash.accountName, "- 67.00", "+ 100.00",
                card.accountName, "- 5.00", "+ 20.00")))
        // There is one card per account plus a trailing add card, whose footer is the visible one;
        // the tall screen lets every card be laid out as a child.
        val cards = RealmAccount().queryAll().size + 1
        assertEquals(cards, list.childCount)
        assertEquals(View.VISIBLE, list.getChildAt(cards - 1).findViewById<View>(R.id.relativeItemAccountListFoot).visibility)
    }

    @Test
    fun statisticsTabDrawsASlicePerTagAndTellsTheTappedOne() {
        startWithBills()
        val stat = tab<HomeStatisticFragment>(R.id.nav_menu_item_statistic)
        val root = stat.view!!
        val pie = root.findViewById<PieChart>(R.id.pie_chart_home_stat)
        fun slices() = pie.data!!.dataSet.entries.associate { it.label to it.y }
        // This year's expenses per tag: food 10 + 5 = 15 and other 30. Last year's 7 and the
        // income are left out.
        assertEquals(mapOf(food.name to 15f, other.name to 30f), slices())

        // A tap just below three o'clock, where the first slice starts.
        pie.draw(Canvas(Bitmap.createBitmap(pie.width, pie.height, Bitmap.Config.ARGB_8888)))
        val first = pie.data!!.dataSet.entries[0]
        // An eighth of the width right of centre and 5 px below it lands just past three o'clock,
        // inside the chart.
        val x = pie.width / 2f + pie.width / 8f
        val y = pie.height / 2f + 5f
        val now = SystemClock.uptimeMillis()
        pie.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        pie.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.rl_home_stat_bottom).visibility)
        assertEquals(first.label, root.findViewById<TextView>(R.id.tv_home_stat_tag_name).text.toString())
        // The detail total is the slice value with two decimals: 15f shows as 15.00.
        assertEquals("%.2f".format(first.y), root.findViewById<TextView>(R.id.tv_home_stat_tag_total).text.toString())

        // The toggle switches to income, leaving only salary's 100; the second press switches back
        // to expenses.
        click(root, R.id.toggle_btn_home_stat_bill_type)
        assertEquals(mapOf(salary.name to 100f), slices())
        assertTrue(pie.getCenterText().startsWith("总收入"))

        click(root, R.id.toggle_btn_home_stat_bill_type)
        assertTrue(pie.getCenterText().startsWith("总支出"))
        // an earlier year, then the custom mode: its range starts as this year's again
        click(root, R.id.ll_home_stat_choose_time_year_block)
        pickYear("${year.toInt() - 1}")
        assertEquals(mapOf(food.name to 7f), slices())
        // Turning on the custom mode sets the data back to this year's totals, whatever year was
        // picked before.
        click(root, R.id.cb_home_stat_choose_time_custom)
        assertEquals(mapOf(food.name to 15f, other.name to 30f), slices())
        click(root, R.id.ll_home_stat_choose_time_custom_block)
        pickRange(intArrayOf(year.toInt(), 0, 16), intArrayOf(year.toInt(), 2, 3))
        // Jan 16 to Mar 3 leaves only the Mar 3 expense of 30 in other.
        assertEquals(mapOf(other.name to 30f), slices())
    }

    @Test
    fun moreTabAsksPermissionsForFeedbackAndShowsVersionAndLinks() {
        home = startApp() as HomeActivity
        val more = tab<HomeMoreFragment>(R.id.nav_menu_item_more)
        val root = more.view!!
        assertTrue(texts(root).containsAll(listOf("版本 : 1.0", "MPAndroidChart", "MaterialDateRangePicker")))

        click(root, R.id.rl_home_more_feedback)
        // Feedback asks for both permissions together. Denying shows the audio permission
        // explanation; allowing opens the feedback dialog.
        answerPermissions(false, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        assertEquals(home.getString(R.string.message_permission_record_audio),
                (latestDialog() as MaterialDialog).contentView!!.text.toString())
        click(root, R.id.rl_home_more_feedback)
        answerPermissions(true, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        assertTrue(texts(latestDialog().window!!.decorView).contains("意见反馈"))
    }

    @Test
    fun backOnHomeWarnsFirstThenCloses() {
        home = startApp() as HomeActivity
        // The first back shows the toast and keeps home open; a second back right after finishes
        // it.
        home.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)
        home.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(home.isFinishing)
    }
}

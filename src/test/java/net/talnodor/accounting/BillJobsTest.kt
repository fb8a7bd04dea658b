/*
 * Drives the bill screens through their widgets as a user would: recording an expense and a
 * transfer from the flow tab, editing, deleting and saving a template. After each flow it checks
 * what landed in Realm and what home lists. Small helpers press a view or act on the latest
 * MaterialDialog and then idle, so every step reads the screen after the previous one. Each test
 * takes the activity from startApp as home, enters the record screen with openRecord, and calls
 * backTo before reading home texts so the flow list shows the new data.
 */
package net.talnodor.accounting

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.vicpin.krealmextensions.queryAll
import net.talnodor.accounting.app.activity.AccountDetailActivity
import net.talnodor.accounting.app.activity.RecordBillActivity
import net.talnodor.accounting.app.activity.RecordBillEditActivity
import net.talnodor.accounting.app.fragment.HomeFlowFragment
import net.talnodor.accounting.model.RealmAccount
import net.talnodor.accounting.model.RealmBill
import net.talnodor.accounting.model.RealmBillTemplate
import net.talnodor.accounting.model.RealmTag
import net.talnodor.accounting.model.RealmTransferBill
import net.talnodor.accounting.model.vo.AccountVO
import net.talnodor.accounting.model.vo.TransferBillVo
import net.talnodor.accounting.realm.MouseRealmDataService
import net.talnodor.accounting.utils.ext.DateHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class BillJobsTest {

    /**
     * Every press is followed by idle before the next step reads the screen.
     */
    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Keys are pressed in the given order, one click each, like typing on the record keypad.
     */
    private fun Activity.keys(vararg ids: Int) = ids.forEach { click(it) }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * A holder exists only for a laid-out row; for a position off screen the !! throws.
     */
    private fun RecyclerView.clickCell(position: Int) {
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    private fun positive() {
        (latestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        idle()
    }

    /**
     * Picks by position in the dialog's ListView. The tests then read the same index from the
     * activity's accountList, so both must list accounts in the same order.
     */
    private fun chooseInList(position: Int) {
        val list = (latestDialog() as MaterialDialog).customView!!.findViewById<ListView>(R.id.listDialogListView)
        list.performItemClick(null, position, 0)
        idle()
    }

    private fun typeInDialog(text: String) {
        (latestDialog() as MaterialDialog).customView!!.findViewById<EditText>(R.id.editDialogEdit).setText(text)
        positive()
    }

    /**
     * Calls the activity's OnDateSelectedListener directly with the dialog's calendar, as a tap on
     * a day would, then confirms. The activity must implement that listener or the cast throws.
     * The date string must match DateHelper.sdf_string, which is year-month-day here.
     */
    private fun pickDate(activity: Activity, date: String) {
        val calendar = (latestDialog() as MaterialDialog).customView!!
                .findViewById<MaterialCalendarView>(R.id.calendarDialogCalendarView)
        (activity as com.prolificinteractive.materialcalendarview.OnDateSelectedListener).onDateSelected(
                calendar, CalendarDay.from(DateHelper.convertStringToDate(date, DateHelper.sdf_string)), true)
        positive()
    }

    /**
     * Finds the flow tab among home's fragments; first throws if no HomeFlowFragment is attached.
     */
    private fun flow(home: Activity) = (home as android.support.v4.app.FragmentActivity).supportFragmentManager
            .fragments.first { it is HomeFlowFragment } as HomeFlowFragment

    /** Home comes back to the front: the flow tab reloads. */
    private fun backTo(home: Activity) {
        // Pause then resume runs the same callbacks as leaving the screen and coming back to it.
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        instrumentation.callActivityOnPause(home)
        instrumentation.callActivityOnResume(home)
        idle()
    }

    private fun openRecord(home: Activity): RecordBillActivity {
        // follow's result is cast to RecordBillActivity, so the add item must have started that
        // screen.
        flow(home).onOptionsItemSelected(RoboMenuItem(R.id.menu_main_add))
        return follow(home) as RecordBillActivity
    }

    private fun snackbarShows(activity: Activity, id: Int) =
            assertTrue(activity.texts().contains(activity.getString(id)))

    @Test
    fun recordBillFromFlowMenu() {
        val home = startApp()
        val record = openRecord(home)
        val grid = record.findViewById<RecyclerView>(R.id.TagListInRecordRV)
        // Completing before any amount is typed must not save anything and shows the no-money
        // snackbar instead.
        record.click(R.id.BtnCompleted)
        snackbarShows(record, R.string.message_bill_edit_no_money)

        grid.clickCell(1)
        val tag = record.items[1]
        // For 12.35 to show, the keypad must ignore the second point and a third decimal: 1,2 give
        // 12, then 3,4 give 12.34, 5 is dropped, backspace leaves 12.3, and the last 5 makes
        // 12.35.
        record.keys(R.id.BtnOne, R.id.BtnTwo, R.id.BtnPoint, R.id.BtnPoint, R.id.BtnThree, R.id.BtnFour,
                R.id.BtnFive, R.id.BtnBackspace, R.id.BtnFive)
        assertEquals("12.35", record.text(R.id.MoneyInRecordTV))
        record.click(R.id.DateInRecordBtn)
        pickDate(record, DateHelper.thisYear() + "-03-05")
        record.click(R.id.RemarkInRecordBtn)
        typeInDialog("lunch")
        record.click(R.id.AccountInRecordBtn)
        chooseInList(2)
        // Read after the choice, so this is the account that list row 2 stands for.
        val account = record.accountList[2]
        assertEquals(account.accountName, record.text(R.id.AccountInRecordBtn))
        record.click(R.id.BtnCompleted)
        assertTrue(record.isFinishing)

        val bill = RealmBill().queryAll().single()
        assertEquals(listOf(tag.id, account.id, 12.35, DateHelper.thisYear() + "-03-05", "lunch"),
                listOf(bill.tag?.id, bill.account?.id, bill.amount, bill.recordDate, bill.remarks))
        backTo(home)
        assertTrue(home.texts().containsAll(listOf(tag.name, "12.35")))
    }

    @Test
    fun recordTransfer() {
        val home = startApp()
        val record = openRecord(home)
        // Tab 2 is the transfer mode, whose out and in account buttons are pressed next.
        record.BillTypeInRecordTab.getTabAt(2)!!.select()
        idle()
        record.click(R.id.TransferOutBtn)
        // Indexes 3 and 4 need at least five accounts after the first start.
        chooseInList(3)
        record.click(R.id.TransferInBtn)
        chooseInList(4)
        val (out, into) = record.accountList[3] to record.accountList[4]
        record.keys(R.id.BtnEight)
        record.click(R.id.BtnCompleted)

        val transfer = RealmTransferBill().queryAll().single()
        assertEquals(listOf(out.id, into.id, 8.0), listOf(transfer.turnOutAccount?.id, transfer.turnInAccount?.id, transfer.amount))
        backTo(home)
        assertTrue(home.texts().contains("${out.accountName} - ${into.accountName}"))
        // Each account's detail screen must show the transfer with its side, minus on the paying
        // account and plus on the receiving one, and the amount with two decimals.
        for ((account, sign) in listOf(out to "-", into to "+")) {
            val detail = launch(AccountDetailActivity::class.java, Intent(home, AccountDetailActivity::class.java)
                    .putExtras(AccountDetailActivity.startAccountDetailBundle(account)))
            assertTrue(detail.texts().containsAll(listOf(sign, "8.00")))
        }
    }

    private fun clickRow(home: Activity, text: String) {
        val list = home.findViewById<RecyclerView>(R.id.rv_home_flow_bill)
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }.performClick()
        idle()
    }

    @Test
    fun editBillFromFlowRow() {
        val home = startApp()
        val tags = RealmTag().queryAll().filter { it.type == "expenditure" }
        // A 7.0 expense is stored directly, not through the record screen, then home resumes so
        // its row can be tapped.
        storeBill(tags[0], RealmAccount().queryAll()[0], 7.0)
        backTo(home)
        clickRow(home, tags[0].name!!)
        val edit = follow(home) as RecordBillEditActivity
        assertEquals("7.0", edit.text(R.id.MoneyInRecordTV))

        // Three backspaces clear all of "7.0", so completing now meets the same no-money check as
        // an empty new bill.
        edit.keys(R.id.BtnBackspace, R.id.BtnBackspace, R.id.BtnBackspace)
        edit.click(R.id.BtnCompleted)
        snackbarShows(edit, R.string.message_bill_edit_no_money)
        val tag = edit.items.first { it.id == tags[1].id }
        // The cell is found by the tag's place in the edit screen's items, because that order need
        // not match the tag query above.
        edit.findViewById<RecyclerView>(R.id.TagListInRecordRV).clickCell(edit.items.indexOf(tag))
        edit.keys(R.id.BtnNine, R.id.BtnPoint, R.id.BtnFive)
        edit.click(R.id.DateInRecordBtn)
        pickDate(edit, DateHelper.thisYear() + "-02-01")
        edit.click(R.id.RemarkInRecordBtn)
        typeInDialog("taxi")
        edit.click(R.id.AccountInRecordBtn)
        chooseInList(1)
        val account = edit.accountList[1]
        edit.click(R.id.BtnCompleted)
        assertTrue(edit.isFinishing)

        // single also shows the edit changed the stored bill instead of adding a second one.
        val bill = RealmBill().queryAll().single()
        assertEquals(listOf(tag.id, account.id, 9.5, DateHelper.thisYear() + "-02-01", "taxi"),
                listOf(bill.tag?.id, bill.account?.id, bill.amount, bill.recordDate, bill.remarks))
    }

    @Test
    fun deleteBillFromEditMenu() {
        val home = startApp()
        val bill = storeBill(RealmTag().queryAll()[0], RealmAccount().queryAll()[0], 3.0)
        val edit = launch(RecordBillEditActivity::class.java, Intent(home, RecordBillEditActivity::class.java)
                .putExtras(RecordBillEditActivity.startEdit(bill.id)))
        // Delete asks first; only the positive button removes the bill and closes the screen.
        edit.onOptionsItemSelected(RoboMenuItem(R.id.menu_record_bill_delete))
        positive()
        assertTrue(edit.isFinishing)
        assertTrue(RealmBill().queryAll().isEmpty())
    }

    @Test
    fun deleteTransferFromFlowRow() {
        val home = startApp()
        val (out, into) = RealmAccount().queryAll().let { it[0] to it[1] }
        // Going by the expected row "out - into", the constructor takes the receiving account
        // before the paying one. blockingFirst waits for the write, so backTo reloads a list that
        // already holds it.
        MouseRealmDataService().createTransferBill(TransferBillVo("", AccountVO(into.id!!), AccountVO(out.id!!), 4.0,
                DateHelper.today(), "")).blockingFirst()
        backTo(home)
        val row = "${out.accountName} - ${into.accountName}"
        clickRow(home, row)
        // Tapping a transfer row opens a confirm dialog rather than an edit screen. Its positive
        // button deletes the transfer, and the row must then be gone from home.
        positive()
        assertTrue(RealmTransferBill().queryAll().isEmpty())
        assertTrue(!home.texts().contains(row))
    }

    @Test
    fun saveEntryAsTemplateFromMenu() {
        val record = openRecord(startApp())
        record.keys(R.id.BtnSix)
        // The template item must be in the options menu once an amount is typed.
        assertNotNull(shadowOf(record).optionsMenu.findItem(R.id.menu_record_bill_template))
        record.onOptionsItemSelected(RoboMenuItem(R.id.menu_record_bill_template))
        // An empty name is refused with a snackbar and nothing is saved, so the menu is opened
        // again for the second try.
        typeInDialog("")
        snackbarShows(record, R.string.template_name_label_message)
        record.onOptionsItemSelected(RoboMenuItem(R.id.menu_record_bill_template))
        typeInDialog("breakfast")

        val template = RealmBillTemplate().queryAll().single()
        // The template keeps the tag and account the record screen had chosen and the typed
        // amount: the single key 6 is stored as 6.0.
        assertEquals(listOf("breakfast", record.chooseTagId, record.chooseAccountId, 6.0),
                listOf(template.name, template.tag?.id, template.account?.id, template.amount))
    }
}

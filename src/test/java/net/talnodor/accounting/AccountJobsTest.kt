/*
 * Drives the account screens end to end under Robolectric. The tall screen qualifier lets the
 * account list lay out every card, because the tests find cards among its children. Tests start
 * the app, seed bills through storeBill and the Realm data service, then tap views and answer
 * dialogs. They check both the shown texts and the stored RealmAccount rows. Menu actions are
 * simulated by calling onOptionsItemSelected with a RoboMenuItem.
 */
package net.talnodor.accounting

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.flask.colorpicker.ColorPickerView
import com.vicpin.krealmextensions.queryAll
import com.wx.wheelview.widget.WheelView
import net.talnodor.accounting.app.activity.AccountDetailActivity
import net.talnodor.accounting.app.activity.AccountEditActivity
import net.talnodor.accounting.app.activity.HomeActivity
import net.talnodor.accounting.model.RealmAccount
import net.talnodor.accounting.model.RealmTag
import net.talnodor.accounting.model.vo.AccountVO
import net.talnodor.accounting.model.vo.TransferBillVo
import net.talnodor.accounting.realm.MouseRealmDataService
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

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class AccountJobsTest {

    /**
     * Read once, so every seeded date and expected label uses the same year.
     */
    private val year = DateHelper.thisYear()
    private lateinit var home: HomeActivity
    private lateinit var cash: RealmAccount
    private lateinit var card: RealmAccount

    /** First start; the first account gets bills of this and last year and a transfer in. */
    private fun startWithBills() {
        home = startApp() as HomeActivity
        val tags = RealmTag().queryAll()
        // The first expenditure tag and the first income tag that exist after start.
        val food = tags.first { it.type == "expenditure" }
        val salary = tags.first { it.type == "income" }
        // The first two accounts become cash and card, and the tests look them up again by these
        // ids and names.
        RealmAccount().queryAll().let { cash = it[0]; card = it[1] }
        // Seeds cash with -30 on this year's 03-05, +100 on 03-20, and -7 on last year's 12-31.
        for ((tag, amount, date) in listOf(Triple(food, 30.0, "$year-03-05"), Triple(salary, 100.0, "$year-03-20"),
                Triple(food, 7.0, "${year.toInt() - 1}-12-31"))) {
            storeBill(tag, cash, amount, date)
        }
        // A transfer of 50 dated this year's 05-01.
        MouseRealmDataService().createTransferBill(TransferBillVo("", AccountVO(cash.id!!), AccountVO(card.id!!),
                50.0, "$year-05-01", "")).subscribe()
    }

    /** Accounts tab, then a tap on the card at [position] (the last one adds an account). */
    private fun tapCard(position: (RecyclerView) -> Int): Activity {
        home.findViewById<View>(R.id.nav_menu_item_account).performClick()
        idle()
        val list = home.findViewById<RecyclerView>(R.id.rv_home_account_list)
        // The position callback runs after the accounts tab is shown, so it sees the laid-out
        // cards.
        list.getChildAt(position(list)).performClick()
        return follow(home)
    }

    private fun openDetail(account: RealmAccount) = tapCard { list ->
        (0 until list.childCount).first { texts(list.getChildAt(it)).contains(account.accountName) }
    } as AccountDetailActivity

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    private fun positive() {
        (latestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        idle()
    }

    private fun save(edit: Activity) {
        // Calls the handler directly rather than tapping an inflated menu.
        edit.onOptionsItemSelected(RoboMenuItem(R.id.menu_account_save))
        idle()
    }

    private fun enterName(edit: Activity, name: String) {
        click(edit, R.id.relativeAccountEditName)
        (latestDialog() as MaterialDialog).customView!!.findViewById<EditText>(R.id.editDialogEdit).setText(name)
        positive()
    }

    /** Detail menu edit; the edit screen opens for a result. */
    private fun openEdit(detail: AccountDetailActivity): AccountEditActivity {
        detail.onOptionsItemSelected(RoboMenuItem(R.id.menu_account_edit))
        return follow(detail) as AccountEditActivity
    }

    /** The edit screen's result, delivered to the detail screen as the system would. */
    private fun returnResult(edit: Activity, detail: Activity) {
        assertTrue(edit.isFinishing)
        // The detail screen's recorded start request supplies the intent to answer, paired with
        // the edit screen's result code and data.
        shadowOf(detail).receiveResult(shadowOf(detail).nextStartedActivityForResult.intent,
                shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        idle()
    }

    @Test
    fun addCardSavesNameTypeAndPickedColourAndRefusesEmptyNameOrType() {
        home = startApp() as HomeActivity
        // The last child of the list is the card that adds an account.
        val edit = tapCard { it.childCount - 1 } as AccountEditActivity
        // With nothing entered, the name check is the one that fires; after a name is entered, the
        // type check fires next.
        save(edit)
        assertTrue(edit.texts().contains(edit.getString(R.string.message_account_name_not_empty)))
        enterName(edit, "Wallet")
        save(edit)
        assertTrue(edit.texts().contains(edit.getString(R.string.message_account_type_not_empty)))

        click(edit, R.id.relativeAccountEditChooseType)
        val types = (latestDialog() as MaterialDialog).customView!!.findViewById<ListView>(R.id.listDialogListView)
        // Row 1 of the type list is what the later assertion expects to be stored as debitCard.
        types.performItemClick(null, 1, 0)
        click(edit, R.id.relativeAccountEditChooseColor)
        val picker = latestDialog() as AlertDialog
        val dots = findPicker(picker.window!!.decorView)!!
        val now = SystemClock.uptimeMillis()
        // The right-most dot of the outer ring is pure red.
        dots.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, dots.width - 1f, dots.height / 2f, 0))
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        save(edit)

        // A successful save finishes the edit screen.
        assertTrue(edit.isFinishing)
        val saved = RealmAccount().queryAll().single { it.accountName == "Wallet" }
        assertEquals("debitCard", saved.accountType)
        assertEquals(Color.RED, saved.accountColor)
    }

    /**
     * Depth-first search of the view tree, returning the first ColorPickerView found.
     */
    private fun findPicker(v: View): ColorPickerView? = v as? ColorPickerView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findPicker(g.getChildAt(it)) } }

    @Test
    fun detailListsTheYearsBillsAndTransfersByMonthWithTotalsAndAnotherYearFromTheDialog() {
        startWithBills()
        val detail = openDetail(cash)
        val shown = detail.texts()
        // "+ 150.00" can only be a sum across both months, 100 in March plus 50 in May, next to
        // the 30 expense.
        assertTrue(shown.toString(), shown.containsAll(listOf("$year-05", "$year-03", "- 30.00", "+ 150.00", "转账")))

        // The year view is found by its tag, and the click goes to its parent.
        detail.window.decorView.findViewWithTag<View>("TOOLBAR_YEAR_TAG").let { it.parent as View }.performClick()
        idle()
        val dialog = latestDialog() as MaterialDialog
        val wheel = dialog.customView!!.findViewById<WheelView<String>>(R.id.wheelView)
        // Selects last year by its text, so the wheel's order does not matter.
        wheel.performItemClick(null, wheel.wheelData.indexOf("${year.toInt() - 1}"), 0)
        positive()
        val lastYear = detail.texts()
        // Last year holds only the 7 expense, so its income total is zero.
        assertTrue(lastYear.toString(), lastYear.containsAll(listOf("${year.toInt() - 1}-12", "- 7.00", "+ 0.00")))
        // This year's months must be gone after switching years.
        assertFalse(lastYear.contains("$year-03"))
    }

    @Test
    fun editFromDetailMenuStoresTheChangesAndTheCardShowsThem() {
        startWithBills()
        val detail = openDetail(card)
        val edit = openEdit(detail)
        enterName(edit, "Savings")
        save(edit)
        // The detail screen only learns of the edit through this result, which is what makes its
        // texts show the new name.
        returnResult(edit, detail)
        assertEquals("Savings", RealmAccount().queryAll().single { it.id == card.id }.accountName)
        assertTrue(detail.texts().contains("Savings"))
    }

    @Test
    fun deleteIsRefusedWhileBillsUseTheAccountElseBothScreensClose() {
        startWithBills()
        val detail = openDetail(cash)
        val edit = openEdit(detail)
        click(edit, R.id.btn_account_edit_delete)
        positive()
        // The error text is the general delete message followed by the has-bill reason.
        assertTrue(edit.texts().contains(edit.getString(R.string.message_account_delete_error) +
                edit.getString(R.string.message_account_delete_error_has_bill)))
        assertFalse(edit.isFinishing)
        // Closes the refused edit screen so the second round starts from the home screen again.
        edit.finish()

        // The third account is touched neither by the bills nor by the transfer, so its delete
        // must succeed.
        val unused = RealmAccount().queryAll()[2]
        val detail2 = openDetail(unused)
        val edit2 = openEdit(detail2)
        click(edit2, R.id.btn_account_edit_delete)
        positive()
        returnResult(edit2, detail2)
        // A successful delete closes the detail screen as well as the edit screen.
        assertTrue(detail2.isFinishing)
        assertTrue(RealmAccount().queryAll().none { it.id == unused.id })
    }
}

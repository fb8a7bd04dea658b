/*
 * Tests MouseRealmDataService directly against Realm with no screens: data read back after the
 * application starts again, refused input reaching onError, per-account use counts, and the date
 * bounds of the yearly and range queries. Helpers block on each call so steps run in order; bill
 * returns its Observable unblocked so a test can also check the error it emits.
 */
package net.talnodor.accounting.realm

import com.vicpin.krealmextensions.queryAll
import net.talnodor.accounting.MouseApplication
import net.talnodor.accounting.model.RealmBill
import net.talnodor.accounting.model.vo.AccountVO
import net.talnodor.accounting.model.vo.BillVO
import net.talnodor.accounting.model.vo.TagVO
import net.talnodor.accounting.model.vo.TransferBillVo
import net.talnodor.accounting.utils.ext.DateHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataServiceTest {

    private val service = MouseRealmDataService()

    private fun account(name: String) = AccountVO(accountName = name, accountType = "cash").also { service.saveAccount(it).blockingFirst() }

    private fun tag(name: String) = service.createTag(TagVO(name = name, icon = "food", type = "expenditure")).blockingFirst()

    private fun bill(tag: TagVO, account: AccountVO, date: String) =
            service.createBill(BillVO("", tag, account, 12.5, "expenditure", date, "", "", "", ""))

    private fun transfer(from: AccountVO, to: AccountVO, date: String) =
            service.createTransferBill(TransferBillVo("", to, from, 5.0, date, "")).blockingFirst()

    @Test
    fun storedDataReadsBackAfterARestartWithTheRenamedTagInItsBill() {
        val cash = account("Cash")
        val food = tag("Food")
        val stored = bill(food, cash, "2024-02-29").blockingFirst()
        // The tag is renamed after the bill is stored, so a bill showing "Meals" proves it reads
        // its tag by reference rather than keeping the old name.
        service.updateTag(food.copy(name = "Meals")).blockingFirst()

        // Rerunning the application's onCreate repeats its start-up, so the reads below follow a
        // fresh start of the data layer.
        MouseApplication.instance.onCreate()
        val read = service.findBill(stored.id).blockingFirst()
        // A leap day, "2024-02-29", must come back unchanged.
        assertEquals(listOf("Meals", "Cash", 12.5, "2024-02-29"), listOf(read.tag.name, read.account.accountName, read.amount, read.recordDate))
        // Equality of the AccountVO checks every field read back against what was saved.
        assertEquals(cash, service.getAccount(cash.id).blockingFirst())
    }

    @Test
    fun refusedInputReachesOnError() {
        val cash = account("Cash")
        val food = tag("Food")
        // A second tag named Food fails even with another type.
        service.createTag(TagVO(name = "Food", type = "income")).test().assertError(RuntimeException::class.java)
        bill(TagVO("no such tag"), cash, "2024-01-01").test().assertError(RuntimeException::class.java)
        bill(food, AccountVO("no such account"), "2024-01-01").test().assertError(RuntimeException::class.java)
        // Neither refused bill left a row behind.
        assertEquals(0, RealmBill().queryAll().size)
        // An exception thrown inside process must reach onError rather than the caller.
        RealmObservable.process<String> { throw IllegalStateException("refused") }.test().assertError(IllegalStateException::class.java)
    }

    @Test
    fun accountUseCountsItsBillsAndTransfersOnEitherSide() {
        val (billed, sender, receiver, unused) = listOf("A", "B", "C", "D").map { account(it) }
        bill(tag("Food"), billed, "2024-01-01").blockingFirst()
        transfer(sender, receiver, "2024-01-01")
        // A transfer counts once for its sender and once for its receiver, and a bill once for its
        // account; the unused account gives 0.
        assertEquals(listOf(1, 1, 1, 0), listOf(billed, sender, receiver, unused).map { service.findAccountBillCount(it.id).blockingFirst() })
    }

    @Test
    fun byYearAndRangeQueriesIncludeTheirLastDay() {
        val sender = account("A")
        val receiver = account("B")
        transfer(sender, receiver, "2023-12-31")
        bill(tag("Food"), sender, "2024-01-01").blockingFirst()

        // The range from 2023-01-01 to 2023-12-31 must include the transfer on its last day and
        // exclude the bill of 2024-01-01.
        val range = service.findBillAndTransferByYear(DateHelper.convertStringToDate("2023-01-01", DateHelper.sdf_string),
                DateHelper.convertStringToDate("2023-12-31", DateHelper.sdf_string)).blockingFirst()
        assertEquals(listOf("2023-12-31"), range.map { it.recordDate })
        // Within the year the transfer reads as "expenditure" for its sender and as "income" for
        // its receiver.
        assertEquals(listOf("expenditure"), service.loadAccountBillByYear("2023", sender.id).blockingFirst().map { it.type })
        assertEquals(listOf("income"), service.loadAccountBillByYear("2023", receiver.id).blockingFirst().map { it.type })
    }
}

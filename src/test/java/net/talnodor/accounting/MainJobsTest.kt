/*
 * Robolectric tests that drive the main screen's jobs end to end: the yearly bill list with its
 * year chooser and add button, the drawer rows that open the account list, bill templates and
 * wallpaper settings, and the custom-wallpaper path through the permission request, picture choice
 * and clipping. Each test first runs startApp so the splash screen stores the default tags and
 * accounts, then seeds bills through the data service and launches MainActivity, so the list reads
 * what was stored. Robolectric only records started activities, so each one is built with follow,
 * and results are handed back by hand with receiveResult.
 */
package net.talnodor.accounting

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.wx.wheelview.widget.WheelView
import net.talnodor.accounting.app.activity.AccountDetailActivity
import net.talnodor.accounting.app.activity.AccountListActivity
import net.talnodor.accounting.app.activity.BillTemplateActivity
import net.talnodor.accounting.app.activity.ClipWallPaperActivity
import net.talnodor.accounting.app.activity.MainActivity
import net.talnodor.accounting.app.activity.PictureChooseActivity
import net.talnodor.accounting.app.activity.RecordBillActivity
import net.talnodor.accounting.app.enums.NipponColors
import net.talnodor.accounting.model.vo.AccountVO
import net.talnodor.accounting.model.vo.BillVO
import net.talnodor.accounting.model.vo.TagVO
import net.talnodor.accounting.realm.MouseRealmDataService
import net.talnodor.accounting.utils.ext.DateHelper
import com.vicpin.krealmextensions.queryAll
import net.talnodor.accounting.model.RealmAccount
import net.talnodor.accounting.model.RealmTag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.fakes.RoboMenuItem
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainJobsTest {

    /** Default data as the first start stores it, then the second launcher entry. */
    private fun startMain(): MainActivity {
        // startApp must come before launch so that the default tags and accounts the screen shows
        // already exist.
        startApp()
        return launch(MainActivity::class.java)
    }

    /**
     * Clicks a drawer row by id, then idles the main looper so the click's posted work, such as
     * starting the next screen, has run before the caller follows it.
     */
    private fun drawerRow(main: MainActivity, id: Int) {
        main.findViewById<View>(id).performClick()
        idle()
    }

    /** Lays out a list that has no window pass of its own, then taps its row. */
    private fun tapRow(list: RecyclerView, position: Int) {
        // Without this measure and layout at 1080×1920, findViewHolderForAdapterPosition finds no
        // holder and the !! throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /**
     * Polls done up to 50 times, sleeping 20 ms of real time and advancing the looper 100 ms each
     * round, so both background threads and delayed posts can progress; it gives up after about 1
     * s real and 5 s looper time.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 50) {
            if (done()) return
            Thread.sleep(20)
            idle(100)
        }
        throw AssertionError("timed out")
    }

    /** The device's media store holding one picture (Robolectric's own needs SQLite). */
    private fun mediaStoreWith(path: String) = object : ContentProvider() {
        override fun onCreate() = true
        // Every query returns the same single row, whatever its uri, projection or selection, with
        // only the DATA column holding path, so a reader of the store sees exactly one picture.
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
                MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(path)) }
        override fun getType(uri: Uri): String? = null
        // Writes change nothing: insert gives null, and delete and update report 0 rows.
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * Uses the first stored expenditure tag and the first account; first throws
     * NoSuchElementException if startApp has not stored the defaults.
     */
    private fun expenditure(amount: Double, date: String) {
        val tag = RealmTag().queryAll().first { it.type == "expenditure" }
        val account = RealmAccount().queryAll().first()
        storeBill(tag, account, amount, date)
    }

    /**
     * Two March bills of this year must share one month row with their sum, and a May bill of last
     * year shows only once the chooser moves to that year.
     */
    @Test
    fun yearlyListByMonthChooserAndAdd() {
        startApp()
        val year = DateHelper.thisYear()
        // 12.5 + 3.0 gives the 15.5 checked below; the third bill is dated in the year before, so
        // it is absent from the first list.
        expenditure(12.5, "$year-03-09")
        expenditure(3.0, "$year-03-01")
        expenditure(7.0, "${year.toInt() - 1}-05-01")
        val main = launch(MainActivity::class.java)
        val shown = main.texts()
        // A month header is the month number followed by the month string resource, here "3" plus
        // that string.
        assertTrue(shown.toString(), shown.contains("3" + main.getString(R.string.month)))
        assertTrue(shown.toString(), shown.any { it.endsWith(":15.5") })
        // the year chooser reloads the list for the picked year
        main.findViewById<View>(R.id.linearMainTopMonthChooser).performClick()
        val dialog = latestDialog() as MaterialDialog
        (dialog.findViewById(R.id.wheelViewYear) as WheelView<*>).setSelection(19)
        // Only the positive button applies the wheel's pick; idle then lets the reload reach the
        // list.
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        idle()
        assertTrue(main.texts().contains("5" + main.getString(R.string.month)))
        main.findViewById<View>(R.id.imageInMainAddBtn).performClick()
        // The add button is checked only by the component of the intent it started; the record
        // screen is not built.
        assertEquals(RecordBillActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun accountListShowsCardsAndOpensAnAccount() {
        val main = startMain()
        drawerRow(main, R.id.RLAccountListInMainMenu)
        val list = follow(main) as AccountListActivity
        // Advancing the looper 100 ms lets delayed posts run before the card texts are read.
        idle(100)
        val names = RealmAccount().queryAll().map { it.accountName!! }
        // No bill is stored yet, so the first card shows its name with "- 0.00" outflow and "+
        // 0.00" inflow.
        assertTrue(list.texts().containsAll(listOf(names[0], "- 0.00", "+ 0.00")))
        tapRow(list.findViewById(R.id.recyclerViewInAccountList), 0)
        assertTrue(follow(list) is AccountDetailActivity)
    }

    @Test
    fun templateListOpensTheRecordScreenFilled() {
        startApp()
        val tag = RealmTag().queryAll().first { it.type == "income" }
        val account = RealmAccount().queryAll().first()
        // The template is 42.0 of income on the first income tag and account, named "salary"; it
        // is not awaited, so it must be stored before MainActivity launches.
        MouseRealmDataService().createBillTemplate(BillVO("", TagVO(tag.id!!, "", "", ""), AccountVO(account.id!!), 42.0,
                "income", "", "", "", "", ""), "salary").subscribe()
        val main = launch(MainActivity::class.java)
        drawerRow(main, R.id.RLTemplateInMainMenu)
        val templates = follow(main) as BillTemplateActivity
        assertTrue(templates.texts().containsAll(listOf("salary", "42.00")))
        // The single stored template is expected at adapter position 1, not 0.
        tapRow(templates.findViewById(R.id.RVInBillTemplate), 1)
        val record = follow(templates)
        // The record screen must show the template's amount formatted with two decimals, as
        // "42.00", and its tag and account names.
        assertTrue(record.texts().containsAll(listOf("42.00", tag.name!!, account.accountName!!)))
    }

    @Test
    fun wallPaperColourIsShownAndKept() {
        val main = startMain()
        drawerRow(main, R.id.RLSettingInMainMenu)
        // The test pairs wallpaper row 3 with NipponColors entry 2, so reordering either side
        // breaks it.
        val colour = NipponColors.values()[2]
        tapRow(main.wallPaperPop.contentView.findViewById(R.id.RVWallPaperListInPopWin), 3)
        val expected = main.getColor(colour.colorResId)
        // The cast throws unless the background is a ColorDrawable.
        assertEquals(expected, (main.findViewById<View>(R.id.contentFrame).background as ColorDrawable).color)
        // A fresh MainActivity showing the same colour proves the choice was stored, not only
        // applied to the open screen.
        val again = launch(MainActivity::class.java)
        assertEquals(expected, (again.findViewById<View>(R.id.contentFrame).background as ColorDrawable).color)
    }

    @Test
    fun customPictureIsCroppedSavedAndShownBlurred() {
        val main = startMain()
        // The pop-up's content view exists before it is shown, so its list can be fetched ahead of
        // the settings tap.
        val walls = main.wallPaperPop.contentView.findViewById<RecyclerView>(R.id.RVWallPaperListInPopWin)
        drawerRow(main, R.id.RLSettingInMainMenu)
        tapRow(walls, 0)
        // the first time the system asks for the permission; the user allows it
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        // The permission request is recorded as an activity started for a result; its intent is
        // kept so the answer can be delivered to it.
        val asked = shadowOf(main).nextStartedActivityForResult
        assertEquals(listOf(permission), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission)
        // The grant comes back as a result carrying the permission names and results extras; the
        // shadow application grants it first so later permission checks pass as well.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(permission))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(PackageManager.PERMISSION_GRANTED)))
        idle()
        // Once the grant is handled, the activity starts the picture chooser for a result.
        val choose = shadowOf(main).nextStartedActivityForResult
        // a picture on the device, as the media store lists it
        val picture = File(main.getExternalFilesDir("DCIM"), "p.png")
        // A real 400×600 PNG is written so the later screens have a file to decode.
        picture.outputStream().use { Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Registering under MediaStore.AUTHORITY routes the resolver's media queries to this
        // provider, so the chooser finds this one file.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStoreWith(picture.absolutePath))
        val chooser = launch(PictureChooseActivity::class.java, choose.intent)
        val grid = chooser.findViewById<RecyclerView>(R.id.pictureChooseRV)
        // The chooser fills its grid asynchronously, so the test polls until the single row is
        // there.
        waitFor { grid.adapter!!.itemCount == 1 }
        tapRow(grid, 0)
        // The chooser's result code and intent go back to main by hand, and main then starts the
        // clip screen for a result.
        shadowOf(main).receiveResult(choose.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        val clipIntent = shadowOf(main).nextStartedActivityForResult.intent
        val clip = launch(ClipWallPaperActivity::class.java, clipIntent)
        clip.onOptionsItemSelected(RoboMenuItem(R.id.menu_clip_wall))
        // The clip save finishes asynchronously; only a finishing clip screen has its result set.
        waitFor { clip.isFinishing }
        shadowOf(main).receiveResult(clipIntent, shadowOf(clip).resultCode, shadowOf(clip).resultIntent)
        assertEquals(Mouse.WALL_PAPER_CUSTOM_ID, MouseApplication.instance.wallPaperCurrentId)
        val saved = BitmapFactory.decodeFile(Mouse.customWallPaperPath(main))
        // the blurred copy is 0.4 of the saved picture, on the main screen and in the drawer
        listOf(R.id.contentFrame, R.id.frame_main_menu_content).forEach {
            val shown = main.findViewById<View>(it).findViewWithTag<ImageView>(Mouse.WALL_PAPER_CUSTOM_PICTURE_IMAGE_TAG)
            // A saved width of 400, for example, must give a shown width of Math.round(160.0) =
            // 160.
            assertEquals(Math.round(saved.width * 0.4f), (shown.drawable as BitmapDrawable).bitmap.width)
        }
    }
}

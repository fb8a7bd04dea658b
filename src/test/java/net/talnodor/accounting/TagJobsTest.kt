/*
 * Robolectric tests of tag management: reaching the manager from the record screen's last grid
 * cell, creating a tag with checks on empty and duplicate names, changing a tag's icon and name,
 * and deleting tags still used by bills. List rows are reached through cell, which scrolls a
 * RecyclerView to a position before taking its view holder, and each new screen is built with
 * follow. The manager is not recreated after an edit, so resume pauses and resumes it by hand
 * before its texts are read again.
 */
package net.talnodor.accounting

import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.vicpin.krealmextensions.queryAll
import net.talnodor.accounting.app.activity.ManagerTagActivity
import net.talnodor.accounting.app.activity.NewTagActivity
import net.talnodor.accounting.app.activity.RecordBillActivity
import net.talnodor.accounting.app.enums.TagIconEnum
import net.talnodor.accounting.app.fragment.HomeFlowFragment
import net.talnodor.accounting.model.RealmAccount
import net.talnodor.accounting.model.RealmTag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class TagJobsTest {

    /**
     * Scrolling first makes the list bind that row; for a row off screen the holder would be null
     * and the !! would throw.
     */
    private fun Activity.cell(listId: Int, position: Int): View {
        val list = findViewById<RecyclerView>(listId)
        list.scrollToPosition(position)
        idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun Activity.clickCell(listId: Int, position: Int) {
        cell(listId, position).performClick()
        idle()
    }

    private fun Activity.cellName(position: Int) =
            cell(R.id.TagListInManagerTagRV, position).findViewById<TextView>(R.id.TagNameInManagerTagListItemTV).text.toString()

    /**
     * Drives onPause then onResume through the instrumentation, as when a screen on top of it
     * closes; idle then runs what onResume posted.
     */
    private fun resume(activity: Activity) {
        InstrumentationRegistry.getInstrumentation().run {
            callActivityOnPause(activity)
            callActivityOnResume(activity)
        }
        idle()
    }

    /**
     * The default argument calls startApp on each call that passes no home; the "expenditure"
     * bundle makes the manager list only that type's tags.
     */
    private fun openManager(home: Activity = startApp()): ManagerTagActivity {
        return launch(ManagerTagActivity::class.java, Intent(home, ManagerTagActivity::class.java)
                .putExtras(ManagerTagActivity.tagTypeBundle("expenditure")))
    }

    /**
     * Callers tell whether the save was taken from a toast or from isFinishing.
     */
    private fun NewTagActivity.save(name: String) {
        findViewById<EditText>(R.id.TagNameInNewTagEdit).setText(name)
        onOptionsItemSelected(RoboMenuItem(R.id.menu_new_tag_save))
        idle()
    }

    private fun Activity.menu(id: Int) {
        onOptionsItemSelected(RoboMenuItem(id))
        idle()
    }

    /**
     * single throws when no tag or more than one tag has the name, so each lookup also proves the
     * name is unique.
     */
    private fun tag(name: String) = RealmTag().queryAll().single { it.name == name }

    @Test
    fun lastGridCellOpensTagManagerOfThatType() {
        val home = startApp()
        (home as FragmentActivity).supportFragmentManager.fragments.first { it is HomeFlowFragment }
                .onOptionsItemSelected(RoboMenuItem(R.id.menu_main_add))
        val record = follow(home) as RecordBillActivity
        // Tab 1 picks the type the manager then shows, income as the checks below expect.
        record.BillTypeInRecordTab.getTabAt(1)!!.select()
        idle()
        // The last grid cell opens the manager instead of choosing a tag.
        record.clickCell(R.id.TagListInRecordRV, record.items.lastIndex)
        val manager = follow(record) as ManagerTagActivity

        val names = manager.texts()
        assertTrue(names.contains(String.format(manager.getString(R.string.tag_manage_title), "收入")))
        val stored = RealmTag().queryAll()
        assertTrue(names.contains(stored.first { it.type == "income" }.name))
        // Listing no expenditure tag proves the manager filters by the type passed to it.
        assertFalse(names.contains(stored.first { it.type == "expenditure" }.name))
    }

    @Test
    fun createTag() {
        val manager = openManager()
        // Cell 0 opens a blank NewTagActivity; stored tags start at cell 1, as cellName(1) below
        // relies on.
        manager.clickCell(R.id.TagListInManagerTagRV, 0)
        val newTag = follow(manager) as NewTagActivity
        // An empty name is refused with the tag_edit_not_empty toast.
        newTag.save("")
        assertEquals(newTag.getString(R.string.tag_edit_not_empty), latestToastText())
        val used = manager.cellName(1)
        // The name of a stored tag is refused with a toast naming it, and the screen stays open.
        newTag.save(used)
        assertEquals("标签 $used 已存在！", latestToastText())
        assertFalse(newTag.isFinishing)

        // Icon cell 3 must be stored as items[3].id, with the manager's type.
        newTag.clickCell(R.id.IconListInNewTagRV, 3)
        newTag.save("Pets")
        assertTrue(newTag.isFinishing)
        val stored = tag("Pets")
        assertEquals(listOf(newTag.items[3].id, "expenditure"), listOf(stored.icon, stored.type))
        resume(manager)
        assertTrue(manager.texts().contains("Pets"))
    }

    @Test
    fun editTagIconKeepingNameThenRename() {
        val manager = openManager()
        val name = manager.cellName(1)
        manager.clickCell(R.id.TagListInManagerTagRV, 1)
        var edit = follow(manager) as NewTagActivity
        // The first icon differing from the current one makes the save a real change; clicking at
        // its ordinal assumes the grid lists icons in enum order.
        val icon = TagIconEnum.values().first { it.id != tag(name).icon }
        edit.clickCell(R.id.IconListInNewTagRV, icon.ordinal)
        // Saving under its own unchanged name must not be refused as a duplicate.
        edit.save(name)
        assertTrue(edit.isFinishing)
        assertEquals(icon.id, tag(name).icon)

        resume(manager)
        manager.clickCell(R.id.TagListInManagerTagRV, 1)
        edit = follow(manager) as NewTagActivity
        // A rename keeps the icon chosen before and leaves no tag under the old name.
        edit.save("Renamed")
        assertTrue(edit.isFinishing)
        assertEquals(icon.id, tag("Renamed").icon)
        assertTrue(RealmTag().queryAll().none { it.name == name })
    }

    @Test
    fun deleteSelectedTagsEvenInUse() {
        val home = startApp()
        val manager = openManager(home)
        manager.menu(R.id.menu_manager_tag_choose_delete)
        // Two presses with nothing chosen must end in the delete_empty toast.
        manager.menu(R.id.menu_manager_tag_choose_delete)
        assertEquals(manager.getString(R.string.tag_manage_delete_empty_message), latestToastText())

        val name = manager.cellName(2)
        // A 5.0 bill on this tag puts it in use before it is deleted.
        storeBill(tag(name), RealmAccount().queryAll()[0], 5.0)
        manager.clickCell(R.id.TagListInManagerTagRV, 2)
        manager.menu(R.id.menu_manager_tag_choose_delete)
        (latestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        idle()
        assertTrue(RealmTag().queryAll().none { it.name == name })
        assertFalse(manager.texts().contains(name))
        resume(home)
        // The bill outlives its deleted tag: home still shows "5.00" after resuming.
        assertTrue(home.texts().contains("5.00"))
    }
}

/*
 * Checks the first launch: startApp runs the splash import, which must leave expenditure and
 * income tags, exactly 5 accounts and 100 tag icons in Realm, and land on HomeActivity showing the
 * app name.
 */
package net.talnodor.accounting

import com.vicpin.krealmextensions.queryAll
import net.talnodor.accounting.app.activity.HomeActivity
import net.talnodor.accounting.model.RealmAccount
import net.talnodor.accounting.model.RealmTag
import net.talnodor.accounting.model.RealmTagIcon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun firstStartImportsDefaultDataAndOpensHome() {
        val home = startApp()
        assertTrue(home is HomeActivity)
        val tags = RealmTag().queryAll()
        assertTrue(tags.any { it.type == "expenditure" } && tags.any { it.type == "income" })
        assertEquals(5, RealmAccount().queryAll().size)
        assertEquals(100, RealmTagIcon().queryAll().size)
        assertTrue(home.texts().contains(home.getString(R.string.app_name)))
    }
}

/*
 * Finds other tags already using the given tag's name, which is how a duplicate name is detected.
 */
package net.talnodor.accounting.realm

import io.realm.RealmQuery
import net.talnodor.accounting.model.RealmTag
import net.talnodor.accounting.model.vo.TagVO

internal class UpdateTagDuplicateFilter(private val tag: TagVO) : (RealmQuery<RealmTag>) -> Unit {
    override fun invoke(realmQuery: RealmQuery<RealmTag>) {
        realmQuery.equalTo("name", tag.name)
        // Excluding the tag's own id means keeping its current name finds no duplicate.
        realmQuery.notEqualTo("id", tag.id)
    }
}

/*
 * Narrows a tag query to the stored tag whose id equals the given TagVO's id.
 */
package net.talnodor.accounting.realm

import io.realm.RealmQuery
import net.talnodor.accounting.model.RealmTag
import net.talnodor.accounting.model.vo.TagVO

internal class UpdateTagFilter(private val tag: TagVO) : (RealmQuery<RealmTag>) -> Unit {
    override fun invoke(realmQuery: RealmQuery<RealmTag>) {
        realmQuery.equalTo("id", tag.id)
    }
}

/*
 * Narrows a tag-icon query to icons whose id equals the given tag's icon field.
 */
package net.talnodor.accounting.realm

import io.realm.RealmQuery
import net.talnodor.accounting.model.RealmTag
import net.talnodor.accounting.model.RealmTagIcon

internal class TagIconFilter(
    private val tag: RealmTag?
) : (RealmQuery<RealmTagIcon>)-> Unit {
    override fun invoke(realmQuery: RealmQuery<RealmTagIcon>) {
        // A null tag or null icon falls back to an empty string, so the query is still built.
        val icon: String = tag?.icon ?: ""
        realmQuery.equalTo("id", icon)
    }
}

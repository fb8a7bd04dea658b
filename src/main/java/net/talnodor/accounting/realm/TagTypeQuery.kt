/*
 * Narrows a RealmTag query to tags whose type field equals the given type string exactly.
 */
package net.talnodor.accounting.realm

import io.realm.RealmQuery
import net.talnodor.accounting.model.RealmTag

/**
 * 标签类型查询 Lambda 类
 */
internal class TagTypeQuery(private val type: String) : (RealmQuery<RealmTag>) -> Unit {
    override fun invoke(query: RealmQuery<RealmTag>) {
        query.equalTo("type", type)
    }
}

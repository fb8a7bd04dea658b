package net.talnodor.accounting.realm

import io.realm.RealmQuery
import net.talnodor.accounting.model.RealmTag

/**
 * 标签 ID 查询 Lambda 类
 * 查询指定 ID 的 Tag 记录
 */
internal class TagIdQuery(private val id: String) : (RealmQuery<RealmTag>) -> Unit {
    /**
     * Matches the tag id exactly. An unknown id gives an empty result rather than an error.
     */
    override fun invoke(query: RealmQuery<RealmTag>) {
        query.equalTo("id", id)
    }
}

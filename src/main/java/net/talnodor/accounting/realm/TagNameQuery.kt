/*
 * Narrows a RealmTag query to tags whose name equals the given TagVO's name; no other TagVO field
 * takes part.
 */
package net.talnodor.accounting.realm

import io.realm.RealmQuery
import net.talnodor.accounting.model.RealmTag
import net.talnodor.accounting.model.vo.TagVO

/**
 * 标签名称查询 Lambda 类
 * 查询指定名称的 Tag 记录
 */
internal class TagNameQuery(private val tag: TagVO) : (RealmQuery<RealmTag>) -> Unit {
    override fun invoke(query: RealmQuery<RealmTag>) {
        query.equalTo("name", tag.name)
    }
}

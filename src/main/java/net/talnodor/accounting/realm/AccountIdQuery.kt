package net.talnodor.accounting.realm

import io.realm.RealmQuery
import net.talnodor.accounting.model.RealmAccount

/**
 * 账户 ID 查询 Lambda 类
 * 查询指定 ID 的 Account 记录
 */
internal class AccountIdQuery(private val id: String) : (RealmQuery<RealmAccount>) -> Unit {
    /**
     * Matches the account id exactly. An id that does not exist gives an empty result and raises
     * no error.
     */
    override fun invoke(query: RealmQuery<RealmAccount>) {
        query.equalTo("id", id)
    }
}

/*
 * Realm-stored tag record keyed by its id string, holding name, icon and type as text.
 */
package net.talnodor.accounting.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RealmTag (
    /**
     * 标签id
     */
    @PrimaryKey
    var id: String? = "",
    /**
     * 标签名称
     */
    var name: String? = "",
    /**
     * 标签图标
     */
    var icon: String? = "",
    /**
     * 标签 类型
     */
    var type: String? = "") : RealmObject() {
    /**
     * Field names as strings; each must stay equal to its property name above.
     */
    companion object {
        const val TAG_ID = "id"
        const val TAG_NAME = "name"
        const val TAG_TYPE = "type"
    }
}
